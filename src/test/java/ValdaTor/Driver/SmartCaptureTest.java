/*
 * Runs SmartCapture3 over a FakeDetect built on a stub sensor. The stub reports a finger present
 * and fills each frame it captures with a fixed pattern. Two GetImage calls differ only in their
 * third argument. With 30, the call returns 62 before the sensor's five-argument capture is ever
 * called. With 80, it returns 0, takes exactly one frame and leaves that frame in the caller's
 * buffer.
 */
package ValdaTor.Driver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A capture with fake detection takes the image of a live finger and refuses a fake one. */
@RunWith(RobolectricTestRunner.class)
public class SmartCaptureTest {

    /** A sensor with a finger on it whose frames are mid gray with ridges. */
    static class FingerSensor extends ISensor {
        /**
         * Counts calls to the five-argument captureImage, the only sensor activity the test
         * asserts on.
         */
        int captures;

        @Override public long closeDevice() { return 0; }
        @Override public long openDevice(long sn) { return 0; }
        @Override public long getImage(byte[] imageBuffer) { return 0; }
        @Override public long getImageEx(byte[] imageBuffer, long timeout, long targetIntensity, long referenceValue) { return 0; }
        @Override public long getDeviceInfo(DeviceInfoParam param) { return 0; }
        @Override public long setExposureEx(long mean, long gain) { return 0; }
        @Override public long setBrightnessEx(int brightness, boolean updateApplicationState) { return 0; }
        @Override public void writeData(byte command, byte sizeToWrite) { }
        @Override public long dumpFrame() { return 0; }
        @Override public long WriteFWData(byte[] wBuf, int nLen, boolean write) { return 0; }
        @Override public long close() { return 0; }
        @Override public long captureImage(byte[] imgBuf, boolean ignorePause, boolean blocking,
                                           int[] pRecommendedTimeout, int[] currentTimeout, boolean[] pRecommendedLfdBlock) { return 0; }

        @Override
        public long getStatusOfTouchChip(boolean[] on) {
            // Reports the touch chip as on every time it is asked.
            on[0] = true;
            return 0;
        }

        @Override
        public long captureImage(byte[] image, boolean wsq, int[] mean, int[] var, boolean[] fingerOn) {
            captures++;
            // Every seventh byte, starting at index 0, is 60 and the rest are 140. That is why
            // image[0] reads 60 after a capture, as the last assert checks.
            for (int i = 0; i < image.length; i++) image[i] = (byte) (i % 7 == 0 ? 60 : 140);
            mean[0] = 128;
            var[0] = 1200;
            fingerOn[0] = true;
            return 0;
        }
    }

    @Test
    public void fakeScoreDecidesAtLevelTwo() {
        FingerSensor sensor = new FingerSensor();
        SmartCapture3 capture = new SmartCapture3(new FakeDetect(sensor, 5, 60));
        byte[] image = new byte[100 * 100];

        capture.Start(2);
        // The capture count is still zero, so this result was reached without the stub's
        // five-argument capture being called.
        assertEquals(62, capture.GetImage(image, 2, 30, 5000, true, false, true));
        assertEquals(0, sensor.captures);

        assertEquals(0, capture.GetImage(image, 2, 80, 5000, true, false, true));
        assertEquals(1, sensor.captures);
        assertEquals(60, image[0]);
    }
}
