package app.session;

/**
 * Outcome of the last partner bank call (display message, response code, client reference and the
 * encrypted client response that goes back to the caller); one shared instance.
 */
public class TransactionStore {
    private static TransactionStore instance;

    public static synchronized TransactionStore getInstance() {
        if (instance == null) {
            instance = new TransactionStore();
        }
        return instance;
    }

    private String clientRefId = "";
    private String clientRes = "";
    private String displayMessage = "";
    private String responseCode = "";

    public String getClientRefId() { return clientRefId; }
    public void setClientRefId(String clientRefId) { this.clientRefId = clientRefId; }
    public String getClientRes() { return clientRes; }
    public void setClientRes(String clientRes) { this.clientRes = clientRes; }
    public String getDisplayMessage() { return displayMessage; }
    public void setDisplayMessage(String displayMessage) { this.displayMessage = displayMessage; }
    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }

    public static TransactionStore getCurrent() { return getInstance(); }

    public String getClientResponse() { return clientRes; }
    public void setClientResponse(String clientResponse) { this.clientRes = clientResponse; }
}
