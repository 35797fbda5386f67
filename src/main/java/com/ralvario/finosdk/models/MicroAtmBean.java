/*
 * Holds one card transaction as a process-wide singleton shared by the card, PIN and result steps.
 * getInstance creates it on the first call and returns it after that. getFreshInstance swaps in an
 * empty object, so a new transaction starts blank.
 */
package com.ralvario.finosdk.models;

/**
 * Card transaction of the running session: card, PIN block, track 2 and the bank's reply.
 */
public class MicroAtmBean {
    private static MicroAtmBean instance;

    /**
     * synchronized covers only the lazy creation, so two threads cannot build two instances; the
     * getters and setters are unsynchronized.
     */
    public static synchronized MicroAtmBean getInstance() {
        if (instance == null) {
            instance = new MicroAtmBean();
        }
        return instance;
    }

    /**
     * References taken before the swap still point to the old object and its values.
     */
    public static synchronized MicroAtmBean getFreshInstance() {
        instance = new MicroAtmBean();
        return instance;
    }

    /**
     * All fields begin as empty strings, so an unset value reads as "" rather than null. Setters
     * accept null and store it as given.
     */
    private String cardNumber = "";
    private String pinData = "";
    private String track2Data = "";
    private String accountNo = "";
    /**
     * Balance, amount and date-time are kept as text exactly as set; nothing here parses or
     * formats them.
     */
    private String avalaibleBal = "";
    private String clientRes = "";
    private String status = "";
    private String transactionRefID = "";
    private String transactionStatus = "";
    private String txnDateTime = "";
    private String amount = "";
    private String transactionType = "";

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getPinData() { return pinData; }
    public void setPinData(String pinData) { this.pinData = pinData; }
    public String getTrack2Data() { return track2Data; }
    public void setTrack2Data(String track2Data) { this.track2Data = track2Data; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getAvalaibleBal() { return avalaibleBal; }
    public void setAvalaibleBal(String avalaibleBal) { this.avalaibleBal = avalaibleBal; }
    public String getClientRes() { return clientRes; }
    public void setClientRes(String clientRes) { this.clientRes = clientRes; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTransactionRefID() { return transactionRefID; }
    public void setTransactionRefID(String transactionRefID) { this.transactionRefID = transactionRefID; }
    public String getTransactionStatus() { return transactionStatus; }
    public void setTransactionStatus(String transactionStatus) { this.transactionStatus = transactionStatus; }
    public String getTxnDateTime() { return txnDateTime; }
    public void setTxnDateTime(String txnDateTime) { this.txnDateTime = txnDateTime; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }
}
