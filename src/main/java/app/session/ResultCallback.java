/*
 * Keeps the card data and host reply of one card transaction in a single process-wide object,
 * reached through getInstance and replaced by newInstance. Every field is a string that starts
 * empty, so a getter returns "" rather than null until a setter stores something else. Several
 * setters are aliases: the reader-side setters and the host-reply accessors write the same fields
 * as the plain ones, so one value can arrive under two or three names. Only the two static factory
 * methods are synchronized; the field getters and setters take no lock.
 */
package app.session;

/**
 * Card data and host reply of the running EMV transaction (one shared instance; newInstance()
 * starts it afresh). The reader fills it through setPan/setTrack2/setPinBlock/setSequenceNumber/
 * setEntryMode; the requests read the same values as card number, track 2 data, PIN data, card
 * sequence number and IsEmv.
 */
public class ResultCallback {
    /**
     * Created on the first getInstance call and swapped for a fresh object by newInstance;
     * whichever object this holds is the one every later getInstance call returns.
     */
    private static ResultCallback instance;

    /**
     * Creation happens under the class lock, so two threads asking at once still get the same
     * object; after that it returns the current object without resetting any field.
     */
    public static synchronized ResultCallback getInstance() {
        if (instance == null) {
            instance = new ResultCallback();
        }
        return instance;
    }

    /**
     * Empty strings, not null, are the starting values, so an unset field and a field set to ""
     * read the same.
     */
    private String cardNumber = "";
    private String track2Data = "";
    private String pinData = "";
    private String cardSequenceNumber = "";
    private String isEmv = "";
    /**
     * Also written by setChipDataResponse, so getChipData and getChipDataResponse always return
     * the same value.
     */
    private String chipData = "";
    private String accountNo = "";
    /**
     * Also written by setApprovalCode; getAuthCode and getApprovalCode read this one field.
     */
    private String authCode = "";
    private String availableBalance = "";
    private String clientRes = "";
    /**
     * Shared by three names: setReturnCode, setAuthResponseCode and setResponseCode all write
     * here, and their getters all read it. For example, after setAuthResponseCode("05"), both
     * getReturnCode() and getResponseCode() return "05".
     */
    private String returnCode = "";
    /**
     * Also written by setReferenceNumber, so getRrn and getReferenceNumber can never differ.
     */
    private String rrn = "";
    private String rupayFailed = "";
    private String status = "";
    private String transactionDatetime = "";
    private String txnStatus = "";
    private String txnAmount = "";
    private String retryFlag = "";
    private String statusFlag = "";
    private String referenceId = "";
    private String referenceType = "";
    private String referenceValue = "";

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getTrack2Data() { return track2Data; }
    public void setTrack2Data(String track2Data) { this.track2Data = track2Data; }
    public String getPinData() { return pinData; }
    public void setPinData(String pinData) { this.pinData = pinData; }
    public String getCardSequenceNumber() { return cardSequenceNumber; }
    public void setCardSequenceNumber(String cardSequenceNumber) { this.cardSequenceNumber = cardSequenceNumber; }
    public String getIsEmv() { return isEmv; }
    public void setIsEmv(String isEmv) { this.isEmv = isEmv; }
    public String getChipData() { return chipData; }
    public void setChipData(String chipData) { this.chipData = chipData; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getAvailableBalance() { return availableBalance; }
    public void setAvailableBalance(String availableBalance) { this.availableBalance = availableBalance; }
    public String getClientRes() { return clientRes; }
    public void setClientRes(String clientRes) { this.clientRes = clientRes; }
    public String getReturnCode() { return returnCode; }
    public void setReturnCode(String returnCode) { this.returnCode = returnCode; }
    public String getRrn() { return rrn; }
    public void setRrn(String rrn) { this.rrn = rrn; }
    public String getRupayFailed() { return rupayFailed; }
    public void setRupayFailed(String rupayFailed) { this.rupayFailed = rupayFailed; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTransactionDatetime() { return transactionDatetime; }
    public void setTransactionDatetime(String transactionDatetime) { this.transactionDatetime = transactionDatetime; }
    public String getTxnStatus() { return txnStatus; }
    public void setTxnStatus(String txnStatus) { this.txnStatus = txnStatus; }
    public String getTxnAmount() { return txnAmount; }
    public void setTxnAmount(String txnAmount) { this.txnAmount = txnAmount; }
    public String getRetryFlag() { return retryFlag; }
    public void setRetryFlag(String retryFlag) { this.retryFlag = retryFlag; }
    // The host's reply as the card steps read it: its response code is the returnCode, its
    // approval code the AuthCode, its chip data (which replaces the card's) and its RRN.
    public String getAuthResponseCode() { return returnCode; }
    public void setAuthResponseCode(String authResponseCode) { this.returnCode = authResponseCode; }
    public String getApprovalCode() { return authCode; }
    public void setApprovalCode(String approvalCode) { this.authCode = approvalCode; }
    public String getChipDataResponse() { return chipData; }
    public void setChipDataResponse(String chipDataResponse) { this.chipData = chipDataResponse; }
    public String getReferenceNumber() { return rrn; }
    public void setReferenceNumber(String referenceNumber) { this.rrn = referenceNumber; }
    public String getResponseCode() { return returnCode; }
    public void setResponseCode(String responseCode) { this.returnCode = responseCode; }
    public String getStatusFlag() { return statusFlag; }
    public void setStatusFlag(String statusFlag) { this.statusFlag = statusFlag; }
    public String getReferenceId() { return referenceId; }
    public void setReferenceId(String referenceId) { this.referenceId = referenceId; }
    public String getReferenceType() { return referenceType; }
    public void setReferenceType(String referenceType) { this.referenceType = referenceType; }
    public String getReferenceValue() { return referenceValue; }
    public void setReferenceValue(String referenceValue) { this.referenceValue = referenceValue; }

    /**
     * Replaces the shared object with an empty one, dropping every value of the previous
     * transaction. Code that already holds the old object keeps reading and writing that old
     * object, so its values never reach the new one.
     */
    public static synchronized ResultCallback newInstance() {
        instance = new ResultCallback();
        return instance;
    }

    /**
     * These reader-side setters have no matching getters; their values come back through
     * getCardNumber, getTrack2Data, getPinData and getCardSequenceNumber.
     */
    public void setPan(String pan) { this.cardNumber = pan; }
    public void setTrack2(String track2) { this.track2Data = track2; }
    public void setPinBlock(String pinBlock) { this.pinData = pinBlock; }
    public void setSequenceNumber(String sequenceNumber) { this.cardSequenceNumber = sequenceNumber; }
    /**
     * The entry mode lands in isEmv as given, with no conversion, so getIsEmv returns exactly the
     * string the reader passed.
     */
    public void setEntryMode(String entryMode) { this.isEmv = entryMode; }
}
