/*
 * Holds one AEPS transaction as a process-wide singleton that screens and helpers share by reading
 * and writing the same object. getInstance creates it on the first call and returns it after that.
 * getFreshInstance replaces it with an empty object, so a new transaction starts from blank
 * values.
 */
package com.ralvario.finosdk.models;

/**
 * AEPS transaction of the running session: Aadhaar, bank, PID block and the bank's reply.
 */
public class AEPSBean {
    private static AEPSBean instance;

    /**
     * synchronized guards only the creation and replacement of the instance, so two threads cannot
     * build two objects. The getters and setters below are not synchronized.
     */
    public static synchronized AEPSBean getInstance() {
        if (instance == null) {
            instance = new AEPSBean();
        }
        return instance;
    }

    /**
     * Code that kept the earlier reference still sees the old values; only later getInstance calls
     * return the new object.
     */
    public static synchronized AEPSBean getFreshInstance() {
        instance = new AEPSBean();
        return instance;
    }

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until a
     * setter stores something. Setters store whatever they get, null included.
     */
    private String aepsUid = "";
    private String aepsAmount = "";
    /**
     * Amount, balance and date are kept as text exactly as set; nothing here parses or checks
     * them.
     */
    private String aepsAvailableBal = "";
    private String aepsBankNBIN = "";
    private String aepsBankName = "";
    private String aepsTxnNo = "";
    private String pidData = "";
    private String clientRes = "";
    private String refrenceNo = "";
    private String localDate = "";
    private String status = "";
    private String transactionType = "";

    public String getAepsUid() { return aepsUid; }
    public void setAepsUid(String aepsUid) { this.aepsUid = aepsUid; }
    public String getAepsAmount() { return aepsAmount; }
    public void setAepsAmount(String aepsAmount) { this.aepsAmount = aepsAmount; }
    public String getAepsAvailableBal() { return aepsAvailableBal; }
    public void setAepsAvailableBal(String aepsAvailableBal) { this.aepsAvailableBal = aepsAvailableBal; }
    public String getAepsBankNBIN() { return aepsBankNBIN; }
    public void setAepsBankNBIN(String aepsBankNBIN) { this.aepsBankNBIN = aepsBankNBIN; }
    public String getAepsBankName() { return aepsBankName; }
    public void setAepsBankName(String aepsBankName) { this.aepsBankName = aepsBankName; }
    public String getAepsTxnNo() { return aepsTxnNo; }
    public void setAepsTxnNo(String aepsTxnNo) { this.aepsTxnNo = aepsTxnNo; }
    public String getPidData() { return pidData; }
    public void setPidData(String pidData) { this.pidData = pidData; }
    public String getClientRes() { return clientRes; }
    public void setClientRes(String clientRes) { this.clientRes = clientRes; }
    public String getRefrenceNo() { return refrenceNo; }
    public void setRefrenceNo(String refrenceNo) { this.refrenceNo = refrenceNo; }
    public String getLocalDate() { return localDate; }
    public void setLocalDate(String localDate) { this.localDate = localDate; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }
}
