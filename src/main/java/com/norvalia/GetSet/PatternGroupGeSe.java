/*
 * Holds id and name pairs for a pattern, a group and a scheme as six strings, all starting as "".
 * One instance may carry just one of the three pairs and leave the others as "", so a reader
 * should check that the pair it needs is non-empty.
 */
package com.norvalia.GetSet;

/**
 * One pattern, group or membership scheme of a list.
 */
public class PatternGroupGeSe {

    private String patternid = "";
    private String patternname = "";
    private String groupid = "";
    private String groupname = "";
    private String schemeid = "";
    private String schemename = "";

    public String getPatternid() { return patternid; }

    public void setPatternid(String patternid) { this.patternid = patternid; }

    public String getPatternname() { return patternname; }

    public void setPatternname(String patternname) { this.patternname = patternname; }

    public String getGroupid() { return groupid; }

    public void setGroupid(String groupid) { this.groupid = groupid; }

    public String getGroupname() { return groupname; }

    public void setGroupname(String groupname) { this.groupname = groupname; }

    public String getSchemeid() { return schemeid; }

    public void setSchemeid(String schemeid) { this.schemeid = schemeid; }

    public String getSchemename() { return schemename; }

    public void setSchemename(String schemename) { this.schemename = schemename; }
}
