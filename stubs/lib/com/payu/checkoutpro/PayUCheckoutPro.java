// Stand-in for the PayU CheckoutPro payment SDK (com.payu.*, not served by any registry here). A billing
// stand-in: it takes no payment. open() asks the app for the payment hash as the SDK does, then answers
// on the main thread through the failure path (onPaymentFailure with the transaction marked "failure",
// or onError when no hash came back). It never reports a payment as made.
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import org.json.JSONObject;

import java.util.HashMap;

public final class PayUCheckoutPro {
    private static final String PAYMENT_HASH = "payment_hash";

    private PayUCheckoutPro() {
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config, PayUCheckoutProListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            HashMap<String, String> request = new HashMap<>();
            request.put("hashName", PAYMENT_HASH);
            request.put("hashString", hashString(params));
            boolean[] answered = {false};
            listener.generateHash(request, hashes -> {
                if (answered[0])
                    return;
                answered[0] = true;
                HashMap<String, Object> response = new HashMap<>();
                response.put("payuResponse", failure(params, hashes.get(PAYMENT_HASH)));
                main.post(() -> listener.onPaymentFailure(response));
            });
            if (!answered[0]) {
                answered[0] = true;
                listener.onError(new ErrorResponse("Payment hash was not generated"));
            }
        });
    }

    /** key|txnid|amount|productinfo|firstname|email|udf1|...|udf5|||||| : the app appends its salt. */
    private static String hashString(PayUPaymentParams p) {
        StringBuilder s = new StringBuilder();
        for (String v : new String[]{p.getKey(), p.getTransactionId(), p.getAmount(), p.getProductInfo(), p.getFirstName(), p.getEmail()})
            s.append(v == null ? "" : v).append('|');
        for (int i = 1; i <= 5; i++) {
            Object udf = p.getAdditionalParams().get("udf" + i);
            s.append(udf == null ? "" : udf).append('|');
        }
        return s.append("|||||").toString();
    }

    private static String failure(PayUPaymentParams p, String hash) {
        try {
            return new JSONObject()
                    .put("txnid", p.getTransactionId())
                    .put("amount", p.getAmount())
                    .put("productinfo", p.getProductInfo())
                    .put("firstname", p.getFirstName())
                    .put("email", p.getEmail())
                    .put("phone", p.getPhone())
                    .put("hash", hash)
                    .put("status", "failure")
                    .put("error_Message", "Payment gateway not available")
                    .toString();
        } catch (Exception e) {
            return "{\"status\":\"failure\"}";
        }
    }
}
