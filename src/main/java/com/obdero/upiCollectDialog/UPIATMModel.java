/*
 * Holds one transaction record as thirteen String fields, set together through the constructor and
 * read or replaced one at a time through getters and setters. UPIATMAdapter reads these values to
 * build each row. It maps STATUS to a label and color, formats AMT to two decimals, and replaces
 * an empty REM with "N/A".
 */
package com.obdero.upiCollectDialog;

public class UPIATMModel {
    String TID;        // Transaction ID (Internal)
    String TD;         // Transaction Date
    String MID;        // Merchant ID
    String CUSTNO;     // Customer Number
    String REFNO;      // Reference Number
    String TXNID;      // Transaction ID
    /**
     * Kept as text; the adapter parses it only for display and shows the raw text when it isn't
     * numeric.
     */
    String AMT;        // Amount
    /**
     * The adapter treats "1" as Success, "0" as Accepted, "4" as Pending / Hold and "2" as Failed,
     * and shows any other value as Unknown.
     */
    String STATUS;     // Status code
    String STM;        // Status Message
    String TRTYPE;     // Transaction Type
    String UTR;        // UTR Number
    String IP;         // IP Address
    String REM;        // remark

    /**
     * All thirteen arguments are Strings passed by position, so the argument order must match the
     * parameter list exactly; swapping two values compiles without error but fills the wrong
     * fields.
     */
    public UPIATMModel(String TID, String TD, String MID, String CUSTNO, String REFNO, String TXNID, String AMT, String STATUS, String STM, String TRTYPE, String UTR, String IP, String REM) {
        this.TID = TID;
        this.TD = TD;
        this.MID = MID;
        this.CUSTNO = CUSTNO;
        this.REFNO = REFNO;
        this.TXNID = TXNID;
        this.AMT = AMT;
        this.STATUS = STATUS;
        this.STM = STM;
        this.TRTYPE = TRTYPE;
        this.UTR = UTR;
        this.IP = IP;
        this.REM = REM;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getTD() {
        return TD;
    }

    public void setTD(String TD) {
        this.TD = TD;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getCUSTNO() {
        return CUSTNO;
    }

    public void setCUSTNO(String CUSTNO) {
        this.CUSTNO = CUSTNO;
    }

    public String getREFNO() {
        return REFNO;
    }

    public void setREFNO(String REFNO) {
        this.REFNO = REFNO;
    }

    public String getTXNID() {
        return TXNID;
    }

    public void setTXNID(String TXNID) {
        this.TXNID = TXNID;
    }

    public String getAMT() {
        return AMT;
    }

    public void setAMT(String AMT) {
        this.AMT = AMT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSTM() {
        return STM;
    }

    public void setSTM(String STM) {
        this.STM = STM;
    }

    public String getTRTYPE() {
        return TRTYPE;
    }

    public void setTRTYPE(String TRTYPE) {
        this.TRTYPE = TRTYPE;
    }

    public String getUTR() {
        return UTR;
    }

    public void setUTR(String UTR) {
        this.UTR = UTR;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getREM() {
        return REM;
    }

    public void setREM(String REM) {
        this.REM = REM;
    }
}
