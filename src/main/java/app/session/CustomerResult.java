package app.session;

/**
 * Customer found for a card PIN change: Aadhaar mapper id, the customer's cards and the info text.
 */
public class CustomerResult {
    private String aadharMapperId = "";
    private String infoMessage = "";

    public String getAadharMapperId() { return aadharMapperId; }
    public void setAadharMapperId(String aadharMapperId) { this.aadharMapperId = aadharMapperId; }
    /** The reference the PIN change names the customer by: the Aadhaar mapper id. */
    public String getCustomerReference() { return aadharMapperId; }
    public String getInfoMessage() { return infoMessage; }
    public void setInfoMessage(String infoMessage) { this.infoMessage = infoMessage; }

    private java.util.List<com.ralvario.finosdk.models.CardInfo> cardList = new java.util.ArrayList<>();

    public java.util.List<com.ralvario.finosdk.models.CardInfo> getCardList() { return cardList; }
    public void setCardList(java.util.List<com.ralvario.finosdk.models.CardInfo> cardList) { this.cardList = cardList; }
}
