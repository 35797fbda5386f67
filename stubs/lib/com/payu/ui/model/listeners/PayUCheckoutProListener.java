// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here): a billing
// stand-in that never takes a payment (see PayUCheckoutPro).
package com.payu.ui.model.listeners;

import android.webkit.WebView;

import com.payu.base.models.ErrorResponse;

import java.util.HashMap;

/** The checkout's answers to the app, and its hash requests (map keys hashName, hashString, optional postSalt). */
public interface PayUCheckoutProListener {
    void onPaymentSuccess(Object response);

    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);

    void onError(ErrorResponse errorResponse);

    void setWebViewProperties(WebView webView, Object bank);

    void generateHash(HashMap<String, String> map, PayUHashGenerationListener hashGenerationListener);
}
