package app.common;

/**
 * Told when the PIN pad keys are in place and the reader is ready.
 */
public interface ConnectionReadyListener {
    void onConnectionReady();
}
