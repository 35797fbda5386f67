// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here): a billing
// stand-in that never takes a payment (see PayUCheckoutPro).
package com.payu.base.models;

import java.util.HashMap;

/** One payment to take: merchant key, transaction id, amount, product and payer, return URLs, udf fields. */
public class PayUPaymentParams {
    private String key, transactionId, amount, productInfo, firstName, email, phone, surl, furl, userCredential;
    private boolean isProduction;
    private HashMap<String, ?> additionalParams = new HashMap<>();

    public String getKey() { return key; }
    public String getTransactionId() { return transactionId; }
    public String getAmount() { return amount; }
    public String getProductInfo() { return productInfo; }
    public String getFirstName() { return firstName; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public HashMap<String, ?> getAdditionalParams() { return additionalParams; }

    public static class Builder {
        private final PayUPaymentParams params = new PayUPaymentParams();

        public Builder setKey(String key) { params.key = key; return this; }
        public Builder setTransactionId(String transactionId) { params.transactionId = transactionId; return this; }
        public Builder setAmount(String amount) { params.amount = amount; return this; }
        public Builder setProductInfo(String productInfo) { params.productInfo = productInfo; return this; }
        public Builder setFirstName(String firstName) { params.firstName = firstName; return this; }
        public Builder setEmail(String email) { params.email = email; return this; }
        public Builder setPhone(String phone) { params.phone = phone; return this; }
        public Builder setSurl(String surl) { params.surl = surl; return this; }
        public Builder setFurl(String furl) { params.furl = furl; return this; }
        public Builder setUserCredential(String userCredential) { params.userCredential = userCredential; return this; }
        public Builder setIsProduction(boolean isProduction) { params.isProduction = isProduction; return this; }
        public Builder setAdditionalParams(HashMap<String, ?> additionalParams) {
            if (additionalParams != null) params.additionalParams = additionalParams;
            return this;
        }

        public PayUPaymentParams build() { return params; }
    }
}
