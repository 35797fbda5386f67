/*
 * Holds one transfer-report row. Most fields are strings kept exactly as the server sent them, and
 * recipientNo and bno are ints. NPPTrnRefund.row fills this object from one reply object, so a key
 * it reads but the reply lacks fails the whole list there, not here. row never sets charge, earn
 * or any b-prefixed field, so on rows it builds these stay null, and bno stays 0.
 */
package com.sybevo.GetSet;

/**
 * One transaction row of the transfer report. bno above 0 means the row is a part of a batch, and the b-prefixed fields then hold the whole batch.
 */
public class NPPMTReportGeSe {
    /**
     * Filled by row from the reply keys TID, TD, CN, CM, RN, RM, BN and AC, in field order;
     * bankRefNo comes from UTR, and status from STC rather than a key named like the field.
     */
    private String transactionID;
    private String transactionDate;
    private String customerName;
    private String customerMobileNo;
    private String recipientName;
    private String recipientMobileNo;
    private String bankName;
    private String accountNo;
    /**
     * Amount and fee come from AMT and FEE as text and are never parsed here, so any sum or
     * comparison must convert them first and handle a value that fails to parse.
     */
    private String amount;
    private String bankRefNo;
    private String transactionFee;
    private String channel;
    private String status;
    private String remarks;
    /**
     * Neither charge nor earn is set by row, so a list built by NPPTrnRefund carries null in both.
     */
    private String charge;
    private String earn;
    /**
     * Read with getInt from RNO. A numeric string is accepted, while a non-numeric value throws
     * and aborts the whole list.
     */
    private int recipientNo;
    /**
     * An int that defaults to 0. Rows from row never set it, so by the batch rule above they count
     * as standalone.
     */
    private int bno;
    private String bamt;
    private String btid;
    private String butr;
    private String bfee;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientMobileNo() {
        return recipientMobileNo;
    }

    public void setRecipientMobileNo(String recipientMobileNo) {
        this.recipientMobileNo = recipientMobileNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.bankRefNo = bankRefNo;
    }

    public String getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(String transactionFee) {
        this.transactionFee = transactionFee;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getEarn() {
        return earn;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public int getRecipientNo() {
        return recipientNo;
    }

    public void setRecipientNo(int recipientNo) {
        this.recipientNo = recipientNo;
    }

    public int getBNO() {
        return bno;
    }

    public void setBNO(int bno) {
        this.bno = bno;
    }

    public String getBAMT() {
        return bamt;
    }

    public void setBAMT(String bamt) {
        this.bamt = bamt;
    }

    public String getBTID() {
        return btid;
    }

    public void setBTID(String btid) {
        this.btid = btid;
    }

    public String getBUTR() {
        return butr;
    }

    public void setBUTR(String butr) {
        this.butr = butr;
    }

    public String getBFEE() {
        return bfee;
    }

    public void setBFEE(String bfee) {
        this.bfee = bfee;
    }
}
