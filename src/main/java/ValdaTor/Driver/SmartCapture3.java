/*
 * Runs one fingerprint capture attempt on the sensor obtained from a FakeDetect. GetImage first
 * calls IsLiveFinger, which reads the touch chip and, at higher detection levels, asks FakeDetect
 * whether the finger is fake. If the finger counts as live, it captures either with a fixed
 * exposure (CaptureNormalImage) or with brightness tuned from image quality (CaptureSmartImage).
 * The LED state, the last touch reading and the flag that forces brightness to be re-applied are
 * kept in fields across calls. Start resets that state before a session, and End switches the LED
 * off afterwards.
 */
package ValdaTor.Driver;

public class SmartCapture3
{
	/**
	 * Level 0 skips the touch chip entirely, level 1 requires the touch chip to report a finger,
	 * and level 2 and above also run FakeDetect.IsFake.
	 */
	private final static int FAKE_DETECTION_LEVEL_0 = 0;
    private final static int FAKE_DETECTION_LEVEL_1 = 1;
    private final static int FAKE_DETECTION_LEVEL_2 = 2;
    	
    private FakeDetect m_pFakeDetector;
    /**
     * Caches the last state that was requested, so SetLedOn contacts the sensor only on a change;
     * it starts false.
     */
    private boolean m_bLedOn;
    private ISensor m_pFDU;
    /**
     * Previous touch reading, compared in IsLiveFinger so that a finger newly arriving marks the
     * capture as safe.
     */
    private boolean m_bIsLiveFinger;
    
    private int m_iInitBrightness;
    /**
     * When true, the next capture re-applies the initial exposure or brightness. Start sets it,
     * CaptureNormalImage clears it, and CaptureSmartImage sets it according to the smart
     * brightness result.
     */
    private boolean m_bSetInitBrightnessForCapture;
    
    /**
     * When this id equals 4, the initial exposure or brightness is applied on every capture,
     * regardless of the flag above.
     */
    private long m_nDeviceId;
    
    public SmartCapture3(FakeDetect pFakeDetect)
    {
    	m_pFakeDetector = pFakeDetect;
        m_pFDU = m_pFakeDetector.GetFDU();
        m_iInitBrightness = m_pFakeDetector.GetFakeBrightness();
        m_bSetInitBrightnessForCapture = true;
        m_nDeviceId = m_pFakeDetector.GetDeviceId();
    }
    
    /**
     * The return code of the touch query is ignored, and the reading only seeds m_bIsLiveFinger.
     * The LED is switched on here only at level 0.
     */
    public long Start(int fakeDetectionLevel)
    {
    	m_bSetInitBrightnessForCapture = true;
    	boolean[] temp = new boolean[1];
    	m_pFDU.getStatusOfTouchChip(temp);
    	m_bIsLiveFinger = temp[0];
    	
    	if (fakeDetectionLevel == 0)
    	{
    		SetLedOn(true);
    	}
    	else
    	{
    		SetLedOn(false);
    	}
    	
    	return 0;
    }
    
    public long End()
    {
    	SetLedOn(false);
    	return 0;
    }
    
    /**
     * Returns the sensor's result only when the state actually changes, and 0 otherwise. The cache
     * is updated even if setLedOnEx reports an error.
     */
    public long SetLedOn(boolean bLedOn)
    {
    	long nLedResult = 0;
    	if(bLedOn != m_bLedOn)
    	{
    		nLedResult = m_pFDU.setLedOnEx(bLedOn);
        	m_bLedOn = bLedOn;
    	}
    	
    	return nLedResult;
    }
    
    /**
     * Returns whether the finger is treated as live and writes three outputs: whether the capture
     * is safe, the fake score, and an error code (57 for no finger, 62 for fake). Example: at
     * level 1, with a finger present, no capture requested and a previous reading of false, bSafe
     * becomes true because the reading changed.
     */
    private boolean IsLiveFinger(int fakeDetectionLevel, int nFakeDetectResult, boolean bCaptureRequested, boolean[] bSafeResult, int[] nMaxGRDPtr,long[] nResult)
    {
    	boolean bIsLiveFinger = false;
        boolean bSafe = false;
        int[] nTempMaxGRD = new int[1];
        nTempMaxGRD[0] = 0;
        int[] nAverageGRD = new int[1];
        nAverageGRD[0] = 0;
        int[] nFakeScore = new int[1];
        nFakeScore[0] = -1;
        long errorCode = 0;
        
    	// At level 0 the finger is always live, and the capture is safe only when the caller
    	// requested it.
    	if (fakeDetectionLevel == FAKE_DETECTION_LEVEL_0)
    	{
            bIsLiveFinger = true;
            errorCode = 0;
            
    		if (bCaptureRequested)
            {
                bSafe = true;
            }
    	}
        else if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_1)
        {
            boolean[] bOut = new boolean[1];
            bOut[0] = false;
            
            errorCode = m_pFDU.getStatusOfTouchChip(bOut);
            bIsLiveFinger = bOut[0];
            
            if (errorCode == 0)
            {
                if (!bIsLiveFinger)
                {
                    // no finger on the sensor
                    errorCode = 57;
                }
                else
                {
                    if (bCaptureRequested || bIsLiveFinger != m_bIsLiveFinger)
                    {
                        bSafe = true;
                    }
                }                
            }
            
            // Stored even when the query failed, so the next call compares against this reading.
            m_bIsLiveFinger = bIsLiveFinger;
            
            if (errorCode == 0)
            {
            	SetLedOn(true);
                
                if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_2)
                {
                    // Checking Real or Fake
                    boolean IsFake = m_pFakeDetector.IsFake(fakeDetectionLevel, nFakeDetectResult,
                                                             nTempMaxGRD, nAverageGRD, nFakeScore);                

                    // At level 2 and above, IsFake decides the result by overriding the touch-chip
                    // result.
                    bIsLiveFinger = !IsFake;

                    if (IsFake)
                    {
                    	SetLedOn(false);
                        // fake finger detected
                        errorCode = 62;
                    }
                    else
                    {
                        bSafe = true;
                    }
                }
            }
        }
        
        if(bSafeResult != null)
        {
            bSafeResult[0] = bSafe;
        }
        if(nMaxGRDPtr!= null)
        {
            // This output receives the fake score, not a GRD value; it stays -1 whenever IsFake
            // did not run.
            nMaxGRDPtr[0] = nFakeScore[0];
        }
        if(nResult != null)
        {
        	nResult[0] = errorCode;
        }
        
        return bIsLiveFinger;
    }

    /**
     * Below level 1 it reports a finger without querying the chip, so CaptureImage never returns
     * 57 at level 0.
     */
    public long GetStatusOfTouchChip(int fakeDetectionLevel, boolean[] bOut)
    {
        long errorCode = 0;
        boolean[] bTemp = new boolean[1];
        bTemp[0] = false;
                
        if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_1)
        {
        	errorCode = m_pFDU.getStatusOfTouchChip(bTemp);
        }
        else
        {
        	bTemp[0] = true;
            errorCode = 0;
        }
        
        if(bOut != null)
        {
            bOut[0] = bTemp[0];
        }
        
        return errorCode;
    }

    /**
     * Capture errors are returned as they are. After a successful capture, finger presence is
     * checked unless HowToDetectFinger returns 2. A missing finger gives 57, and this also
     * replaces any error code returned by the touch query.
     */
    public long CaptureImage(int fakeDetectionLevel, byte[] imageBuffer, boolean isCaptureWSQImage, int[] nGrayMean, int[] nGrayVar, boolean[] bFingerOn)
    {
        long errorCode = 0;
        boolean[] bfingerPresent = new boolean[1];
        bfingerPresent[0] = false;
        
        errorCode = m_pFDU.captureImage(imageBuffer, isCaptureWSQImage, nGrayMean, nGrayVar, bFingerOn);
        if (errorCode == 0)
        {
            if (m_pFDU.HowToDetectFinger() != 2)
            {
                errorCode = GetStatusOfTouchChip(fakeDetectionLevel, bfingerPresent);
            }
            else
            {
                bfingerPresent[0] = true;
            }
            
            if (!bfingerPresent[0])
            { 
                // no finger on the sensor
                errorCode = 57;
            }
        }
        
        return errorCode;
    }        
    
    /**
     * The exposure is applied at level 2 and above on every call. Below that it is applied only on
     * the first capture after Start (or always for device id 4), and later captures discard frames
     * only when needToCheckLiveFinger is true. The return value of setExposureEx is ignored.
     */
    public long CaptureNormalImage(int fakeDetectionLevel, byte[] imageBuffer, long timeOutMs, boolean needToCheckLiveFinger, boolean bIsCaptureWSQImage)
    {
    	int[] nGrayMean = new int[1];
        int[] nGrayVar = new int[1];
        nGrayMean[0] = 0;
        nGrayVar[0] = 0;
        boolean[] bFingerOn = new boolean[1];
        bFingerOn[0] = true;
        boolean dumpFrames = true;
    	
    	long errorCode = 0;
		
        if (fakeDetectionLevel >= FAKE_DETECTION_LEVEL_2)
        {
            m_pFDU.setExposureEx(timeOutMs, 0);
        }
        else
        {
            if (m_bSetInitBrightnessForCapture || m_nDeviceId == 4)
            {
                m_pFDU.setExposureEx(timeOutMs, 0);
                m_bSetInitBrightnessForCapture = false;
            }
            else
            {
                dumpFrames = needToCheckLiveFinger;
            }
        }
        
        // The IR LED is switched on before any frames are discarded, so the frames that are kept
        // are lit.
        m_pFDU.setIRLedOn();

		if (dumpFrames)
		{
			// discard frames taken before the new exposure applies
			m_pFDU.dumpFrame();
			m_pFDU.dumpFrame();
		}

		errorCode = CaptureImage(fakeDetectionLevel, imageBuffer, bIsCaptureWSQImage, nGrayMean, nGrayVar, bFingerOn);
		
		return errorCode;

	}
    
    /**
     * At level 1 and below it captures once at the initial brightness and measures gray quality
     * itself. At level 2 and above it skips that step and uses the caller's nGrayQuality, which is
     * the fake score from IsLiveFinger. The smart brightness then decides whether to recapture.
     */
    public long CaptureSmartImage(int fakeDetectionLevel, byte[] imageBuffer, int nLiveResult, int nGrayQuality, boolean bIsCaptureWSQImage)
    {
    	boolean[] bOnSignal = new boolean[1];
        bOnSignal[0] = true;
        
    	int[] nGrayMean = new int[1];
        int[] nGrayVar = new int[1];
        nGrayMean[0] = 0;
        nGrayVar[0] = 0;
        boolean[] bFingerOn = new boolean[1];
        bFingerOn[0] = true;
        
        int nSmartBrightness = -1;
        
        long errorCode = 0;
        
        int nDetectorBrightness = m_iInitBrightness;
        
        // The initial brightness is re-applied only on the first capture after Start or for device
        // id 4, followed by two discarded frames.
        if (fakeDetectionLevel <= FAKE_DETECTION_LEVEL_1)
	    {
        	if (m_bSetInitBrightnessForCapture || m_nDeviceId == 4)
        	{
        		errorCode = m_pFDU.setBrightnessEx(nDetectorBrightness, false);
                if (errorCode == 0)
                {
                    m_pFDU.dumpFrame();
                    m_pFDU.dumpFrame();                        
                }
        	}

            if (errorCode == 0)
            {
            	m_pFDU.getStatusOfIRLed(bOnSignal);
				errorCode = CaptureImage(fakeDetectionLevel, imageBuffer, bIsCaptureWSQImage, nGrayMean, nGrayVar, bFingerOn);
            }
            
            if (errorCode == 0)
            {
            	nGrayQuality = m_pFakeDetector.GetGrayQuality(nGrayMean[0], nGrayVar[0], imageBuffer, bFingerOn[0]);
            }
        }
        
        if (errorCode == 0)
        {
        	nSmartBrightness = m_pFakeDetector.GetSmartBrightness(nGrayQuality, nDetectorBrightness, m_iInitBrightness, bOnSignal[0]);
            m_pFDU.setIRLedOn();                
            
            boolean isInFraud = true;
            
            // A non-negative brightness is applied and followed by a recapture. A negative value
            // keeps the first image at level 1 and below, but still captures at level 2 and above,
            // where no image exists yet.
            if (nSmartBrightness >= 0)
            {
                // Set so that the next call returns the sensor to the initial brightness before it
                // measures quality.
                m_bSetInitBrightnessForCapture = true;
                errorCode = m_pFDU.setBrightnessEx(nSmartBrightness, false);
            }
            else
            {
            	m_bSetInitBrightnessForCapture = false;
                if (fakeDetectionLevel <= FAKE_DETECTION_LEVEL_1)
                {
                	isInFraud = false;
                }
                else 
                {
                	isInFraud = true;
                }
            }
                                            
            if (isInFraud && errorCode == 0)
            {
                m_pFDU.dumpFrame();
                m_pFDU.dumpFrame();
				errorCode = CaptureImage(fakeDetectionLevel, imageBuffer, bIsCaptureWSQImage, nGrayMean, nGrayVar, bFingerOn);                    
            }
            
            boolean isLinedImage = false;
            
            if (errorCode == 0)
            {
            	isLinedImage = m_pFakeDetector.IsLinedImage(nGrayMean[0], nGrayVar[0], imageBuffer);
                // Only one retry is made, and the retried image is not checked again for lines.
                if (isLinedImage)
                {
					errorCode = CaptureImage(fakeDetectionLevel, imageBuffer, bIsCaptureWSQImage, nGrayMean, nGrayVar, bFingerOn);
                }
            }
            
            return errorCode;
        }
        
        return errorCode;

    }
    
    /**
     * If IsLiveFinger rejects the finger, its error code (e.g. 57 or 62) is returned and nothing
     * is captured. Otherwise the capture's code is returned. In smart mode the fake score is
     * passed on as the gray quality, and in normal mode the safe flag decides whether frames are
     * discarded.
     */
    public long GetImage(byte[] imageBuffer, int nFakeDetectionLevel, int nFakeDetectResult,
                         long timeOutMs, boolean bCaptureRequested, boolean bIsCaptureWSQImage, boolean smartCaptureMode)
    {
    	long[] nOutput = new long[1];
        nOutput[0] = 0;
        boolean[] bSafe = new boolean[1];
        bSafe[0] = false;
        int[] nMaxGRD = new int[1];
        nMaxGRD[0] = -1;        
        
        boolean isLiveFinger = IsLiveFinger(nFakeDetectionLevel, nFakeDetectResult,
        		bCaptureRequested, bSafe, nMaxGRD, nOutput);        
                        
        if (isLiveFinger)
        {
        	if(smartCaptureMode==true)
        	{
        		nOutput[0] = CaptureSmartImage(nFakeDetectionLevel, imageBuffer, nFakeDetectResult, nMaxGRD[0], bIsCaptureWSQImage);
        	}
        	else
        	{
        		nOutput[0] = CaptureNormalImage(nFakeDetectionLevel, imageBuffer, timeOutMs, bSafe[0], bIsCaptureWSQImage);
        	}        	
        	
        	// At level 0 the LED stays on after capture until End or SetLedOn(false).
        	if (nFakeDetectionLevel >= FAKE_DETECTION_LEVEL_1)
        	{
        		SetLedOn(false);
        	}
        }
        
        return nOutput[0];
    }

    
    /**
     * Performs no action; switching the LED off is handled by End.
     */
    public void close()
    {
    	;
    }
}
