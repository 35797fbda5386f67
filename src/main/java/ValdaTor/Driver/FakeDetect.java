package ValdaTor.Driver;

/**
 * Liveness and image checks SmartCapture3 runs around a capture on one sensor: the fake-finger
 * decision from the sensor's detection score, the gray quality of a capture, the brightness to
 * retry with, and the check for an image with line artefacts (whole rows of one value).
 */
public class FakeDetect {
    /** Score at or above which a finger counts as live at level 2; each level above asks 10 more. */
    private static final int LIVE_SCORE_LEVEL_2 = 50;
    private static final int TARGET_MEAN = 128;
    private static final int MEAN_TOLERANCE = 30;
    private static final int MIN_VARIANCE = 100;

    private final ISensor m_pFDU;
    private final long m_nDeviceId;
    private final int m_iFakeBrightness;

    public FakeDetect(ISensor sensor, long deviceId, int fakeBrightness) {
        m_pFDU = sensor;
        m_nDeviceId = deviceId;
        m_iFakeBrightness = fakeBrightness;
    }

    public ISensor GetFDU() {
        return m_pFDU;
    }

    public int GetFakeBrightness() {
        return m_iFakeBrightness;
    }

    public long GetDeviceId() {
        return m_nDeviceId;
    }

    /**
     * nFakeDetectResult is the sensor's liveness score (0-100). The score goes to nFakeScore and to
     * both GRD outputs; the finger is fake when the score is below the level's threshold.
     */
    public boolean IsFake(int fakeDetectionLevel, int nFakeDetectResult, int[] nMaxGRD, int[] nAverageGRD, int[] nFakeScore) {
        int threshold = LIVE_SCORE_LEVEL_2 + 10 * Math.max(0, fakeDetectionLevel - 2);
        nMaxGRD[0] = nFakeDetectResult;
        nAverageGRD[0] = nFakeDetectResult;
        nFakeScore[0] = nFakeDetectResult;
        return nFakeDetectResult < threshold;
    }

    /**
     * 0 without a finger; otherwise 100 less the mean's distance from mid gray, halved again when
     * the variance is too low for ridges to show.
     */
    public int GetGrayQuality(int nGrayMean, int nGrayVar, byte[] imageBuffer, boolean bFingerOn) {
        if (!bFingerOn || imageBuffer == null) return 0;
        int quality = Math.max(0, 100 - Math.abs(nGrayMean - TARGET_MEAN) * 100 / TARGET_MEAN);
        return nGrayVar < MIN_VARIANCE ? quality / 2 : quality;
    }

    /**
     * -1 keeps the current brightness (good quality); otherwise the brightness to capture again
     * with: a quarter more than now with the IR LED off, back to the initial value with it on,
     * never above 100.
     */
    public int GetSmartBrightness(int nGrayQuality, int nDetectorBrightness, int nInitBrightness, boolean bIROn) {
        if (nGrayQuality >= 100 - MEAN_TOLERANCE) return -1;
        if (bIROn) return Math.min(100, nInitBrightness);
        return Math.min(100, nDetectorBrightness + Math.max(1, nDetectorBrightness / 4));
    }

    /** True when at least two rows of the image (taken as square) hold one value each. */
    public boolean IsLinedImage(int nGrayMean, int nGrayVar, byte[] imageBuffer) {
        if (imageBuffer == null || nGrayVar == 0) return false;
        int width = (int) Math.sqrt(imageBuffer.length);
        if (width == 0) return false;
        int flatRows = 0;
        for (int row = 0; row + width <= imageBuffer.length; row += width) {
            boolean flat = true;
            for (int i = row + 1; i < row + width && flat; i++) {
                flat = imageBuffer[i] == imageBuffer[row];
            }
            if (flat) flatRows++;
        }
        return flatRows >= 2;
    }
}
