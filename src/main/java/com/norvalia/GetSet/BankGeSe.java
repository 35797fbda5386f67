/*
 * Holds the six text details of one bank account, each starting as "" and changed only through its
 * setter, which stores the given value unchanged, null included. Nothing ties the fields together,
 * so a half-filled row keeps "" in every field that was never set.
 */
package com.norvalia.GetSet;

/**
 * One company bank account shown for deposits.
 */
public class BankGeSe {

    private String bankname = "";
    private String acname = "";
    private String bankcode = "";
    private String branchname = "";
    private String masterifsc = "";
    private String actype = "";

    public String getBankname() { return bankname; }

    public void setBankname(String bankname) { this.bankname = bankname; }

    public String getAcname() { return acname; }

    public void setAcname(String acname) { this.acname = acname; }

    public String getBankcode() { return bankcode; }

    public void setBankcode(String bankcode) { this.bankcode = bankcode; }

    public String getBranchname() { return branchname; }

    public void setBranchname(String branchname) { this.branchname = branchname; }

    public String getMasterifsc() { return masterifsc; }

    public void setMasterifsc(String masterifsc) { this.masterifsc = masterifsc; }

    public String getActype() { return actype; }

    public void setActype(String actype) { this.actype = actype; }
}
