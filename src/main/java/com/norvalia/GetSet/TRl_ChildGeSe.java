/*
 * Holds one request as twelve strings starting as "" and an int receipt status starting at 0. It
 * fills the items list of a TRLDefaultGeSe group; the amount here belongs to this request alone,
 * apart from the group's own amount field, and nothing here sums the two.
 */
package com.norvalia.GetSet;

/**
 * One topup request of a TRLDefaultGeSe group.
 */
public class TRl_ChildGeSe {

    private String id = "";
    private String amount = "";
    private String mcode = "";
    private String topup = "";
    private String bank = "";
    private String pmode = "";
    /**
     * The discount is kept twice, as discper and discrs, each set on its own; neither is worked
     * out from amount.
     */
    private String discper = "";
    private String discrs = "";
    private String date = "";
    private String refno = "";
    private String wname = "";
    private String wtype = "";
    /**
     * A primitive int, so it is never null and reads 0 until setReceiptStatus runs.
     */
    private int receiptStatus;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getMcode() { return mcode; }

    public void setMcode(String mcode) { this.mcode = mcode; }

    public String getTopup() { return topup; }

    public void setTopup(String topup) { this.topup = topup; }

    public String getBank() { return bank; }

    public void setBank(String bank) { this.bank = bank; }

    public String getPmode() { return pmode; }

    public void setPmode(String pmode) { this.pmode = pmode; }

    public String getDiscper() { return discper; }

    public void setDiscper(String discper) { this.discper = discper; }

    public String getDiscrs() { return discrs; }

    public void setDiscrs(String discrs) { this.discrs = discrs; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getRefno() { return refno; }

    public void setRefno(String refno) { this.refno = refno; }

    public String getWname() { return wname; }

    public void setWname(String wname) { this.wname = wname; }

    public String getWtype() { return wtype; }

    public void setWtype(String wtype) { this.wtype = wtype; }

    public int getReceiptStatus() { return receiptStatus; }

    public void setReceiptStatus(int receiptStatus) { this.receiptStatus = receiptStatus; }
}
