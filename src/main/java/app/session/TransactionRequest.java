/*
 * Holds the fields of one credit/debit request as plain strings, each starting empty so an unset
 * field reads as "" rather than null. Unlike ResultCallback it has no shared instance; its values
 * last as long as the object the creating code keeps. Nothing here checks or converts a value:
 * amounts, dates and codes are stored exactly as set and read back the same way. Two extra getters
 * give a second read path onto the chip data and the card sequence number.
 */
package app.session;

/**
 * The credit/debit request as last sent (MainTransactionActivity.transaction), read back by the
 * reversal.
 */
public class TransactionRequest {
    private String terminalId = "";
    private String productCode = "";
    private String fraudScore = "";
    /**
     * amount and chargeAmount are text, not numbers; their format is whatever the caller sets, and
     * no arithmetic or rounding happens here.
     */
    private String amount = "";
    private String cardAcceptorId = "";
    private String cardAcceptorNameLocation = "";
    private String posDataCode = "";
    private String merchantPostalCode = "";
    private String merchantAddress = "";
    /**
     * pinData, track2Data, cardSequenceNumber, chipData and isEmv share names with card fields of
     * ResultCallback but are separate strings; changing ResultCallback later, or replacing it with
     * newInstance, leaves the values stored here unchanged.
     */
    private String pinData = "";
    private String track2Data = "";
    private String creditDebitFlag = "";
    /**
     * Date and time are kept as two separate strings with no format check, so each is read back
     * exactly as set and neither is derived from the other.
     */
    private String transactionDate = "";
    private String transactionTime = "";
    private String chargeAmount = "";
    private String clientId = "";
    private String costCenter = "";
    private String currency = "";
    private String mobileNumber = "";
    private String cardSequenceNumber = "";
    private String chipData = "";
    /**
     * A string rather than a boolean; it holds whatever text the caller passes, such as the entry
     * mode value ResultCallback keeps under the same name.
     */
    private String isEmv = "";
    private String appId = "";
    /**
     * The four reserved fields carry no meaning inside this class; they are stored and returned
     * unchanged.
     */
    private String reserved1 = "";
    private String reserved2 = "";
    private String reserved3 = "";
    private String reserved4 = "";
    private String transactionComment = "";

    public String getTerminalId() { return terminalId; }
    public void setTerminalId(String terminalId) { this.terminalId = terminalId; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getFraudScore() { return fraudScore; }
    public void setFraudScore(String fraudScore) { this.fraudScore = fraudScore; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCardAcceptorId() { return cardAcceptorId; }
    public void setCardAcceptorId(String cardAcceptorId) { this.cardAcceptorId = cardAcceptorId; }
    public String getCardAcceptorNameLocation() { return cardAcceptorNameLocation; }
    public void setCardAcceptorNameLocation(String cardAcceptorNameLocation) { this.cardAcceptorNameLocation = cardAcceptorNameLocation; }
    public String getPosDataCode() { return posDataCode; }
    public void setPosDataCode(String posDataCode) { this.posDataCode = posDataCode; }
    public String getMerchantPostalCode() { return merchantPostalCode; }
    public void setMerchantPostalCode(String merchantPostalCode) { this.merchantPostalCode = merchantPostalCode; }
    public String getMerchantAddress() { return merchantAddress; }
    public void setMerchantAddress(String merchantAddress) { this.merchantAddress = merchantAddress; }
    public String getPinData() { return pinData; }
    public void setPinData(String pinData) { this.pinData = pinData; }
    public String getTrack2Data() { return track2Data; }
    public void setTrack2Data(String track2Data) { this.track2Data = track2Data; }
    public String getCreditDebitFlag() { return creditDebitFlag; }
    public void setCreditDebitFlag(String creditDebitFlag) { this.creditDebitFlag = creditDebitFlag; }
    public String getTransactionDate() { return transactionDate; }
    public void setTransactionDate(String transactionDate) { this.transactionDate = transactionDate; }
    public String getTransactionTime() { return transactionTime; }
    public void setTransactionTime(String transactionTime) { this.transactionTime = transactionTime; }
    public String getChargeAmount() { return chargeAmount; }
    public void setChargeAmount(String chargeAmount) { this.chargeAmount = chargeAmount; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getCostCenter() { return costCenter; }
    public void setCostCenter(String costCenter) { this.costCenter = costCenter; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public String getCardSequenceNumber() { return cardSequenceNumber; }
    public void setCardSequenceNumber(String cardSequenceNumber) { this.cardSequenceNumber = cardSequenceNumber; }
    public String getChipData() { return chipData; }
    public void setChipData(String chipData) { this.chipData = chipData; }
    public String getIsEmv() { return isEmv; }
    public void setIsEmv(String isEmv) { this.isEmv = isEmv; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getReserved1() { return reserved1; }
    public void setReserved1(String reserved1) { this.reserved1 = reserved1; }
    public String getReserved2() { return reserved2; }
    public void setReserved2(String reserved2) { this.reserved2 = reserved2; }
    public String getReserved3() { return reserved3; }
    public void setReserved3(String reserved3) { this.reserved3 = reserved3; }
    public String getReserved4() { return reserved4; }
    public void setReserved4(String reserved4) { this.reserved4 = reserved4; }
    public String getTransactionComment() { return transactionComment; }
    public void setTransactionComment(String transactionComment) { this.transactionComment = transactionComment; }

    /**
     * No setters pair with these two; setChipData and setCardSequenceNumber fill them, so each
     * returns exactly what its plain getter returns.
     */
    public String getChipDataEmv() { return chipData; }
    public String getCardSequenceNumberEmv() { return cardSequenceNumber; }
}
