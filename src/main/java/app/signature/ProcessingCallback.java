package app.signature;

import android.graphics.Bitmap;

/**
 * Result of SignaturePadDialog: the signature bitmap, or null when the customer skipped signing.
 */
public interface ProcessingCallback {
    default void onSignatureCaptured(Bitmap signature) {
        onProcessed(signature);
    }

    void onProcessed(Object result);
}
