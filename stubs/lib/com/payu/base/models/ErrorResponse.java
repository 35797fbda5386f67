// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here): a billing
// stand-in that never takes a payment (see PayUCheckoutPro).
package com.payu.base.models;

public class ErrorResponse {
    private String errorMessage;

    public ErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
