/*
 * Holds one transaction report record in two int fields and twenty-three string fields. Each field
 * is exposed through a getter and setter that store and return the value as given. Nothing is
 * computed, validated or cross-checked: amounts stay text, and related fields such as Status and
 * finalStatus, or Amount and Charge, change only through their own setters. Callers that need
 * numbers must parse the text themselves.
 */
package com.obdero.GetSet;

public class DMRReportModel {
    /**
     * The int default of 0 cannot be told apart from a real 0 set by a caller.
     */
    private int BNO = 0;
    private int RecipientNo = 0;
    private String RtName = "";
    private String RtCode = "";
    /**
     * The identifier, dates, names, mobile numbers and account number are all kept as text, so
     * leading zeros and any formatting survive exactly as set.
     */
    private String TransactionID = "";
    private String TransactionDate = "";
    private String CustomerName = "";
    private String CustomerMobileNo = "";
    private String RecipientName = "";
    private String RecipientMobileNo = "";
    private String BankName = "";
    private String AccountNo = "";
    /**
     * TransactionFee and Amount default to "0.0", while BAMT, Charge, Earn and BFEE default to empty text.
     */
    private String TransactionFee = "0.0";
    /**
     * Channel, Status and Remarks are free text from whoever sets them; no allowed values are
     * enforced here.
     */
    private String Channel = "";
    private String Status = "";
    /**
     * This is stored apart from Status, and setting one leaves the other unchanged.
     */
    private String finalStatus = "";
    private String Remarks = "";
    /**
     * Because of the "0.0" defaults, an unfilled record's Amount and TransactionFee each parse to
     * 0.0 with Double.parseDouble, whereas empty text would not parse.
     */
    private String Amount = "0.0";
    private String BankRefNo = "";
    /**
     * These six fields are empty by default, so any of them read as a number must allow for "" as
     * well as a real value.
     */
    private String BAMT = "";
    private String BTID = "";
    private String BUTR = "";
    private String Charge = "";
    private String Earn = "";
    private String BFEE = "";

    /**
     * Getters return the stored value directly, and setters accept any value, including null for
     * the string fields.
     */
    public int getBNO() { return BNO; }

    public void setBNO(int BNO) { this.BNO = BNO; }

    public int getRecipientNo() { return RecipientNo; }

    public void setRecipientNo(int RecipientNo) { this.RecipientNo = RecipientNo; }

    public String getRtName() { return RtName; }

    public void setRtName(String RtName) { this.RtName = RtName; }

    public String getRtCode() { return RtCode; }

    public void setRtCode(String RtCode) { this.RtCode = RtCode; }

    public String getTransactionID() { return TransactionID; }

    public void setTransactionID(String TransactionID) { this.TransactionID = TransactionID; }

    public String getTransactionDate() { return TransactionDate; }

    public void setTransactionDate(String TransactionDate) { this.TransactionDate = TransactionDate; }

    public String getCustomerName() { return CustomerName; }

    public void setCustomerName(String CustomerName) { this.CustomerName = CustomerName; }

    public String getCustomerMobileNo() { return CustomerMobileNo; }

    public void setCustomerMobileNo(String CustomerMobileNo) { this.CustomerMobileNo = CustomerMobileNo; }

    public String getRecipientName() { return RecipientName; }

    public void setRecipientName(String RecipientName) { this.RecipientName = RecipientName; }

    public String getRecipientMobileNo() { return RecipientMobileNo; }

    public void setRecipientMobileNo(String RecipientMobileNo) { this.RecipientMobileNo = RecipientMobileNo; }

    public String getBankName() { return BankName; }

    public void setBankName(String BankName) { this.BankName = BankName; }

    public String getAccountNo() { return AccountNo; }

    public void setAccountNo(String AccountNo) { this.AccountNo = AccountNo; }

    public String getTransactionFee() { return TransactionFee; }

    public void setTransactionFee(String TransactionFee) { this.TransactionFee = TransactionFee; }

    public String getChannel() { return Channel; }

    public void setChannel(String Channel) { this.Channel = Channel; }

    public String getStatus() { return Status; }

    public void setStatus(String Status) { this.Status = Status; }

    public String getFinalStatus() { return finalStatus; }

    public void setFinalStatus(String finalStatus) { this.finalStatus = finalStatus; }

    public String getRemarks() { return Remarks; }

    public void setRemarks(String Remarks) { this.Remarks = Remarks; }

    public String getAmount() { return Amount; }

    public void setAmount(String Amount) { this.Amount = Amount; }

    public String getBankRefNo() { return BankRefNo; }

    public void setBankRefNo(String BankRefNo) { this.BankRefNo = BankRefNo; }

    public String getBAMT() { return BAMT; }

    public void setBAMT(String BAMT) { this.BAMT = BAMT; }

    public String getBTID() { return BTID; }

    public void setBTID(String BTID) { this.BTID = BTID; }

    public String getBUTR() { return BUTR; }

    public void setBUTR(String BUTR) { this.BUTR = BUTR; }

    public String getCharge() { return Charge; }

    public void setCharge(String Charge) { this.Charge = Charge; }

    public String getEarn() { return Earn; }

    public void setEarn(String Earn) { this.Earn = Earn; }

    public String getBFEE() { return BFEE; }

    public void setBFEE(String BFEE) { this.BFEE = BFEE; }
}
