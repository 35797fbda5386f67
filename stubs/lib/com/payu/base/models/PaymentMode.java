// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here): a billing
// stand-in that never takes a payment (see PayUCheckoutPro).
package com.payu.base.models;

/** A payment method shown in the checkout, in the order of the config's list. */
public class PaymentMode {
    private final PaymentType type;

    public PaymentMode(PaymentType type) {
        this.type = type;
    }

    public PaymentType getType() {
        return type;
    }
}
