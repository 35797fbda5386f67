/*
 * Holds one row of the AEPS transaction report as twelve strings. NPAEPSReport.setaepsreport fills
 * every field from its reply keys and then passes the list on through NPResponseString.
 */
package com.nornenix.BeansLib;

/** A row of NPWA_AEPSTransactionRep. */
public class AepsRptGeSe {
    /**
     * All twelve fields are strings, including amount and fees, so no numeric handling happens
     * here. In setaepsreport, aadharno comes from UIDVID, bref from BRNO, statustext from STATUS
     * and firmnm from FRNM.
     */
    private String trnId, trndate, trntype, aadharno, mobno, banknm, amt, bref, statustext, firmnm, ccf, abl;

    public String getTrnId() { return trnId; }
    public void setTrnId(String trnId) { this.trnId = trnId; }
    public String getTrndate() { return trndate; }
    public void setTrndate(String trndate) { this.trndate = trndate; }
    public String getTrntype() { return trntype; }
    public void setTrntype(String trntype) { this.trntype = trntype; }
    public String getAadharno() { return aadharno; }
    public void setAadharno(String aadharno) { this.aadharno = aadharno; }
    public String getMobno() { return mobno; }
    public void setMobno(String mobno) { this.mobno = mobno; }
    public String getBanknm() { return banknm; }
    public void setBanknm(String banknm) { this.banknm = banknm; }
    public String getAmt() { return amt; }
    public void setAmt(String amt) { this.amt = amt; }
    public String getBref() { return bref; }
    public void setBref(String bref) { this.bref = bref; }
    public String getStatustext() { return statustext; }
    public void setStatustext(String statustext) { this.statustext = statustext; }
    public String getFirmnm() { return firmnm; }
    public void setFirmnm(String firmnm) { this.firmnm = firmnm; }
    public String getCcf() { return ccf; }
    public void setCcf(String ccf) { this.ccf = ccf; }
    public String getAbl() { return abl; }
    public void setAbl(String abl) { this.abl = abl; }
}
