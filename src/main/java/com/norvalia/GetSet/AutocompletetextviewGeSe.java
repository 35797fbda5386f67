/*
 * Holds one member row as five strings, each starting as "" so a row whose setters never ran still
 * reads empty text rather than null; each setter stores its argument unchanged, null included.
 */
package com.norvalia.GetSet;

/**
 * One member row of the member search box: firm, member code, mobile, balance, outstanding.
 */
public class AutocompletetextviewGeSe {

    private String afirm = "";
    private String amcode = "";
    private String amob = "";
    /**
     * Kept as text, like outstanding, so any sum or comparison needs a parse first.
     */
    private String balance = "";
    private String outstanding = "";

    public String getAfirm() { return afirm; }

    public void setAfirm(String afirm) { this.afirm = afirm; }

    public String getAmcode() { return amcode; }

    public void setAmcode(String amcode) { this.amcode = amcode; }

    public String getAmob() { return amob; }

    public void setAmob(String amob) { this.amob = amob; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }

    public String getOutstanding() { return outstanding; }

    public void setOutstanding(String outstanding) { this.outstanding = outstanding; }
}
