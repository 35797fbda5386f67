/*
 * Holds one settlement report record as fourteen string fields. Each field has a plain getter and
 * setter that store and return the value unchanged, with no validation, parsing or link between
 * fields.
 */
package com.obdero.GetSet;

/**
 * Fields are nullable but start as empty strings; amounts and dates are kept as unparsed text.
 */
public class AepsSettelmentreportGese {
    /**
     * A record that is created but never filled returns empty text from every getter.
     */
    private String TrnID = "";
    private String TrnDate = "";
    private String Trntype = "";
    private String Bankname = "";
    /**
     * Amount and TrnAmount are set separately; neither is derived from the other here.
     */
    private String Amount = "";
    private String AccountNo = "";
    private String Remarks = "";
    /**
     * ActionDate, like TrnDate, is plain text, so its format is whatever the setter was given.
     */
    private String ActionDate = "";
    private String ActionRem = "";
    /**
     * DiscPer and DiscRs are also independent. Nothing keeps them consistent with each other or
     * with the amounts.
     */
    private String DiscPer = "";
    private String DiscRs = "";
    private String TrnAmount = "";
    /**
     * StatusText and StatusCode are separate as well, so updating one leaves the other as it was.
     */
    private String StatusText = "";
    private String StatusCode = "";

    public String getTrnID() { return TrnID; }

    public void setTrnID(String TrnID) { this.TrnID = TrnID; }

    public String getTrnDate() { return TrnDate; }

    public void setTrnDate(String TrnDate) { this.TrnDate = TrnDate; }

    public String getTrntype() { return Trntype; }

    public void setTrntype(String Trntype) { this.Trntype = Trntype; }

    public String getBankname() { return Bankname; }

    public void setBankname(String Bankname) { this.Bankname = Bankname; }

    public String getAmount() { return Amount; }

    public void setAmount(String Amount) { this.Amount = Amount; }

    public String getAccountNo() { return AccountNo; }

    public void setAccountNo(String AccountNo) { this.AccountNo = AccountNo; }

    public String getRemarks() { return Remarks; }

    public void setRemarks(String Remarks) { this.Remarks = Remarks; }

    public String getActionDate() { return ActionDate; }

    public void setActionDate(String ActionDate) { this.ActionDate = ActionDate; }

    public String getActionRem() { return ActionRem; }

    public void setActionRem(String ActionRem) { this.ActionRem = ActionRem; }

    public String getDiscPer() { return DiscPer; }

    public void setDiscPer(String DiscPer) { this.DiscPer = DiscPer; }

    public String getDiscRs() { return DiscRs; }

    public void setDiscRs(String DiscRs) { this.DiscRs = DiscRs; }

    public String getTrnAmount() { return TrnAmount; }

    public void setTrnAmount(String TrnAmount) { this.TrnAmount = TrnAmount; }

    public String getStatusText() { return StatusText; }

    public void setStatusText(String StatusText) { this.StatusText = StatusText; }

    public String getStatusCode() { return StatusCode; }

    public void setStatusCode(String StatusCode) { this.StatusCode = StatusCode; }
}
