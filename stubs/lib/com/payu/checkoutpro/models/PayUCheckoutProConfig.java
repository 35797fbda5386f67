// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here): a billing
// stand-in that never takes a payment (see PayUCheckoutPro).
package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;
import java.util.HashMap;

/** How the checkout looks: payment method order and filter, merchant name and logo, cart lines. */
public class PayUCheckoutProConfig {
    private ArrayList<PaymentMode> paymentModesOrder;
    private ArrayList<HashMap<String, String>> enforcePaymentList, cartDetails;
    private String merchantName;
    private int merchantLogo;

    public ArrayList<PaymentMode> getPaymentModesOrder() { return paymentModesOrder; }
    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) { this.paymentModesOrder = paymentModesOrder; }
    public ArrayList<HashMap<String, String>> getEnforcePaymentList() { return enforcePaymentList; }
    public void setEnforcePaymentList(ArrayList<HashMap<String, String>> enforcePaymentList) { this.enforcePaymentList = enforcePaymentList; }
    public ArrayList<HashMap<String, String>> getCartDetails() { return cartDetails; }
    public void setCartDetails(ArrayList<HashMap<String, String>> cartDetails) { this.cartDetails = cartDetails; }
    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public int getMerchantLogo() { return merchantLogo; }
    public void setMerchantLogo(int merchantLogo) { this.merchantLogo = merchantLogo; }
}
