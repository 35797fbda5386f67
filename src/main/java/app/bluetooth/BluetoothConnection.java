/*
 * Keeps one RFCOMM link to a remote device and exchanges byte commands over it. connect or
 * connectDevice opens the socket and publishes its streams into AppConstants.inputStream and
 * AppConstants.outputStream, which every read and write method here uses; disconnect,
 * closeStreams, closeAndDisable and releaseSocket close those streams and null them out.
 * sendCommandFull can wrap a payload in a header, toggle, length and XOR-checksum frame through
 * buildFrame or buildAltFrame, writes it, then reads either a fixed byte count or one framed reply
 * through readFrame. Toggle bytes alternate between 0x00 and 0x40 per frame, and resetDevice puts
 * them and the sequence number back to their starting values. Most calls sleep through pause, so
 * they block the caller for up to several seconds.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import app.prefs.PreferenceStore;

import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.ByteCollector;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.DeviceState;
import com.ralvario.finosdk.helpers.HexUtil;
import com.ralvario.finosdk.helpers.StringBytesUtil;
import com.ralvario.finosdk.helpers.Utils;

import app.bluetooth.ModeSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

public class BluetoothConnection {


	/**
	 * Set lazily by getInstance; sendCommandFull and readSerialNumber call pause through it, so
	 * getInstance must have run before them.
	 */
	public static BluetoothConnection instance;
	public static final int sdkVersion = Build.VERSION.SDK_INT;

	public BluetoothSocket socket = null;
	public BluetoothDevice device = null;

	/**
	 * Only written by resetSequence, which puts it back to 1.
	 */
	public static byte sequenceNo = 1;
	public static BluetoothDevice remoteDevice;
	public static Vector buffer = new Vector(1);
	/**
	 * Scratch area shared by buildFrame and buildAltFrame: 3 leading bytes, the payload and one
	 * checksum byte, so it fits a payload of at most 252 bytes.
	 */
	public byte[] frameBuffer = new byte[256];
	/**
	 * Toggle byte for buildFrame; flips between 0x00 and 0x40 after each frame and resetSendToggle
	 * puts it back to 0.
	 */
	public byte sendToggle = 0;
	public byte sendHeader = 0x42;
	/**
	 * Toggle byte written into the frames that buildAltFrame produces, flipped the same way as
	 * sendToggle.
	 */
	public byte recvToggle = 0;
	public byte recvHeader = 0x42;
	public byte[] lastResponse = null;
	public byte[] response = null;
	public int status = 2;
	public static boolean initialized = false;
	public static int[] crcTable = {0, 8464, 16928, 25392, 33856, 42320, 50784, 59248, 2177, 10641, 19105, 27569, 36033, 44497,
			52961, 61425, 12562, 4098, 29490, 21026, 46418, 37954, 63346, 54882, 14739, 6275, 31667, 23203, 48595,
			40131, 65523, 57059, 25124, 17204, 8196, 276, 58980, 51060, 42052, 34132, 27301, 19381, 10373, 2453, 61157,
			53237, 44229, 36309, 21302, 29222, 4374, 12294, 55158, 63078, 38230, 46150, 23479, 31399, 6551, 14471,
			57335, 65255, 40407, 48327, 50248, 58712, 34408, 42872, 16392, 24856, 552, 9016, 52425, 60889, 36585, 45049,
			18569, 27033, 2729, 11193, 62810, 54346, 46970, 38506, 28954, 20490, 13114, 4650, 64987, 56523, 49147,
			40683, 31131, 22667, 15291, 6827, 42604, 34684, 58444, 50524, 8748, 828, 24588, 16668, 44781, 36861, 60621,
			52701, 10925, 3005, 26765, 18845, 38782, 46702, 54622, 62542, 4926, 12846, 20766, 28686, 40959, 48879,
			56799, 64719, 7103, 15023, 22943, 30863, 34961, 43393, 51889, 60321, 3281, 11713, 20209, 28641, 32784,
			41216, 49712, 58144, 1104, 9536, 18032, 26464, 47491, 39059, 64419, 55987, 15811, 7379, 32739, 24307, 45314,
			36882, 62242, 53810, 13634, 5202, 30562, 22130, 60085, 52133, 43157, 35205, 28405, 20453, 11477, 3525,
			57908, 49956, 40980, 33028, 26228, 18276, 9300, 1348, 56231, 64183, 39303, 47255, 24551, 32503, 7623, 15575,
			54054, 62006, 37126, 45078, 22374, 30326, 5446, 13398, 19673, 28105, 3833, 12265, 51353, 59785, 35513,
			43945, 17496, 25928, 1656, 10088, 49176, 57608, 33336, 41768, 32203, 23771, 16363, 7931, 63883, 55451,
			48043, 39611, 30026, 21594, 14186, 5754, 61706, 53274, 45866, 37434, 12029, 4077, 27869, 19917, 43709,
			35757, 59549, 51597, 9852, 1900, 25692, 17740, 41532, 33580, 57372, 49420, 8175, 16127, 24015, 31967, 39855,
			47807, 55695, 63647, 5998, 13950, 21838, 29790, 37678, 45630, 53518, 61470};


	/**
	 * Framing happens only when careResponse or waitForPacket is set; otherwise command is written
	 * as given. After writing, a positive timeout is read as an exact byte count (timeout 4 gives
	 * four blocking reads); otherwise waitForPacket returns one frame from readFrame, and with
	 * neither the result is null. Any exception disconnects and yields null. param1, param6 and
	 * param7 are not read.
	 */
	public byte[]  sendCommandFull(String param1, byte[] command, byte timeout,  boolean careResponse, boolean waitForPacket, boolean param6, boolean param7){
		pause(200);
		if(careResponse || waitForPacket) {
			// protocolMode 1 selects buildFrame with sendHeader and sendToggle; every other value,
			// including the -1 set by connectDevice, selects buildAltFrame.
			if (DeviceState.protocolMode == 1) {
				command= buildFrame(command);
			}else {
				command= buildAltFrame(command);
			}
		}
		ByteCollector retData= new ByteCollector();
		try {
			AppConstants.outputStream.write(command);
			AppConstants.outputStream.flush();
			instance.pause(100);
			if(timeout>0)
			{
				for (byte i = 0; i < timeout; i++) {
					// read() returns -1 at end of stream, which the byte cast stores as 0xFF
					// instead of ending the loop.
					retData.append((byte) AppConstants.inputStream.read());
				}
				return retData.toByteArray();
			}
			else if(waitForPacket)
			{
				return readFrame();
			}
		}catch (Exception e){
			disconnect();
		}


		return null;
	}

	/**
	 * Returns the adapter call's result only when a change is requested; enable() starts the
	 * change and returns before it completes, and connect pauses 1 s after calling this.
	 */
	public boolean setBluetoothEnabled(boolean enable) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		boolean isBEnabled = adapter.isEnabled();
		if (enable && !isBEnabled) {
			return adapter.enable();
		}

		if (!enable && isBEnabled) {
			return adapter.disable();
		}

		// No need to change bluetooth state
		return true;
	}

	public static BluetoothConnection getInstance() {
		if (instance == null) {
			instance = new BluetoothConnection();
		}
		return instance;
	}
	/**
	 * Returns 0 on success or when already connected, 1 on most failures, and the AppConstants
	 * error codes for a bad name or a disabled adapter. The same deviceName is both length-checked
	 * and passed whole to getRemoteDevice.
	 */
	public int connect(Context ctx, String deviceName) {
		setBluetoothEnabled(true);
		pause(1000);

		String MAC = "";
		try {
			// With "AA:BB:CC:DD:EE:FF" there is no '-', so indexOf gives -1, substring(0) keeps
			// all 17 characters and the length check passes.
			MAC = deviceName.substring(deviceName.indexOf('-') + 1).trim();
			if (MAC.length() == 0 || MAC.length() < 12 || MAC.equals("00000000000"))
				return AppConstants.errorInvalidId;
		} catch (Exception e) {
			return AppConstants.errorInvalidId;
		}

		// An existing socket with connectionState 0 counts as connected; the link itself is not
		// checked.
		if (socket != null && AppConstants.connectionState == 0) {
			return 0;
		}

		if (Utils.mBluetoothAdapter == null) {
			return 1;
		}

		if (!Utils.mBluetoothAdapter.isEnabled()) {
			return AppConstants.errorBluetoothDisabled;
		}

		if (Utils.mBluetoothAdapter.isEnabled()) {
			UUID MY_UUID;
			try {

				device = Utils.mBluetoothAdapter
						.getRemoteDevice(deviceName);
				remoteDevice = device;
				// Serial Port Profile UUID
				MY_UUID = UUID
						.fromString("00001101-0000-1000-8000-00805F9B34FB");
			} catch (Exception e) {
				AppConstants.connectionState = 1;
				return 1;
			}
			try {
				socket = remoteDevice
						.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (Exception e) {
			}

			// After a failed connect it waits 2 s and tries once more on a fresh socket; a failure
			// of that attempt is swallowed, so the stream lookup below decides the result.
			try {
				socket.connect();
			}catch (Exception ex){
				try{
					getInstance().pause(2000);
				}
				catch (Exception ex0){
					AppConstants.connectionState = 1;
					return 1;
				}

				try{
					socket.close();
					socket = remoteDevice
							.createRfcommSocketToServiceRecord(MY_UUID);
					socket.connect();
				}
				catch (Exception ex3){

				}
			}

			InputStream inputStream = null;
			OutputStream outputStream = null;
			boolean isGenuine = false;
			// isGenuine records whether both streams were obtained; an IOException leads to the
			// failure branch below, any other exception returns 1 at once.
			try {
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();
				isGenuine = true;
			} catch (IOException e) {
				isGenuine = false;
			} catch (Exception e) {
				AppConstants.connectionState = 1;
				return 1;
			}
			try {
				AppConstants.inputStream = inputStream;
				AppConstants.outputStream = outputStream;
			} catch (Exception ex1) {
			}
			if (isGenuine) {
				// The reset and the 10 s wait run only while BT_RESET_FLAG is unset, and the wait
				// runs even when the mode is not 1; setting the flag skips both on later connects.
				if (!PreferenceStore.getInstance().getBoolean(PreferenceStore.PrefKey.BT_RESET_FLAG, false)) {
					if (ModeSettings.getInstance().getMode() == 1) {
						getInstance().resetDevice();
					}
					getInstance().pause(10*1000);
					PreferenceStore.init(ctx).setBoolean(PreferenceStore.PrefKey.BT_RESET_FLAG, true);
				}
				AppConstants.connectionState = 0;
				return 0;
			} else {
				AppConstants.connectionState = 1;
				return 1;
			}
		}
		AppConstants.connectionState = 1;
		return 1;
	}

	/**
	 * An exception partway through, such as a null stream, skips the remaining closes, but the
	 * catch still nulls the socket and both streams and marks the state 1.
	 */
	public void disconnect() {
		try {
			AppConstants.connectionState = 1;
			socket.close();
			socket = null;
			AppConstants.inputStream.close();
			AppConstants.inputStream = null;
			AppConstants.outputStream.close();
			AppConstants.outputStream = null;
		} catch (Exception e) {
			AppConstants.connectionState = 1;
			socket = null;
			AppConstants.inputStream = null;
			AppConstants.outputStream = null;
		}
	}

	/**
	 * Checks each resource for null and closes output before input; if a close throws, the later
	 * resources and connectionState are left as they were.
	 */
	public void closeStreams() {
		try {
			if (AppConstants.outputStream != null) {
				AppConstants.outputStream.close();
				AppConstants.outputStream = null;
			}
			if (AppConstants.inputStream != null) {
				AppConstants.inputStream.close();
				AppConstants.inputStream = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			AppConstants.connectionState = 1;

		} catch (Exception e) {

		}
	}

	/**
	 * Closes in the same order as closeStreams, then turns the adapter off; an exception while
	 * closing skips disabling.
	 */
	public void closeAndDisable() {
		try {
			if (AppConstants.outputStream != null) {
				AppConstants.outputStream.close();
				AppConstants.outputStream = null;
			}
			if (AppConstants.inputStream != null) {
				AppConstants.inputStream.close();
				AppConstants.inputStream = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			AppConstants.connectionState = 1;
			setBluetoothEnabled(false);
		} catch (Exception e) {

		}
	}

	/**
	 * The command goes out unframed with timeout 0 and waitForPacket false, so sendCommand returns
	 * null and the reply is collected here after a further 300 ms.
	 */
	public String readSerialNumber() {
		String serialNumber = "";

		pause(200);

		lastResponse = sendCommand("Serial Number", StringBytesUtil.hexToBytes("8ACD9904"), (byte) 0, false, false);

		try {
			instance.pause(300);
			ByteCollector collector = new ByteCollector();
			int available;
			while ((available = AppConstants.inputStream.available()) > 0) {
				for (byte i = 0; i < available; i++) {
					collector.append((byte) AppConstants.inputStream.read());
				}
			}

			serialNumber = HexUtil.bytesToHex(collector.toByteArray());
			// Drops the first 3 and the last byte of the reply: a 10-byte reply gives 20 hex
			// characters, and characters 6 to 17 keep the middle 6 bytes. With fewer than 4 bytes
			// the substring throws after serialNumber already holds the raw hex, and that hex is
			// returned.
			serialNumber = serialNumber.substring(6, serialNumber.length() - 2);

			serialNumber = StringBytesUtil.hexToAscii(serialNumber);
		} catch (Exception e) {
			DebugLogger.log("Serial Number Exception-" + e.toString());
		}
		return serialNumber.trim();
	}

	/**
	 * Sends the reset unframed and discards the bytes already waiting. If the stream is missing,
	 * the toggles keep their values, but the sequence number and lastStatus are reset regardless.
	 */
	public void resetDevice() {
		final byte[] cmdLive = StringBytesUtil.hexToBytes("8AC804");
		pause(200);
		lastResponse = sendCommand("Reset", cmdLive, (byte) 0x00, false, false);

		try {
			int bytes = AppConstants.inputStream.available();
			if (bytes > 0) {
				AppConstants.inputStream.skip(bytes);
			}
			resetSendToggle();
			resetRecvToggle();
		} catch (Exception e) {
		}

		resetSequence();
		resetRecvHeader();
	}

	/**
	 * Passes false for param6 and param7 and turns any escaping exception into null.
	 */
	public byte[] sendCommand(String param1, byte[] command, byte timeout, boolean careResponse, boolean waitForPacket) {
		try {
			return sendCommandFull(param1, command, timeout, careResponse, waitForPacket, false, false);
		} catch (Exception e) {
		}

		return null;
	}

	// call this if Reset happens
	public void resetSequence() {
		sequenceNo = (byte) 1;

	}

	/**
	 * Keeps reading while more than one byte was counted before the current read, so it stops
	 * after the last byte it saw waiting; returns null when nothing is waiting at the start or a
	 * read fails.
	 */
	public byte[] readAvailable() {
		ByteCollector collector = new ByteCollector();
		try {
			if (AppConstants.inputStream.available() != 0) {
				int available;
				do {
					available = AppConstants.inputStream.available();
					if (available == 0) break;
					collector.append((byte) AppConstants.inputStream.read());
				} while (available > 1);
				return collector.toByteArray();
			} else
				return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Repeats until readAvailable returns null, meaning nothing is waiting or a read failed.
	 */
	public void drain() {
		byte[] chunk;
		do {
			chunk = readAvailable();
		} while (chunk != null);

	}

	/**
	 * Same layout as buildFrame but with recvHeader and recvToggle; len equals data.length modulo
	 * 256 through the byte cast and hex round trip, so 3 payload bytes give len 3 and a 7-byte
	 * frame.
	 */
	public byte[] buildAltFrame(byte[] data) {
		int len = Integer.valueOf(HexUtil.byteToHex((byte) data.length), 16);
		byte dataLen = (byte) data.length;
		frameBuffer[0] = recvHeader;
		frameBuffer[1] = recvToggle;
		frameBuffer[2] = dataLen;

		for (int i = 0; i < len; i++) {
			frameBuffer[3 + i] = data[i];
		}

		frameBuffer = appendChecksum(frameBuffer, len + 3);
		if (recvToggle == 0) {
			recvToggle = (byte) 0x40;
		} else {
			recvToggle = (byte) 0x00;
		}

		byte[] b = new byte[3 + 1 + len];
		System.arraycopy(frameBuffer, 0, b, 0, b.length);
		return b;
	}

	/**
	 * Expects 3 leading bytes, the third being the payload length, then that many bytes plus one
	 * checksum byte. With length 0x05, i becomes 1 + 6 - 1 = 6 after the third byte, giving 9
	 * bytes in all. The checksum is not verified here.
	 */
	public byte[] readFrame() throws java.io.IOException {

		ByteCollector collector = new ByteCollector();
		boolean isHeader = true;
		int i = 3;
		while (i > 0) {
			byte readByte = 0;
			readByte = (byte) AppConstants.inputStream.read();
			collector.append(readByte);

			// the third byte holds the payload length; read the payload and the checksum after it
			if (i == 1 && isHeader) {
				int data = readByte & 0xFF;
				i += (1 + data);
				isHeader = false;
			}
			i--;
		}
		byte[] retData = collector.toByteArray();
		return retData;
	}

	/**
	 * Touches no header field; only AppConstants.lastStatus is set to -1.
	 */
	public final void resetRecvHeader() {
		AppConstants.lastStatus = (byte) -1;
	}

	/**
	 * Each stream close has its own try, so one failed close does not stop the others; an
	 * IOException from getInputStream or getOutputStream ends the method early.
	 */
	public final void releaseSocket() {
		try {
			if (socket.getInputStream() != null) {
				try {
					socket.getInputStream().close();
				} catch (Exception e) {
				}
				AppConstants.inputStream = null;
			}

			if (socket.getOutputStream() != null) {
				try {
					socket.getOutputStream().close();
				} catch (Exception e) {
				}

				AppConstants.outputStream = null;
			}

			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
				}

				socket = null;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike connect, it does not check the adapter or the BT_RESET_FLAG preference. It returns
	 * true only after both streams are published.
	 */
	public boolean connectDevice(BluetoothDevice device) {
		boolean result = false;
		this.device = device;
		remoteDevice = device;
		UUID MY_UUID = UUID
				.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			socket = device
					.createRfcommSocketToServiceRecord(MY_UUID);
		} catch (Exception e) {
			return result;
		}

		try {
			socket.connect();
		}catch (Exception e){
			this.releaseSocket();
			getInstance().pause(2000);
			try{
				socket.close();
				socket = device
						.createRfcommSocketToServiceRecord(MY_UUID);
				socket.connect();
			}
			catch (Exception ex2){
				return result;
			}
		}
		try{
			InputStream inputStream = socket.getInputStream();
			OutputStream outputStream = socket.getOutputStream();
			AppConstants.inputStream = inputStream;
			AppConstants.outputStream = outputStream;
			// -1 selects buildAltFrame for framed commands until protocolMode is set to 1. Unlike
			// connect, this always waits 10 s.
			DeviceState.protocolMode = -1;
			if (ModeSettings.getInstance().getMode() == 1) {
				getInstance().resetDevice();
			}

			getInstance().pause(10000);
			return true;

		}catch (IOException e){
			return result;
		}
	}

	public void resetSendToggle() {
		sendToggle = 0;
	}

	public void resetRecvToggle() {
		recvToggle = 0;
	}

	/**
	 * Builds into the shared frameBuffer, then copies out only the 4 + len used bytes into a new
	 * array. The first frame after a reset carries toggle 0x00 and the next carries 0x40.
	 */
	public byte[] buildFrame(byte[] commandAPDU) {
		int len = Integer.valueOf(HexUtil.byteToHex((byte) commandAPDU.length), 16);
		byte dataLen = (byte) commandAPDU.length;
		frameBuffer[0] = sendHeader;
		frameBuffer[1] = sendToggle;
		frameBuffer[2] = dataLen;

		for (int i = 0; i < len; i++) {
			frameBuffer[3 + i] = commandAPDU[i];
		}

		frameBuffer = appendChecksum(frameBuffer, len + 3);
		if (sendToggle == 0) {
			sendToggle = (byte) 0x40;
		} else {
			sendToggle = (byte) 0x00;
		}

		byte[] b = new byte[3 + 1 + len]; // header(1) => toggle(1)
		// => length(1) =>
		// data(len) =>
		// xor checksum(1)
		System.arraycopy(frameBuffer, 0, b, 0, b.length);
		return b;
	}

	/**
	 * XORs data[0] to data[len-1] and stores the result at data[len] in the same array, so len
	 * must be below data.length. For 0x42, 0x00, 0x01, 0x10 the checksum is 0x53.
	 */
	public static byte[] appendChecksum(byte[] data, int len) {
		byte b = 0;
		for (int i = 0; i < len; i++) {
			b ^= data[i];
		}

		data[len] = b;
		return data;
	}

	/**
	 * An interrupt ends the sleep early and is only printed; the thread's interrupt status is not
	 * restored.
	 */
	public void pause(int millis) {
		try {
			Thread.sleep((long) millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}


}
