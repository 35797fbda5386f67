package app.session;

/**
 * The merchant request of the running transaction, filled by ClientValidationTask from the
 * client request (one shared instance; newInstance() starts it afresh). The service id is also read
 * as service type and transaction type, the amount as total amount, the customer mobile as mobile
 * number, the return URL as client-response URL and the client initiator as user id.
 */
public class AppConfig {
    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private String merchantId = "";
    private String serviceId = "";
    private String returnUrl = "";
    private String version = "";
    private String amount = "";
    private String clientRefId = "";
    private String clientInitiatorId = "";
    private String custMobileNo = "";
    private String appId = "";

    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public String getReturnUrl() { return returnUrl; }
    public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getClientRefId() { return clientRefId; }
    public void setClientRefId(String clientRefId) { this.clientRefId = clientRefId; }
    public String getClientInitiatorId() { return clientInitiatorId; }
    public void setClientInitiatorId(String clientInitiatorId) { this.clientInitiatorId = clientInitiatorId; }
    public String getCustMobileNo() { return custMobileNo; }
    public void setCustMobileNo(String custMobileNo) { this.custMobileNo = custMobileNo; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }

    public static synchronized AppConfig newInstance() {
        instance = new AppConfig();
        return instance;
    }

    public String getServiceType() { return serviceId; }
    public String getTransactionType() { return serviceId; }
    public String getTotalAmount() { return amount; }
    public String getMobileNumber() { return custMobileNo; }
    public String getMobileNo() { return custMobileNo; }
    public String getClientResponseUrl() { return returnUrl; }
    public String getUserId() { return clientInitiatorId; }
}
