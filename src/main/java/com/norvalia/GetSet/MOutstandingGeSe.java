/*
 * Holds one member's outstanding figures as eight strings, each "" until its setter runs: two
 * identifiers, the firm name, then the refill, received, debit, outstanding and balance amounts.
 * Every amount is text and nothing here relates them, so outstanding is only what the caller
 * stored, not a difference worked out from refill and received.
 */
package com.norvalia.GetSet;

/**
 * One member row of the outstanding report.
 */
public class MOutstandingGeSe {

    /**
     * mid and mcode are separate fields; neither is derived from the other.
     */
    private String mid = "";
    private String mcode = "";
    private String firmname = "";
    private String refill = "";
    private String received = "";
    private String debit = "";
    private String outstanding = "";
    private String balance = "";

    public String getMid() { return mid; }

    public void setMid(String mid) { this.mid = mid; }

    public String getMcode() { return mcode; }

    public void setMcode(String mcode) { this.mcode = mcode; }

    public String getFirmname() { return firmname; }

    public void setFirmname(String firmname) { this.firmname = firmname; }

    public String getRefill() { return refill; }

    public void setRefill(String refill) { this.refill = refill; }

    public String getReceived() { return received; }

    public void setReceived(String received) { this.received = received; }

    public String getDebit() { return debit; }

    public void setDebit(String debit) { this.debit = debit; }

    public String getOutstanding() { return outstanding; }

    public void setOutstanding(String outstanding) { this.outstanding = outstanding; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }
}
