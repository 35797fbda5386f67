package com.obdero.upiCollectDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <h1>PaymentMessageParser</h1>
 *
 *
 * The <c>PaymentMessageParser</c> class is a utility tool used to extract the amount
 * and the success/failure state from payment message text.
 *
 */
public class PaymentMessageParser {

    /**
     * <b>Payment Amount Checker (Receiver Section)</b> <p>
     *
     * <p> METHOD: extractAmount <p>
     * @param title <p> Description: Title <p>
     * @return <p> Description: Extracted Amount <p>
     */
    public static String extractAmount(String title){
        if(title == null){
            return null;
        }

        // The currency prefix is optional, so the first number in the text wins even without a
        // symbol. "Rs. 250.50 received" gives "250.50". Digits stop at a comma, so "1,000" gives
        // "1". At most two decimals are kept, so "12.345" gives "12.34".
        String pattern = "(?:₹|Rs\\.?|INR)?\\s*(\\d+(?:\\.\\d{1,2})?)";
        Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = r.matcher(title);
        while (m.find()){
            String amount = m.group(1);
            if (amount != null && !amount.isEmpty()) {
                return amount;
            }
        }
        return null;
    }

    /**
     * <b>Payment Success Checker (Receiver Section)</b> <p>
     *
     * <p> METHOD: isSuccess <p>
     * @param message <p> Description: Message<p>
     * @return <p> Description: Get Success Status <p>
     */
    public static boolean isSuccess(String message) {
        if (message == null) return false;
        message = message.toLowerCase();
        // "unsuccessful" contains "success", so a message with it makes both isSuccess and
        // isFailed return true. Callers decide which check takes precedence.
        return message.contains("success") ||
                message.contains("successful") ||
                message.contains("credited") ||
                message.contains("received") ||
                message.contains("completed");
    }

    /**
     * <b>Payment Failed Checker (Receiver Section)</b> <p>
     *
     * <p> METHOD: isFailed <p>
     * @param message <p> Description: Message<p>
     * @return <p> Description: Get Failed Status <p>
     */
    public static boolean isFailed(String message) {
        if (message == null) return false;
        message = message.toLowerCase();
        return message.contains("failed") ||
                message.contains("declined") ||
                message.contains("reversed") ||
                message.contains("cancelled") ||
                message.contains("unsuccessful");
    }
}
