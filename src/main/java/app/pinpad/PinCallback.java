package app.pinpad;

/**
 * The card PIN pages' link to their host (GreenPinMainActivity): the PIN page hands over the PIN
 * block, the fingerprint page asks for a capture, the result page closes the flow.
 */
public interface PinCallback {
    void onPinRequestCreated(String requestKey, String requestId, String sessionId);

    void onCaptureFingerprint();

    void onClose();

    /** The PIN page's PIN block, track 2 and card number, handed on as the PIN request. */
    default void onPinBlockReady(String pinBlock, String track2, String cardNumber) {
        onPinRequestCreated(pinBlock, track2, cardNumber);
    }
}
