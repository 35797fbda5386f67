// Stand-in for Google Play services Vision (com.google.android.gms.vision, not served by any registry here):
// the detector base and the detections it hands to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Finds the items in one camera frame. */
    public abstract SparseArray<T> detect(android.graphics.Bitmap frame);

    /** One frame from the camera: its detections go to the processor. */
    void receiveFrame(android.graphics.Bitmap frame) {
        SparseArray<T> found = detect(frame);
        if (processor != null && found.size() > 0) processor.receiveDetections(new Detections<>(found));
    }

    public void release() {
        if (processor != null) processor.release();
        processor = null;
    }
}
