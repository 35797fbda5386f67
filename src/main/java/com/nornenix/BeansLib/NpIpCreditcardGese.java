/*
 * Holds one row of the credit-card bill report as seven strings, set and read back unchanged.
 */
package com.nornenix.BeansLib;

/** A row of the IP credit-card bill report (NPCreditReportList). */
public class NpIpCreditcardGese {
    /**
     * The amount and card number stay text, so any formatting or masking is left to the caller.
     */
    private String trnid, trndate, cardno, cardname, mobno, amount, status;

    public String getTrnid() { return trnid; }
    public void setTrnid(String trnid) { this.trnid = trnid; }
    public String getTrndate() { return trndate; }
    public void setTrndate(String trndate) { this.trndate = trndate; }
    public String getCardno() { return cardno; }
    public void setCardno(String cardno) { this.cardno = cardno; }
    public String getCardname() { return cardname; }
    public void setCardname(String cardname) { this.cardname = cardname; }
    public String getMobno() { return mobno; }
    public void setMobno(String mobno) { this.mobno = mobno; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
