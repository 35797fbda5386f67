// Stand-in for Google Play services Vision's CameraSource (com.google.android.gms.vision, not served by any
// registry here) and the device camera behind it: a started source passes each frame the camera sees
// (showFrame, where a test holds a picture up to it) to its detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
    private static CameraSource running;
    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        running = this;
        return this;
    }

    public void stop() {
        if (running == this) running = null;
    }

    public void release() {
        stop();
    }

    /** The camera sees [frame]; false when no source is started. */
    public static boolean showFrame(Bitmap frame) {
        if (running == null) return false;
        running.detector.receiveFrame(frame);
        return true;
    }
}
