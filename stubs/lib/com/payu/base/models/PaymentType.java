// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here): a billing
// stand-in that never takes a payment (see PayUCheckoutPro).
package com.payu.base.models;

public enum PaymentType {
    CARD, NB, WALLET, EMI, UPI, UPI_INTENT
}
