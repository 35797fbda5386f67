/*
 * Wraps an Android USB device that has one interface with one bulk endpoint, and gives the driver
 * a connection for bulk reads and control transfers. fduUSBInitialize must run first, after
 * setDevice and setUsbManager have been called. It checks the device layout and the user's
 * permission, then opens the device and claims its interface. fduUSBBulkRead and
 * fduUSBControlMessage then use the stored endpoint and the shared connection. Methods that return
 * a status return 0 on success and 2 on failure, except fduUSBBulkRead, which returns the raw
 * transfer count.
 */
package ValdaTor.Driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

public class SGUsbInterface
{
	private static final String TAG = "ValdaTor.Driver.SGUsbInterface";

	/**
	 * Both timeouts are in milliseconds, the unit that Android's bulkTransfer and controlTransfer
	 * expect.
	 */
	private static final int TIMEOUT_BULK_MSG = 2000;
	private static final int TIMEOUT_CTRL_MSG = 2000;
	
	/**
	 * This field is static, so all instances share one connection. Calling setConnection or
	 * fduUSBCloseValdaTor on any instance affects all of them.
	 */
	private static UsbDeviceConnection mConnection = null;
	/**
	 * If this is still null when fduUSBInitialize runs, it returns 2 before touching the USB
	 * manager.
	 */
	private UsbDevice mDevice = null;
	private UsbManager mUsbManager = null;
	/**
	 * Set only by fduUSBInitialize, so fduUSBBulkRead needs a successful initialize before it is
	 * called.
	 */
	private UsbEndpoint mEndpointBulk = null;
	
	public void setConnection(UsbDeviceConnection conn)
	{
		mConnection = conn;
	}
	
	public UsbDeviceConnection getConnection()
	{
		return mConnection;
	}
	
	public void setDevice(UsbDevice dev)
	{
		mDevice = dev;
	}
	
	public UsbDevice getDevice()
	{
		return mDevice;
	}
	
	public void setUsbManager(UsbManager um)
	{
		mUsbManager = um;
	}
	
	public UsbManager getUsbManager()
	{
		return mUsbManager;
	}

    public long vidPIDIsValid()
    {
        return 0;
    }

    /**
     * Each check stops at the first failure and returns 2, and 0 comes back only once the
     * interface is claimed. mUsbManager is dereferenced without a null check, so setUsbManager
     * must come first.
     */
    public long fduUSBInitialize() 
    {
        if (mDevice == null) {
            Log.e(TAG, "fduUSBInitialize() - mDevice is null");
            return 2;
        }
        
		UsbDevice dev = mDevice;
		// The accepted layout is exactly one interface holding exactly one bulk endpoint; any
		// other count or endpoint type is rejected.
		if (dev.getInterfaceCount() != 1) {
			Log.e(TAG, "fduUSBInitialize() could not find interface");
			return 2;
		}
		
		UsbInterface intf = dev.getInterface(0);
		// device should have one endpoint
		if (intf.getEndpointCount() != 1) {
			Log.e(TAG, "fduUSBInitialize() could not find endpoint");
			return 2;
		}
		
		// endpoint should be of type bulk
		UsbEndpoint endpoint = intf.getEndpoint(0);
		if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
			Log.e(TAG, "fduUSBInitialize() endpoint is not bulk type.");
			return 2;
		}
		mEndpointBulk = endpoint;
		
		if( mUsbManager.hasPermission(mDevice) ) {
			Log.d(TAG, "fduUSBInitialize() User has permission\n");
			// Any earlier connection is closed before the reopen; because the field is static,
			// this also closes it for every other instance.
			if (mConnection != null) 
				fduUSBCloseValdaTor();

			mConnection = mUsbManager.openDevice(mDevice);
			if( mConnection != null ) {
				Log.d(TAG, "fduUSBInitialize() openDevice SUCCESS\n");
				// Passing true asks Android to detach a kernel driver that may already hold the
				// interface.
				boolean e = mConnection.claimInterface(intf, true);
				if( e ) {
					Log.d(TAG, "fduUSBInitialize() Claimed Interface [0]\n");
					if( mConnection == null || e == false ) {
						Log.e(TAG, "setDevice() open FAIL\n");
						mConnection = null;
						return 2;
					} else {
						Log.d(TAG, "fduUSBInitialize() open SUCCESS\n");
						return 0;
					}
				} else {
					Log.e(TAG, "fduUSBInitialize() Unable to claim Interface [0]\n");
					// Closing here also nulls the shared connection, so later control messages
					// fail fast with 2.
					fduUSBCloseValdaTor();
					return 2;
				}
			} else {
				Log.e(TAG, "fduUSBInitialize() openDevice FAIL\n");
				return 2;
			}
		} else {
			Log.e(TAG, "fduUSBInitialize() User does not have permission\n");
			return 2;
		}
    }
   
    public long fduUSBInitValdaTor()
    {
    	return 0;
    }
    
    public long fduUSBOpenValdaTorDevice(int devid)
    {
    	return 0;
    }
    
    public void fduUSBCloseValdaTor()
    {
    	Log.d(TAG, "fduUSBCloseValdaTor()");
    	// The null check lets this be called repeatedly, and the field is cleared whether or not a
    	// connection existed.
    	if (mConnection != null ) {
    		mConnection.close();
    	}
    	mConnection = null;
    }

    public long fduUSBResetEndpoint()
    {
    	return 0;
    }
    
    public long fduUSBBulkRead(int bufferLen, byte[] buffer)
	{
		// bulkTransfer returns the number of bytes read or a negative value on failure, and that
		// value is passed through unchanged.
		long request = mConnection.bulkTransfer(mEndpointBulk, buffer, bufferLen, TIMEOUT_BULK_MSG);
        if (request < 0) 
        {
        	Log.e(TAG, "fduUSBBulkRead() request failed");
        }
        return request;

	}
    public long fduUSBBulkWrite(int timeout, int bufferLen, byte[] buffer)
	{
		return 0;
	}
    
    public long fduUSBControlMessage(int requestType, int request, int value, int index, byte[] data, int length)
    {
    	// Locks on this instance, so control transfers issued through one object do not
    	// interleave.
    	synchronized (this) {
			// Clamps the request to the buffer, e.g. length 64 with a 16-byte array sends 16.
			if(data != null && length > data.length){
				length = data.length;
			}
    		// A missing connection and a negative transfer result are both reported as 2, with the
    		// request fields logged in hex.
    		if ( mConnection == null || mConnection.controlTransfer(requestType, request, value, index, data, length, TIMEOUT_CTRL_MSG) < 0) {
        		SGLog.e(TAG, "fduUSBControlMessage() request failed");
        		SGLog.e(TAG, "fduUSBControlMessage() requestType[" + Integer.toHexString(requestType) + "] request[" + Integer.toHexString(request) + "] value["+ Integer.toHexString(value)+"] index["+Integer.toHexString(index) + "]length["+Integer.toHexString(length) + "]");
        		return 2;
        	}                	
    	}
    	return 0;
    }
}
