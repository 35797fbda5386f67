package com.obdero.upiCollectDialog;

/**
 * <h1>PaymentEventManager</h1>
 *
 * The <c>PaymentEventManager</c> class is a singleton used to forward payment
 * notifications to a single registered listener.
 *
 */
public class PaymentEventManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PaymentEventManager INSTANCE = new PaymentEventManager();

    /**
     * <b>Callback Listener</b> <p>
     *
     * <p> METHOD: PaymentListener<p>
     * @param message <p> Description: Payment notification message <p>
     */
    public interface PaymentListener {
        void onPaymentNotification(String message);
    }

    /**
     * Holds at most one listener; register replaces any earlier one rather than adding to it.
     */
    private PaymentListener listener;

    public static PaymentEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * <b>Listener Handler</b> <p>
     *
     * <p> METHOD: register <p>
     * @param listener <p> Description: Listener to receive payment notifications <p>
     */
    public void register(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * <b>Unregister Listener</b> <p>
     *
     * <p> METHOD: unregister <p>
     */
    public void unregister() {
        this.listener = null;
    }

    /**
     * <b>Notification Handler</b> <p>
     *
     * <p> METHOD: notifyPayment<p>
     * @param message <p> Description: Payment notification message <p>
     */
    public void notifyPayment(String message) {
        // The field is read once into a local, so an unregister between the null check and the
        // call cannot null it mid-call. The listener runs on the caller's thread.
        PaymentListener listener = this.listener;
        if (listener != null) {
            listener.onPaymentNotification(message);
        }
    }
}
