/*
 * Base class for the sensor drivers: it finds a supported USB device by vendor and product id, and
 * wraps vendor control requests sent through an SGUsbInterface for LED, image streaming, serial
 * number, fake-detection level and exposure commands. Subclasses supply opening, capture,
 * firmware-data transfer and brightness handling through the abstract methods. Most helpers return
 * a numeric status, and several also record it in m_ErrorCode, which getError reports.
 * selectDevice must succeed before the control-message helpers, since it sets the device on the
 * USB interface they all use.
 */
package ValdaTor.Driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;

abstract public class ISensor  {
    protected static final int MAX_DEVS = 10;
    protected boolean m_AutoOnFlag;
    protected byte[] m_ImageBuffer;
    protected int m_Brightness;
    protected int m_Contrast;
    protected int m_ExpGain;
    protected long m_ErrorCode;
    /**
     * Product ids compared in selectDevice together with VALDATOR_USB_VID to recognise the three
     * supported device models.
     */
    protected static final int VALDATOR_SDU03P_PID = 0x1000;
    protected static final int VALDATOR_SDU04P_PID = 0x2000;
    protected static final int VALDATOR_U20_PID    = 0x2200;
    private static final int   VALDATOR_USB_VID    = 0x1162;
    /**
     * Device ids accepted by selectDevice, each paired with one product id; 255 matches any of
     * them.
     */
    protected static final int SG_DEV_FDU03 = 4;
    protected static final int SG_DEV_FDU04 = 5;
    protected static final int SG_DEV_FDU05 = 6;
    protected static final int USB = 957;
    protected static final int VXD_SENSOR_CHIP_TYPE_UNKNOWN = 0;
    protected static final int VXD_SENSOR_CHIP_TYPE_PO3130 = 1;
    protected static final int VXD_SENSOR_CHIP_TYPE_PO3130_REV1 = 2;
    protected static final int VXD_SENSOR_CHIP_TYPE_POA030R = 4;
    protected static final int VXD_SENSOR_CHIP_TYPE_SIDO020A = 5;
    protected static final int FAKE_DETECTION_LEVEL_1 = 1;
    protected static final int FAKE_DETECTION_LEVEL_DEFAULT = FAKE_DETECTION_LEVEL_1;
    protected static final int MAX_BRIGHTNESS = 100;
    private static final String TAG = "ValdaTor.Driver.ISensor";

    /**
     * Created at construction and replaceable through setSGUsbInterface; every control-message
     * helper goes through it.
     */
    private SGUsbInterface mSGUsbInterface = new SGUsbInterface();
    protected int m_iFakeDetectionLevel;
    protected boolean m_bIRLedPopulated;
    protected boolean m_bTurnOnIRLed;
    protected boolean m_UseSensor_LED;
    protected long m_howToDetectFinger;

    public ISensor() {

    }

    /**
     * Drops the USB interface and image buffer references before the superclass finalizer runs.
     */
    @Override
    protected void finalize()
            throws Throwable
    {
        mSGUsbInterface = null;
        m_ImageBuffer = null;

        super.finalize();
    }

    public void setSGUsbInterface(SGUsbInterface sgUsbInterface) {
        mSGUsbInterface = sgUsbInterface;
    }

    public SGUsbInterface getSGUsbInterface() {
        return mSGUsbInterface;
    }

    public long getError() {
        return m_ErrorCode;
    }

    /**
     * Returns SGFDX_ERROR_NONE for the first device in the manager's iteration order whose vendor
     * and product ids match devId, after setting it on the USB interface; an empty list or no
     * match returns 55 and stores it in m_ErrorCode.
     */
    public long selectDevice(long devId) {
        final UsbManager usbManager = getSGUsbInterface().getUsbManager();
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if( deviceList.size() <= 0 ) {
            m_ErrorCode = 55;
            return 55;
        }

        Collection<UsbDevice> usbDevList = deviceList.values();
        for(int i=0; i<usbDevList.size(); i++) {
            // Builds a new array from the collection on every pass and picks element i from it.
            UsbDevice aUsbDev = (UsbDevice)usbDevList.toArray()[i];
            int aProductId = aUsbDev.getProductId();

            // 255 selects any supported device
            if( (devId == SG_DEV_FDU03 || devId == 255) &&
                    VALDATOR_USB_VID == aUsbDev.getVendorId() && VALDATOR_SDU03P_PID == aProductId ) {
                Log.d(TAG, "Found SDU03P");
                getSGUsbInterface().setDevice( aUsbDev );
                m_ErrorCode = SGFDxErrorCode.SGFDX_ERROR_NONE;
                return SGFDxErrorCode.SGFDX_ERROR_NONE;
            }
            else if( (devId == SG_DEV_FDU04 || devId == 255) &&
                    VALDATOR_USB_VID == aUsbDev.getVendorId() && VALDATOR_SDU04P_PID == aProductId ) {
                Log.d(TAG, "Found SDU04P");
                getSGUsbInterface().setDevice( aUsbDev );
                m_ErrorCode = SGFDxErrorCode.SGFDX_ERROR_NONE;
                return SGFDxErrorCode.SGFDX_ERROR_NONE;
            }
            else if ( ( devId == SG_DEV_FDU05 || devId == 255 ) &&
                    VALDATOR_USB_VID == aUsbDev.getVendorId() && VALDATOR_U20_PID == aProductId ) {
                Log.d(TAG, "Found U20");
                getSGUsbInterface().setDevice( aUsbDev );
                m_ErrorCode = SGFDxErrorCode.SGFDX_ERROR_NONE;
                return SGFDxErrorCode.SGFDX_ERROR_NONE;
            }
        }
        // Reached when no listed device matched the requested id.
        m_ErrorCode = 55;
        return 55;
    }

    public abstract long closeDevice();
    public abstract long openDevice(long vxd_sn);

    /**
     * Performs a reset by opening the device again with the same serial.
     */
    public long resetDevice(long sn) {
        return openDevice(sn);
    }

    public abstract long getImage(byte[] imageBuffer);
    public abstract long getImageEx(byte[] imageBuffer, long timeout, long targetIntensity, long referenceValue);
    public abstract long captureImage(
            byte[] imageBuffer, boolean fingerOnTest, int[] pRecommendedTimeOut, int[] currentTimeOut, boolean[] pRecommendedLfdBlock);
    public abstract long getDeviceInfo(DeviceInfoParam param);

    /**
     * Sends vendor request 17 with wValue 1 for on and 0 for off; a null interface or a failed
     * transfer stores and returns 2.
     */
    protected long setLedOnEx(boolean turnOnLed) {
        if(getSGUsbInterface() == null) {
            m_ErrorCode = 2;
            return 2;
        }

        m_ErrorCode = SGFDxErrorCode.SGFDX_ERROR_NONE;
        // When the sensor LED is disabled, any request becomes a request to turn it off.
        if( m_UseSensor_LED == false ) {
            turnOnLed = false;
        }
        if( getSGUsbInterface().fduUSBControlMessage(
                64, 17,
                turnOnLed == true? 1: 0, 0, null, 0) != SGFDxErrorCode.SGFDX_ERROR_NONE) {
            m_ErrorCode = 2;
            return 2;
        }
        return m_ErrorCode;
    }

    public long setLedOn(boolean turnOnLed) {
        return setLedOnEx(turnOnLed);
    }

    public abstract long setExposureEx(long mean, long gain);

    /**
     * Values above 100 are rejected with 3 without touching m_ErrorCode; smaller values, including
     * negative ones, pass to setBrightnessEx, whose result is stored.
     */
    public long setBrightness(int brightness) {
        if(brightness > MAX_BRIGHTNESS) {
            return 3;
        }
        m_ErrorCode = setBrightnessEx(brightness, true);
        return m_ErrorCode;
    }

    public abstract long setBrightnessEx(int brightness, boolean updateApplicationState);
    public abstract void writeData(byte command, byte sizeToWrite);

    /**
     * Returns the bcdDevice field of the device descriptor, or 0 if the descriptor could not be
     * read.
     */
    protected long getFirmwareVersion() {
        USBDeviceDescriptor desc = new USBDeviceDescriptor();
        if(getDeviceDescriptor( desc) != SGFDxErrorCode.SGFDX_ERROR_NONE)
            return (short)0;
        return desc.bcdDevice;
    }

    /**
     * Only a result below SGFDX_ERROR_NONE counts as a failure here; any other value leads on to
     * parsing the 18 bytes.
     */
    protected long getDeviceDescriptor(USBDeviceDescriptor desc) {
        int size = 18;
        byte[] descriptor = new byte[size];
        // standard GET_DESCRIPTOR request for the device descriptor
        if (getSGUsbInterface().fduUSBControlMessage(
                128,
                6,
                256, 0, descriptor, size) < SGFDxErrorCode.SGFDX_ERROR_NONE) {
            return 2;
        }

        // USB descriptors store multi-byte fields little-endian, so each one is built from the
        // high byte shifted left by 8, then the low byte masked with 0xff so its sign extension
        // cannot set the upper bits.
        desc.bLength = descriptor[0];
        desc.bDescriptorType = descriptor[1];
        desc.bcdUSB = descriptor[3];
        desc.bcdUSB <<= 8;
        desc.bcdUSB |= (short)(descriptor[2] & 0xff);
        desc.bDeviceClass = descriptor[4];
        desc.bDeviceSubClass = descriptor[5];
        desc.bDeviceProtocol = descriptor[6];
        desc.bMaxPacketSize0 = descriptor[7];
        desc.idVendor = descriptor[9];
        desc.idVendor <<= 8;
        desc.idVendor |= (short)(descriptor[8] & 0xff);
        desc.idProduct = descriptor[11];
        desc.idProduct <<= 8;
        desc.idProduct |= (short)(descriptor[10] & 0xff);
        // For example, byte 12 = 0x34 and byte 13 = 0x12 give bcdDevice 0x1234.
        desc.bcdDevice = descriptor[13];
        desc.bcdDevice <<= 8;
        desc.bcdDevice |= (short)(descriptor[12] & 0xff);
        desc.iManufacturer = descriptor[14];
        desc.iProduct = descriptor[15];
        desc.iSerialNumber = descriptor[16];
        desc.bNumConfigurations = descriptor[17];

        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    public long HowToDetectFinger() {
        return m_howToDetectFinger;
    }

    /**
     * Defaults to level 1 and asks the device only when an IR LED is populated; a failed request
     * keeps the default.
     */
    protected int vxdGetFakeDetectionLevel() {
        long ret = FAKE_DETECTION_LEVEL_1;
        if( m_bIRLedPopulated == true ) {
            // Four bytes are allocated, but only one is requested, and only buffer[0] is used, as
            // a signed byte.
            byte []buffer = { 0, 0, 0, 0 };
            int dwLen = 1;
            // Request type 192 is a device-to-host vendor request, and 64, used elsewhere, is
            // host-to-device.
            if( getSGUsbInterface().fduUSBControlMessage( 192, 49,
                    0, 0, buffer, dwLen) == SGFDxErrorCode.SGFDX_ERROR_NONE ) {
                ret = buffer[0];
            }
        }

        return (int)ret;
    }

    protected long vxdStartSendingImage() {
        if(getSGUsbInterface().fduUSBControlMessage(
                64, 1,
                0, 0, null, 0) != SGFDxErrorCode.SGFDX_ERROR_NONE )
            return 2;
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    protected long vxdStopSendingImage() {
        if(getSGUsbInterface().fduUSBControlMessage(
                64, 2,
                0, 0, null, 0) != SGFDxErrorCode.SGFDX_ERROR_NONE )
            return 2;
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    /**
     * True only for the id 4.
     */
    protected boolean vxdIsIRLedPopulated(long vxd_id) {
        if( vxd_id == 4 ) {
            return true;
        }
        return false;
    }	//	vxdIsIRLedPopulated()

    /**
     * A null array returns 3; otherwise the stored IR LED flag is copied into element 0 and
     * SGFDX_ERROR_NONE is returned.
     */
    protected long getStatusOfIRLed(boolean[] turnOnLED) {
        long ret;
        if (turnOnLED == null) {
            ret = 3;
        } else {
            ret = SGFDxErrorCode.SGFDX_ERROR_NONE;
        }
        if (ret == SGFDxErrorCode.SGFDX_ERROR_NONE) {
            turnOnLED[0] = m_bTurnOnIRLed;
        }
        return ret;
    }

    /**
     * Always returns 4 here; subclasses may override it.
     */
    protected long setIRLedOnEx(boolean turnOnLed) {
        return 4;
    }

    /**
     * Stores the transfer result itself in m_ErrorCode rather than mapping it to a fixed code.
     */
    protected long vxdSetIrLedOn(boolean turnOnLed) {
        m_ErrorCode = getSGUsbInterface().fduUSBControlMessage(
                64, 18,
                turnOnLed ? 1 : 0, 0, null, 0);
        return m_ErrorCode;
    }

    /**
     * Dispatches to the write or read helper; in both cases sn must hold at least 15 bytes.
     */
    public long ReadWriteSN(byte[] sn, boolean bWrite)
    {
        if( bWrite == true )
            return vxdWriteSerialNum( sn );
        else
            return vxdReadSerialNum( sn );
    }

    /**
     * Reads 30 bytes and keeps the bytes at even indexes, so bytes 'A', 0, 'B', 0 give 'A', 'B';
     * only a result below SGFDX_ERROR_NONE counts as failure.
     */
    protected long vxdReadSerialNum(byte[] pbBuf) {
        int dwLen = 15 * 2;	// unicode
        byte []buffer = new byte[dwLen];
        if(getSGUsbInterface().fduUSBControlMessage(
                192, 37,
                0, 0, buffer, dwLen) < SGFDxErrorCode.SGFDX_ERROR_NONE) {
            return 2;
        }

        // each character takes 2 bytes
        for(int i=0; i<15; i++) {
            pbBuf[i] = buffer[i*2];
        }
        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    /**
     * Spreads 15 bytes into the even indexes of a 30-byte buffer, leaving the odd indexes zero,
     * and sends it with vendor request 37.
     */
    protected long vxdWriteSerialNum(byte[] pbBuf) {
        int dwLen = 15 * 2;	// unicode
        byte []buffer = new byte[dwLen];

        // each character takes 2 bytes
        for(int j=0; j<dwLen; j++) {
            buffer[j] = 0;
        }
        for(int i=0; i<15; i++) {
            buffer[i*2] = pbBuf[i];
        }

        if(getSGUsbInterface().fduUSBControlMessage(
                64, 37,
                0, 0, buffer, dwLen) < SGFDxErrorCode.SGFDX_ERROR_NONE) {
            return 2;
        }

        return SGFDxErrorCode.SGFDX_ERROR_NONE;
    }

    /**
     * Always returns 4 here; subclasses may override it.
     */
    protected long resetCMOSImager() {
        return 4;
    }

    /**
     * Applies the stored IR LED flag through setIRLedOnEx.
     */
    protected long setIRLedOn() {
        return setIRLedOnEx( m_bTurnOnIRLed );
    }

    /**
     * Sends the low 32 bits of value as four bytes, most significant first; any nonzero transfer
     * result gives 51, success gives 0.
     */
    protected long vxdSetExposureByCommand( long value) {
        byte valueArray[] = new byte[4];
        // For example, 0x01020304 becomes bytes 1, 2, 3, 4, and higher bits of the long are
        // dropped by the masks.
        valueArray[0] = (byte)((value & 0xff000000) >> 24);
        valueArray[1] = (byte)((value & 0x00ff0000) >> 16);
        valueArray[2] = (byte)((value & 0x0000ff00) >> 8);
        valueArray[3] = (byte)(value & 0x000000ff);

        if( getSGUsbInterface().fduUSBControlMessage(
                64, 64,
                0, 0, valueArray, 4) != 0 )
            return 51;
        return 0;
    }

    public abstract long dumpFrame();

    public abstract long WriteFWData(byte[] wBuf, int nLen, boolean write);

    public abstract long getStatusOfTouchChip(boolean []blc_on);

    public abstract long captureImage(byte[] imgBuf, boolean ignorePause, boolean blocking,
                                 int[] pRecommendedTimeout, int[] currentTimeout, boolean[] pRecommendedLfdBlock);

    public abstract  long close();

}
