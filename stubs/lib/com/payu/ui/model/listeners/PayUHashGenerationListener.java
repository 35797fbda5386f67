// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here): a billing
// stand-in that never takes a payment (see PayUCheckoutPro).
package com.payu.ui.model.listeners;

import java.util.HashMap;

/** The app hands back the hash it made, keyed by the hash name it was asked for. */
public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}
