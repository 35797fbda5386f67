/*
 * Drives a card terminal over Bluetooth. A single shared manager searches for and pairs devices,
 * starts connecting on a new thread through ConnectTask, and then exchanges framed commands with
 * the terminal through its BlueConnector. Each command method builds a hex TLV payload with
 * buildTlvEntry and wraps it with ApduBuilder.buildApdu, using a two-byte command code and the
 * shared sequence number. It keeps the frame in lastCommand and calls sendAndReceive, which
 * returns null, a bare two-byte "07" reply, or the frame body once parseResponse has checked its
 * LRC. Callers read the ASCII status in body bytes 4 and 5 and report it under key "0000" (0000
 * success, 0001 failure, 0002 for "07", plus a few command-specific codes), merging any TLV data
 * that follows the six-byte head. getInstance must run first, since it stores the context and
 * registers the broadcast receiver, and every command shares the sequence counter, lastCommand and
 * the paging fields used by the user-info read.
 */
package app.blue.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.rentevan.pos.library.inter.AFDevice;
import com.rentevan.pos.library.inter.BlueStateListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pos.bluetooth.sdk.core.callback.ResultCallback;
import pos.bluetooth.sdk.core.connect.BlueConnector;
import pos.bluetooth.sdk.core.util.ApduBuilder;
import pos.bluetooth.sdk.core.util.PosUtil;
import pos.bluetooth.sdk.core.util.TlvNode;
import pos.common.lang.text.StringUtil;

/**
 * 蓝牙连接管理类
 * 
 */
public final class BlueManager {

	private static String TAG = "BlueManager";
	private static int retryCount = 1;
	/** 上下文引用 */
	private static WeakReference<Context> contextRef;
	/** 日期格式化 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyMMdd");
	/** 时间格式化 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HHmmss");
	/** 连接者 */
	public BlueConnector connector;
	/** 蓝牙连接管理实例 */
	private static BlueManager instance;
	/** 状态监听器 */
	private BlueStateListener stateListener;
	/** 结果回调接口 */
	private ResultCallback resultCallback;
	/** 当前连接的设备 */
	private AFDevice currentDevice;
	/** 指令列表 */
	private List<String> commandList = null;
	/** 消息列表 */
	public List<String> stringList = null;
	/** 是否是蓝牙低功耗连接方式 */
	private boolean bleMode = false;

	/** 搜索到的设备列表 */
	public List<AFDevice> devices = new ArrayList<AFDevice>();
	/** 蓝牙适配器 */
	public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/** 是否已经注册 */
	private boolean receiverRegistered;
	/** 广播接收者，接收蓝牙状态变化 */
	private BroadcastReceiver bluetoothReceiver = new BlueReceiver(this);
	/** 是否正在搜索 */
	public boolean discovering = false;
	/** 指令序列号 */
	private char sequence = 0x00;
	/** 上一条发送的指令 */
	private byte[] lastCommand = null;
	/** 分包最大值 */
	private int blockSize = 256;
	/** 包序号 */
	private int packetIndex = 1;
	/** 累计长度 */
	private int totalLength = 0;
	/** 读取偏移量 */
	private int readOffset = 0;
	/** 当前已读取长度 */
	private int currentLength = 0;
	/** 本次读取长度 */
	private int readLength = 0;
	/** 结果集合 */
	private Map<String, String> resultMap = new HashMap<String, String>();

	/** 处理蓝牙连接状态的消息 */
	public Handler handler = new BlueHandler(this);
	/** 选定的 pos 机蓝牙地址 */
	public String pendingAddress;
	/** 超时时间 */
	public long pendingTime;

	/**
	 * 创建蓝牙连接管理类实例
	 * 
	 * @param context
	 *            上下文
	 * @param stateListener
	 *            状态监听器
	 * @return BlueManager 蓝牙连接管理类实例
	 */
	public static BlueManager getInstance(Context context,
			BlueStateListener stateListener) {
		// Stores the context on every call, even when the singleton already exists, so receiver
		// registration and connecting use the context passed most recently. Because the reference
		// is weak, the caller must keep that context alive; otherwise the contextRef.get() calls
		// in regisitMyReceiver, unregisterReceiver2 and connectNoneNameDevice get null.
		contextRef = new WeakReference<Context>(context);
		// The manager is built only once. Later calls reuse it and only refresh the context
		// reference and the listener. After onDestroy clears instance, the next call builds a new
		// manager with a new BlueConnector and registers the receiver again.
		if (instance == null) {
			PosUtil.logInfo(TAG, "blueManager is null and new instance");
			instance = new BlueManager();
			instance.bleMode = false;
			PosUtil.logInfo(TAG,
					"isBLE::" + instance.bleMode);
			// Each new manager owns a fresh BlueConnector. Every command method below reaches the
			// terminal only through this connector, via sendAndReceive or sendOnlyBytes, so a
			// manager whose connector has not connected gets no replies.
			instance.connector = new BlueConnector();
			if (instance.receiverRegistered) {
				instance.unregisterReceiver2();
			}
			// Registration happens only when the manager is first created, so the receiver stays
			// subscribed to discovery, bonding, pairing and adapter events for the whole life of
			// the singleton until onDestroy unregisters it.
			instance.regisitMyReceiver();
		}
		// The listener is replaced on every call, so only the listener from the most recent
		// getInstance call is kept.
		instance.stateListener = stateListener;
		return instance;
	}

	/**
	 * Returns the weak reference itself, not the context. Its get() gives null once the context
	 * passed to getInstance has been collected, so callers must check for null.
	 */
	public static WeakReference<Context> getContextRef() {
		return contextRef;
	}

	/**
	 * These static accessors hand out the manager's fields directly. The lists they return are the
	 * same objects the manager uses, not copies, so changes made through them are seen by the
	 * manager.
	 */
	public static BlueConnector connectorOf(BlueManager manager) {
		return manager.connector;
	}

	public static AFDevice currentDeviceOf(BlueManager manager) {
		return manager.currentDevice;
	}

	public static BlueStateListener stateListenerOf(BlueManager manager) {
		return manager.stateListener;
	}

	public static ResultCallback resultCallbackOf(BlueManager manager) {
		return manager.resultCallback;
	}

	public static List<AFDevice> devicesOf(BlueManager manager) {
		return manager.devices;
	}

	public static List<String> commandListOf(BlueManager manager) {
		return manager.commandList;
	}

	public static List<String> stringListOf(BlueManager manager) {
		return manager.stringList;
	}

	public static String pendingAddressOf(BlueManager manager) {
		return manager.pendingAddress;
	}

	public static long pendingTimeOf(BlueManager manager) {
		return manager.pendingTime;
	}

	/**
	 * Replaces the manager's current device and returns the same device, so a caller can assign it
	 * and use it in one expression.
	 */
	public static AFDevice setCurrentDevice(BlueManager manager, AFDevice device) {
		manager.currentDevice = device;
		return device;
	}

	/**
	 * 停止搜索
	 */
	public void stopDiscovery() {
		PosUtil.logInfo(TAG, "stopDiscovery...");
		// Only a search started through startDiscovery sets this flag, so a search started
		// elsewhere on the adapter is not cancelled here. Clearing the flag first means a second
		// call does not cancel again.
		if (discovering) {
			discovering = false;
			PosUtil.logInfo(TAG, "\n\n *******************************  stopDiscovery...【1】");
			adapter.cancelDiscovery();
		}
	}

	/**
	 * 开始搜索，超时后由 handler 处理
	 * 
	 * @param seconds
	 *            搜索时长（秒）
	 */
	public void startDiscovery(int seconds) {
		// Clearing the shared list, which is the same object that getDeviceList and devicesOf
		// return, drops the results of the previous search before new devices are found.
		List<AFDevice> list = this.devices;
		if (list != null) {
			list.clear();
		}
		this.discovering = true;
		PosUtil.logInfo(TAG, "正在搜索>>>蓝牙版本:3.0");
		this.adapter.startDiscovery();
		// Posts message code 1 to the handler after the search time. seconds is multiplied by 1000
		// in int arithmetic, so 15 becomes a 15000 ms delay. The adapter search is not stopped
		// here; ending it is left to the handler when that message arrives.
		this.handler.sendEmptyMessageDelayed(1, seconds * 1000);
	}

	/**
	 * 开始连接
	 * 
	 * @param address
	 *            pos 机蓝牙地址
	 * @param timeout
	 *            超时时间
	 */
	public void startConnect(String address, long timeout) {
		// Any running search is stopped first. The connection then runs on a new thread through
		// ConnectTask, which receives this manager, the address and the timeout. This method
		// returns at once and does not report the outcome.
		stopDiscovery();
		PosUtil.logInfo(TAG, "startConnect>>>addStr::"
				+ address);
		new Thread(new ConnectTask(this, address, timeout)).start();
	}

	@Override
	public final void finalize() {
		// Any throwable from Object.finalize is passed on unchecked through sneakyThrow, so this
		// override needs no throws clause.
		try {
			super.finalize();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type variable is erased at run time, so the original throwable, checked
		// or not, is thrown unchanged. The declared RuntimeException return type lets callers
		// write "throw sneakyThrow(t)".
		throw (T) thrown;
	}

	private static void noOp() {
	}

	private static byte[] nullBytes() {
		return null;
	}

	/**
	 * 强制释放资源的方法，需要在应用退出时调用
	 */
	public void onDestroy() {
		// Tears down in a fixed order: the receiver first, then any search this manager started,
		// then the singleton slot. The next getInstance therefore creates and registers a fresh
		// manager. The connector is not released by this method.
		PosUtil.logInfo(TAG, "blueManager is onDestroy...");
		unregisterReceiver2();
		if (discovering) {
			stopDiscovery();
		}
		instance = null;
	}

	/**
	 * 开始连接
	 * 
	 * @param mode
	 *            连接模式，0：未配对时先配对 1：直接连接
	 * @param address
	 *            pos 机蓝牙地址
	 * @param timeout
	 *            超时时间
	 */
	public void connectDevice(int mode, String address, long timeout) {
		// Mode 0 pairs first when the device is not bonded, and mode 1 connects at once. Any other
		// mode returns without doing anything.
		switch (mode) {
		case 0x00:
			// An address that is not a valid Bluetooth hardware address makes getRemoteDevice
			// throw IllegalArgumentException. This call sits before the try below, so that
			// exception reaches the caller.
			BluetoothDevice bluetoothDevice = this.adapter
					.getRemoteDevice(address);
			try {
				Boolean result = Boolean.FALSE;
				switch (bluetoothDevice.getBondState()) {
				case BluetoothDevice.BOND_NONE:
					// For a device that is not bonded, the target address and timeout are saved in
					// pendingAddress and pendingTime, and bonding is started. This method does not
					// connect in that case, so those two fields are the only record of the target
					// once bonding finishes.
					this.pendingAddress = address;
					this.pendingTime = timeout;
					// createBond is looked up by reflection and invoked with no arguments. A
					// failure in the lookup or the call lands in the catch, which only prints the
					// stack trace and returns.
					Method createBondMethod = BluetoothDevice.class
							.getMethod("createBond", new Class[0]);
					PosUtil.logNotice(TAG, "开始配对");
					createBondMethod.invoke(bluetoothDevice);
					return;
				// An already bonded device goes straight to startConnect. A device that is still
				// bonding falls to the default branch, which does nothing and schedules no retry.
				case BluetoothDevice.BOND_BONDED:
					startConnect(address, timeout);
					PosUtil.logNotice(TAG, "设备已配对");
					return;
				default:
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		case 0x01:
			startConnect(address, timeout);
			return;
		default:
			return;
		}
	}

	public boolean submit() {
		// Releases the connector and returns its result. releaseChannel below makes the same call.
		return this.connector.release();
	}

	private boolean releaseChannel() {
		return this.connector.release();
	}

	/**
	 * 注册监听的蓝牙状态变化广播
	 */
	private void regisitMyReceiver() {
		// The flag is set before registering, so unregisterReceiver2 will later try to unregister
		// this receiver.
		PosUtil.logInfo(TAG, "regisitBluetoothReceiver...");
		this.receiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.device.action.FOUND");
		filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
		filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		// The context comes from the weak reference filled in by getInstance. It must still be
		// alive here, or get() returns null and the call fails.
		contextRef.get().registerReceiver(bluetoothReceiver, filter);
	}

	/**
	 * 注销监听的蓝牙状态变化的广播
	 */
	private void unregisterReceiver2() {
		PosUtil.logInfo(TAG, "unRegistReceive...isRegist::"
				+ this.receiverRegistered);
		// Unregistering only when the flag is set avoids calling Context.unregisterReceiver for a
		// receiver that was never registered, which Android rejects with IllegalArgumentException.
		// The flag is cleared afterwards in either case.
		if (this.receiverRegistered) {
			contextRef.get().unregisterReceiver(this.bluetoothReceiver);
		}
		this.receiverRegistered = false;
	}

	/**
	 * 下一个序列号
	 */
	private void nextSequence() {
		// Each call adds 2 to the sequence, so from the initial 0 the values run 2, 4, 6 and so
		// on. The field restarts at 1 only when it is exactly 255. Most command methods call this
		// before building a frame. Some, such as dealPbocStandTrans, pbocTransEnd and
		// getCardNumber, do not, and their frame carries the value left by the previous command.
		if (this.sequence == 255) {
			this.sequence = 1;
		} else {
			this.sequence = (char) (this.sequence + 2);
		}
	}

	/**
	 * 开始读取用户信息
	 * 
	 * @return 读取结果
	 */
	private Map<String, String> startReadUserInfo() {
		// Resets all paging state before a new read: offset 0, a first request of one full
		// 256-byte block, and currentLength counting how much has been requested so far. resultMap
		// is replaced rather than cleared, so a map returned by an earlier read keeps its content.
		this.packetIndex = 1;
		this.totalLength = 0;
		this.readOffset = 0;
		this.readLength = this.blockSize;
		this.currentLength = this.blockSize;
		this.resultMap = new HashMap<String, String>();
		return readUserInfo(this.readOffset, this.readLength);
	}

	/**
	 * 读取用户信息
	 * 
	 * @param offset
	 *            偏移量
	 * @param length
	 *            长度
	 * @return 读取结果
	 */
	private Map<String, String> readUserInfo(int offset, int length) {
		PosUtil.logInfo(TAG, "readUserInfo");
		// Splits the offset into a high part and the remainder below 256. For offset 300, ih is 1
		// and il is 300 - 256 = 44. The length is split the same way below, so 256 gives 1 and 0
		// and 46 gives 0 and 46.
		char ih = (char) (offset >> 8);
		char il = (char) (offset - (ih << 8));
		try {
			char ih2 = (char) (length >> 8);
			char il2 = (char) (length - (ih2 << 8));
			nextSequence();
			// The four parts are joined as chars, turned into bytes and hex by PosUtil, and
			// wrapped in TLV tag 01 to form the request payload.
			String inStr = "" + ih + il + ih2 + il2;
			byte[] inBytes = PosUtil.toBytes(inStr);
			String apduStr = buildTlvEntry("01", PosUtil.bytesToHex(inBytes));
			byte[] apduBytes = PosUtil.hexToBytes(apduStr);
			// Read requests use command bytes 0x1E 0x08. The frame is kept in lastCommand before
			// sending.
			this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
					(char) 0x08, this.sequence, apduBytes, (char) 0x03);
			// 接收应答数据
			byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
			PosUtil.logInfo(TAG, "receiveRes::"
					+ PosUtil.bytesToHex(receiveRes));
			// A bare two-byte reply 0x30 0x37, the ASCII characters "07", is passed through
			// unparsed by sendAndReceive and is reported as result code 0002.
			if (receiveRes != null) {
				if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
						&& (receiveRes[1] == 0x37)) {
					this.resultMap.clear();
					this.resultMap.put("0000", "0002");
					return this.resultMap;
				}
				if (receiveRes.length > 5) {
					// Bytes 4 and 5 of the reply body hold the two-character ASCII status. "00"
					// records 0000 and goes on to the data, "07" gives 0002, and any other status
					// gives 0001 with the map cleared.
					if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
						this.resultMap.put("0000", "0000");
					} else {
						if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
							this.resultMap.clear();
							this.resultMap.put("0000", "0002");
							return this.resultMap;
						}
						this.resultMap.clear();
						this.resultMap.put("0000", "0001");
						return this.resultMap;
					}
					// The TLV data starts right after the six-byte head, so a 20-byte body gives a
					// 14-byte data array.
					int lengthRes = receiveRes.length - 6;
					byte[] dataBytes = new byte[lengthRes];
					System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
					Map<String, String> respMap = PosUtil.parseTlvMap(
							PosUtil.parseTlv(dataBytes), 0);
					// The parse uses mode 0 here, while the other parsers in this class use 1 or
					// 2. Tag 01 must be present, or the read fails with 0001.
					String revStr = (String) respMap.get("01");
					if (revStr == null) {
						this.resultMap.clear();
						this.resultMap.put("0000", "0001");
						return this.resultMap;
					}
					PosUtil.logInfo(TAG, "revStr::" + revStr);
					// Each chunk is appended to what earlier packets stored under tag 01, so after
					// the last packet the map holds one string with all the data.
					String tempDataStr = (String) this.resultMap.get("01");
					if ((tempDataStr != null) && (!"".equals(tempDataStr))) {
						tempDataStr = tempDataStr + revStr;
					} else {
						tempDataStr = revStr;
					}
					PosUtil.logInfo(TAG, "curPack::"
							+ this.packetIndex);
					// The first packet begins with two length characters, high then low, and the
					// total to read adds those two characters back. For high 1 and low 44,
					// totalLength is 256 + 44 + 2 = 302. A high part above 8 stops the read with
					// an empty tag 01 and the 0000 status already set.
					if (this.packetIndex == 1) {
						char datLenH = tempDataStr.charAt(0);
						char datLenL = tempDataStr.charAt(1);
						if (datLenH > 8) {
							this.resultMap.put("01", "");
							return this.resultMap;
						}
						this.totalLength = (datLenH << 8) + datLenL + 2;
					}
					PosUtil.logInfo(TAG, "curLen::" + this.currentLength);
					PosUtil.logInfo(TAG, "countLen::" + this.totalLength);
					PosUtil.logInfo(TAG, "ts.length::"
							+ tempDataStr.length());
					// When everything requested so far covers the total, the two length characters
					// are dropped and the value is cut at the total. For a total of 40, tag 01
					// becomes characters 2 to 39, the 38 data characters. A total of 302 does not
					// end here after the first 256.
					if (this.totalLength <= this.currentLength) {
						String tmp01 = tempDataStr.substring(2,
								this.totalLength);
						this.resultMap.put("01", tmp01);
						return this.resultMap;
					}
					this.resultMap.put("01", tempDataStr);

					// Otherwise the next request starts where the previous one ended and asks for
					// what is left, at most one block. For 302: readLength = 302 - 256 = 46,
					// readOffset = 256 and currentLength becomes 302. On that reply, 302 <= 302
					// ends the read.
					this.packetIndex += 1;
					this.readLength = (this.totalLength - this.currentLength);
					this.readOffset = this.currentLength;
					if (this.readLength >= this.blockSize) {
						this.currentLength += this.blockSize;
						this.readLength = this.blockSize;
					} else {
						this.currentLength += this.readLength;
					}
					PosUtil.logInfo(TAG, "curLen::" + this.currentLength);
					PosUtil.logInfo(TAG, "pyAddress::" + this.readOffset);
					// Each further packet is fetched by a recursive call, so the depth of
					// recursion grows with the number of 256-byte blocks in the data.
					return readUserInfo(this.readOffset, this.readLength);
				}
			} else {
				this.resultMap.clear();
				this.resultMap.put("0000", "0001");
				return this.resultMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-null reply of five bytes or fewer, and any exception while building or parsing,
		// ends here as 0001 with the map cleared.
		this.resultMap.clear();
		this.resultMap.put("0000", "0001");
		return this.resultMap;
	}

	/**
	 * 获取当前连接的设备
	 * 
	 * @return 当前连接的设备
	 */
	private AFDevice getCurrentDevice() {
		// Returns whatever was last stored, by connectNoneNameDevice or setCurrentDevice. It is
		// null until one of them has run.
		return this.currentDevice;
	}

	/**
	 * 获取设备列表
	 * 
	 * @return 设备列表
	 */
	public List<AFDevice> getDeviceList() {
		// Returns the same list object that startDiscovery clears, not a copy, so its content
		// changes with each new search.
		return this.devices;
	}

	public static boolean isEnabled(BlueManager blueManager) {
		return false;
	}

	/**
	 * 解析蓝牙应答字节码，校验 LRC 后返回数据体
	 * 
	 * @param data
	 *            蓝牙接收到的所有应答数据
	 * @return byte[] 蓝牙接收到的的应答数据体，校验失败返回 null
	 */
	private static byte[] parseResponse(byte[] data) {
		// Frame layout read here: bytes 2 and 3 hold the body length, high byte first, and the
		// body starts at byte 4.
		if (data == null) {
			return null;
		}
		byte lenH = data[2];
		byte lenL = data[3];
		PosUtil.logInfo(TAG, "lenH::" + 
				((char) lenH & 0xFF) + ">>>lenL::"
						+ ((char) lenL & 0xFF));
		// The masks with 0xFF turn signed bytes into 0 to 255 before they are combined. lenH 0x01
		// and lenL 0x2C give 256 + 44 = 300.
		int dataLen = ((char) lenH & 0xFF) << 8;
		dataLen += ((char) lenL & 0xFF);
		PosUtil.logInfo(TAG, "dataLen::" + dataLen);
		// The LRC text covers the two length bytes, the body and the two bytes after it. For
		// dataLen 10, the 14 bytes at indexes 2 to 15 are checked. A frame shorter than dataLen +
		// 6 bytes makes the arraycopy throw.
		int len = dataLen + 4;
		byte[] newBytes = new byte[len];
		System.arraycopy(data, 2, newBytes, 0, newBytes.length);
		String lrc = new String(PosUtil.toTextBytes(newBytes));
		if (!PosUtil.checkLrc(lrc)) {
			PosUtil.logInfo(TAG, "LRC 校验失败...");
			return null;
		}
		// Only the body is returned, so callers count status and data positions from the start of
		// the body, not from the start of the frame.
		byte[] newBytes2 = new byte[dataLen];
		System.arraycopy(data, 4, newBytes2, 0, newBytes2.length);
		return newBytes2;
	}

	/**
	 * 检查应答是否正确
	 * 
	 * @param revBytes
	 *            应答数据
	 * @param cmdH
	 *            指令编码高字节
	 * @param cmdL
	 *            指令编码低字节
	 * @return boolean 是否正确，true：正确 false：不正确
	 */
	private static boolean checkResponse(byte[] revBytes, char cmdH, char cmdL) {
		// A reply needs at least six bytes. Bytes 1 and 2 must echo the command code that was
		// sent, and bytes 4 and 5 must be the ASCII status "00". For a 0x1C 0x12 request, 0x1C and
		// 0x12 at positions 1 and 2 plus '0' '0' at 4 and 5 pass. Bytes 0 and 3 are not checked.
		if ((revBytes == null) || (revBytes.length < 6)) {
			return false;
		}
		byte id = revBytes[1];
		byte id2 = revBytes[2];
		PosUtil.logInfo(TAG, "id::"
				+ PosUtil.bytesToHex(new byte[] { id, id2 }));

		// The mask compares the unsigned value, so a command byte such as 0xF1, which Java reads
		// as the negative byte -15, still matches cmdH 0xF1.
		if ((((char) id & 0xFF) != cmdH)
				|| (((char) id2 & 0xFF) != cmdL)) {
			return false;
		}
		byte rc = revBytes[4];
		byte rc2 = revBytes[5];
		PosUtil.logInfo(TAG, "id::"
				+ PosUtil.bytesToHex(new byte[] { rc, rc2 }));
		return (((char) rc & 0xFF) == '0')
				&& (((char) rc2 & 0xFF) == '0');
	}

	/**
	 * 发送指令并接收应答
	 * 
	 * @param command
	 *            发送指令
	 * @param timeout
	 *            超时时间，不大于 0 时使用 30
	 * @return 应答数据体
	 */
	private byte[] sendAndReceive(byte[] command, int timeout) {
		// A timeout of zero or below becomes 30. Most callers pass 0 and so get 30; startCSwiper
		// and generateQRCode pass their own timeout plus 10. The unit is whatever
		// BlueConnector.transceive uses.
		if (timeout <= 0) {
			timeout = 30;
		}
		if (command != null) {
			StringUtil.logBytes(command, StringUtil.newBuilder("sendBytes::"), TAG);
		} else {
			PosUtil.logError(TAG, "sendBytes is null...");
		}
		// A null reply is returned as is. Every caller reports it as failure, as 0001 or false.
		byte[] revBytes = this.connector.transceive(command, timeout);
		if (revBytes == null) {
			return null;
		}
		// A bare two-byte "07" reply has no frame to parse, so it is returned unchanged. The
		// map-returning commands check for it before reading the status bytes.
		if ((revBytes.length == 2) && (revBytes[0] == 0x30)
				&& (revBytes[1] == 0x37)) {
			return revBytes;
		}
		StringUtil.logBytes(revBytes, StringUtil.newBuilder("revBytes::"), TAG);
		// Every other reply is reduced to its body. A null here means the LRC check failed, which
		// callers treat like no reply.
		byte[] dataBytes = parseResponse(revBytes);
		StringUtil.logBytes(dataBytes, StringUtil.newBuilder("verifyReVXXX return::"), TAG);
		return dataBytes;
	}

	/**
	 * 只发送数据，不等待应答
	 * 
	 * @param bytes
	 *            发送数据的字节码
	 * @param type
	 *            只发送类型
	 * @return 全部写出时返回写出长度，否则返回 0
	 */
	private int sendOnlyBytes(byte[] bytes, int type) {
		// Writes a frame without waiting for an answer. cancleTransOnlySend uses this to send a
		// cancel while another exchange may still be waiting.
		if (bytes != null) {
			StringUtil.logBytes(bytes, StringUtil.newBuilder("sendOrder_onlySend::endBytes::"),
					TAG);
		} else {
			PosUtil.logError(TAG, "sendBytes is null...");
		}
		BlueConnector connector = this.connector;
		// The connector's ready flag is refreshed from its channel before each write, so a channel
		// that is no longer ready blocks the write.
		connector.ready = connector.channel.ready;
		if (connector.ready && (bytes != null)) {
			StringUtil.logBytes(bytes, StringUtil.newBuilder("orderStr::"),
					"ConnectDevice");
			// writeBytes gets 30 as its timeout. A partial write returns 0, as do a channel that
			// is not ready and null bytes, so callers can only tell a full write from a failure.
			int writeLen = connector.channel.writeBytes(bytes, 30);
			PosUtil.logInfo("ConnectDevice", "l::" + writeLen);
			if (writeLen == bytes.length) {
				return writeLen;
			}
		}
		return 0;
	}

	/**
	 * 创建 TLV 对象
	 * 
	 * @param tagVal
	 *            tag
	 * @param valStr
	 *            value
	 * @return 返回 tlv 封装后的字符串 tlv
	 */
	public static String buildTlvEntry(String tagVal, String valStr) {
		// valStr is a hex string with two characters per byte, and the length written is its byte
		// count, so an odd character count loses its last half-byte in the length.
		String tlvStr = null;
		int tlen = valStr.length();
		// Up to 254 characters (127 bytes), the length is a single unit right after the tag. Tag
		// "01" with an 8-character value gets length 4.
		if (tlen <= 254) {
			StringBuilder sb = StringUtil.newBuilder(tagVal);
			char tagLen = (char) (tlen / 2);
			byte[] tagLenBytes = PosUtil.toBytes("" + tagLen);
			String hexStr = PosUtil.bytesToHex(tagLenBytes);
			tlvStr = sb.append(hexStr + valStr).toString();
		} else if ((256 <= tlen) && (tlen <= 510)) {
			tlvStr = tagVal + "81";
			char tagLen = (char) (tlen / 2);
			byte[] tagLenBytes = PosUtil.toBytes("" + tagLen);
			String hexStr = PosUtil.bytesToHex(tagLenBytes);
			tlvStr = tlvStr + hexStr + valStr;
		} else {
			// Longer values get the marker "82" and a two-unit length, high then low. 600
			// characters give 300 bytes, written as 1 and 44.
			tlvStr = tagVal + "82";
			char tagLenH = (char) ((tlen / 2) >> 8);
			byte[] tagLenBytesH = PosUtil.toBytes("" + tagLenH);
			String hexStrH = PosUtil.bytesToHex(tagLenBytesH);
			char tagLenL = (char) (tlen / 2 & 0xFF);
			byte[] tagLenBytesL = PosUtil.toBytes("" + tagLenL);
			String hexStrL = PosUtil.bytesToHex(tagLenBytesL);
			tlvStr = tlvStr + hexStrH + hexStrL + valStr;
		}
		return tlvStr;
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 获取设备信息的结果，0000 表示成功，0001 表示失败，0002 表示命令码错误
	 */
	public Map<String, String> getDeviceInfo() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getDeviceInfo...");
		String inStr = "";
		nextSequence();
		// Sends the phone's current time as a 14-digit yyyyMMddHHmmss string placed directly as
		// the TLV value, so the digits are sent as hex pairs, 7 bytes in all.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = dateFormat.format(new Date());

		inStr = buildTlvEntry("01", time);
		byte[] inDataBytes = PosUtil.hexToBytes(inStr);
		
		// Command 0xF1 0x01 is the same code that getBatteryInfo sends, but here it carries the
		// timestamp payload.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x01, this.sequence, inDataBytes, (char) 0x03);
		
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);

		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		// Status handling follows the common pattern used by most commands here. A bare "07" gives
		// 0002, body status "00" gives 0000, status "07" gives 0002, and any other status, or a
		// body of five bytes or fewer, gives 0001.
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 2);
		// A successful reply without both tags 01 and 06 returns null rather than a map, so
		// callers must test for null as well as for the "0000" key.
		if ((respMap == null) || (!respMap.containsKey("01"))
				|| (!respMap.containsKey("06"))) {
			return null;
		}
		String temp = (String) respMap.get("01");
		// Every "FF" substring is removed from the hex before it is turned into text, so 0xFF
		// padding bytes vanish from the name. Tag 06 is handled the same way.
		String deviceName = temp.replace("FF", "");
		respMap.put("01", new String(PosUtil.toTextBytes(PosUtil
				.hexToBytes(deviceName))));
		temp = (String) respMap.get("06");
		String serialNo = temp.replace("FF", "");
		respMap.put("06", new String(PosUtil.toTextBytes(PosUtil
				.hexToBytes(serialNo))));
		result.putAll(respMap);
		return result;
	}

	/**
	 * 设置设备名称
	 * 
	 * @param name
	 *            设备名称
	 * @return 设置设备名称的结果，0000 表示成功，0001 表示失败，0002 表示命令码错误，0008 表示内部错误
	 */
	public Map<String, String> setDeviceTitleName(String name) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "setDeviceTitleName...");
		String inStr = "";
		// The name is turned into bytes and hex and sent as tag 01 with command 0xF1 0x03, the
		// same code that writeDeviceInfo uses.
		nextSequence();
		byte[] bytes = PosUtil.toBytes(name);
		String hexStr = PosUtil.bytesToHex(bytes);
		inStr = buildTlvEntry("01", hexStr);
		byte[] inDataBytes = PosUtil.hexToBytes(inStr);
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x03, this.sequence, inDataBytes, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				// Status "03" gets its own code, 0008, and is checked before "07". Other statuses
				// become 0001 but, unlike in the read commands, still reach the single return at
				// the end.
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x33)) {
					result.put("0000", "0008");
					return result;
				}
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
			}
		} else {
			result.put("0000", "0001");
		}
		return result;
	}

	/**
	 * 设置设备 KSN
	 * 
	 * @param ksn
	 *            设备 KSN
	 * @return 设置设备 KSN 的结果，0000 表示成功，0001 表示失败，0002 表示命令码错误，0008 表示内部错误
	 */
	public Map<String, String> setDeviceKsn(String ksn) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "setDeviceKsn...");
		String inStr = "";
		nextSequence();
		byte[] bytes = PosUtil.toBytes(ksn);
		String hexStr = PosUtil.bytesToHex(bytes);
		// The KSN goes out the same way as a device name, as tag 01 holding its text in hex, but
		// with command 0xF1 0x04. The status handling, including "03" as 0008, matches
		// setDeviceTitleName.
		inStr = buildTlvEntry("01", hexStr);
		byte[] inDataBytes = PosUtil.hexToBytes(inStr);
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x04, this.sequence, inDataBytes, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x33)) {
					result.put("0000", "0008");
					return result;
				}
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
			}
		} else {
			result.put("0000", "0001");
		}
		return result;
	}

	/**
	 * 设置设备时间
	 * 
	 * @param time
	 *            时间
	 * @return 设置设备时间的结果，0000 表示成功，0001 表示失败，0002 表示命令码错误
	 */
	public Map<String, String> setDateTimeValue(String time) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "setDateTime...");

		nextSequence();
		// The time string is used directly as the hex TLV value, so its digits are sent in pairs.
		// A 14-digit time becomes 7 bytes in tag 01 with command 0xF1 0x05.
		String inStr = buildTlvEntry("01", time);
		byte[] inDataBytes = PosUtil.hexToBytes(inStr);
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x05, this.sequence, inDataBytes, (char) 0x03);
		
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
			}
		} else {
			result.put("0000", "0001");
		}
		return result;
	}

	/**
	 * 获取设备时间
	 * 
	 * @return 获取设备时间的结果，0000 表示成功，0001 表示失败，0002 表示命令码错误
	 */
	public Map<String, String> getDateTime() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getDateTime...");

		nextSequence();
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x06, this.sequence, null, (char) 0x03);
		
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 2);
		if ((respMap == null) || (!respMap.containsKey("01"))) {
			return null;
		}
		// Tag 01 is put back unchanged, so the result is the status plus every tag parsed from the
		// reply. A successful reply without tag 01 returns null instead.
		String temp = respMap.get("01");
		respMap.put("01", temp);
		result.putAll(respMap);
		return result;
	}

	/**
	 * 获取设备日志
	 * 
	 * @return 获取结果，0000 表示成功，0001 表示失败，0002 表示命令码错误
	 */
	public Map<String, String> getDeviceLog() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getDeviceLog...");
		nextSequence();
		// Command 0xD1 0x02 has no payload and is logged at error level on both send and receive.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xD1,
				(char) 0x02, this.sequence, null, (char) 0x03);
		PosUtil.logError(TAG,
				"sendMsg::" + PosUtil.bytesToHex(this.lastCommand));
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		PosUtil.logError(TAG,
				"receiveRes::" + PosUtil.bytesToHex(receiveRes));
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		// The log data is returned as the raw hex of everything after the six-byte head, with no
		// TLV parsing. An empty tail gives an empty LOG_DATA.
		if (receiveRes.length > 6) {
			int lengthRes = receiveRes.length - 6;
			byte[] dataBytes = new byte[lengthRes];
			System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
			String emvRes = PosUtil.bytesToHex(dataBytes);
			result.put("LOG_DATA", emvRes);
		} else {
			result.put("LOG_DATA", "");
		}
		return result;
	}

	/**
	 * 获取 59 域
	 * 
	 * @return 获取结果，0000 表示成功，0001 表示失败，0002 表示命令码错误
	 */
	public Map<String, String> get59Field() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "get59Field...");

		nextSequence();
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x07, this.sequence, null, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);

		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				// For a status other than "00" or "07", this branch adds no "0000" entry and puts
				// only key "59" with a null value.
				Map<String, String> respMap = new HashMap<String, String>();
				respMap.put("59", null);
				result.putAll(respMap);
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 2);
		if (respMap == null) {
			Map<String, String> respMap1 = new HashMap<String, String>();
			respMap1.put("59", null);
			result.putAll(respMap1);
			return result;
		}
		// Missing tags become empty strings, so buildTlvField always has a value to measure.
		String field1 = respMap.get("01") == null ? "" : (String) respMap
				.get("01");
		String F2 = respMap.get("02") == null ? "" : (String) respMap.get("02");
		String F3 = respMap.get("03") == null ? "" : (String) respMap.get("03");
		String F4 = respMap.get("04") == null ? "" : (String) respMap.get("04");
		String F5 = respMap.get("05") == null ? "" : (String) respMap.get("05");
		String F6 = respMap.get("06") == null ? "" : (String) respMap.get("06");
		// Field 59 is built only when tag 02 equals "3033" exactly. Each of the six tags is
		// encoded again with buildTlvField's one-unit length, so an empty tag becomes the tag
		// followed by a zero length. For any other tag 02, "59" is null.
		if (F2.compareTo("3033") == 0) {
			String F_59 = buildTlvField("01", field1) + buildTlvField("02", F2)
					+ buildTlvField("03", F3) + buildTlvField("04", F4)
					+ buildTlvField("05", F5) + buildTlvField("06", F6);
			respMap.put("59", F_59);
		} else {
			respMap.put("59", null);
		}
		result.putAll(respMap);
		return result;
	}

	/**
	 * 下载设备参数
	 * 
	 * @param mode
	 *            模式
	 * @param tradeType
	 *            当前包序号，从 0 开始
	 * @param dataFlag
	 *            参数数据
	 * @param dataCount
	 *            总包数
	 * @return 获取结果，0000 表示成功，0002 表示命令码错误，其余为设备返回码
	 */
	public Map<String, String> loadDeviceParam(int mode, int tradeType,
			String dataFlag, int dataCount) {
		PosUtil.logError(TAG, "loadDeviceParam...");
		String spt = "01";
		Map<String, String> result = new HashMap<String, String>();
		nextSequence();
		StringBuffer emvStr = new StringBuffer();
		// The mode goes out as two decimal digits, so 1 becomes "01".
		String mode2 = String.format("%02d", mode);
		String amt1 = buildTlvEntry("01", mode2);
		String amt2 = buildTlvEntry("02", dataFlag);
		// Tag 03 joins the date and time patterns from PosUtil, each formatted from its own new
		// Date().
		String time = buildTlvEntry("03", new SimpleDateFormat(
				PosUtil.datePattern).format(new Date())
				+ new SimpleDateFormat(PosUtil.timePattern).format(new Date()));
		
		emvStr.append(amt1).append(amt2).append(time);
		// For modes 1 and 2, tag 04 marks this packet's place in a series: tradeType is the
		// zero-based packet index and dataCount the total. With three packets, index 0 gives "00",
		// index 1 keeps "01" and index 2 gives "02". A single packet (index 0, count 1) gives
		// "02", and other modes always send "02".
		if ((mode == 0x01) || (mode == 0x02)) {
			int temp = tradeType + 0x01;
			if (tradeType == 0) {
				if (temp != dataCount) {
					spt = "00";
				} else {
					spt = "02";
				}
			} else if (temp == dataCount) {
				spt = "02";
			}
			String amt3 = buildTlvEntry("04", spt);
			emvStr.append(amt3);
		} else {
			String amt3 = buildTlvEntry("04", "02");
			emvStr.append(amt3);
		}
		byte[] inDataBytes = PosUtil.hexToBytes(emvStr.toString());
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x28, this.sequence, inDataBytes, (char) 0x03);
		PosUtil.logError(TAG,
				"emvSendMsg::" + PosUtil.bytesToHex(this.lastCommand));
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		PosUtil.logError(TAG,
				"emvReceiveRes::" + PosUtil.bytesToHex(receiveRes));
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			// On status "00" the call returns 0000 at once, and any data after the head is not
			// read.
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
			// Unlike the other commands, an unknown status is returned as the hex of its two bytes
			// instead of 0001, so bytes 0x30 0x35 give "3035".
			String emvRes = PosUtil.bytesToHex(new byte[] {
					receiveRes[4], receiveRes[5] });
			result.put("0000", emvRes);
			return result;
		}
		result.put("0000", "0001");
		return result;
	}

	/**
	 * 发送要执行的指令
	 * 
	 * @param commands
	 *            要发送的指令数组
	 * @return 0：全部成功，否则为失败的指令序号
	 */
	private int sendFileOrder(String[] commands) {
		PosUtil.logInfo(TAG, "sendFileOrder...");
		// Starts at the first command, so the result is 0 or the 1-based number of the command
		// that failed.
		return sendOrders(commands, 1);
	}

	/**
	 * 发送要执行的指令
	 * 
	 * @param commands
	 *            要发送的指令列表
	 * @param order
	 *            起始指令序号，从 1 开始
	 * @return 0：全部成功，否则为失败的指令序号
	 */
	private int sendOrders(String[] commands, int order) {
		byte[] icc_revBytes = null;
		int ord = 0;
		String cmd = null;
		for (;;) {
			PosUtil.logDebug(TAG, "================================================");
			PosUtil.logDebug(TAG, "开始发送第 " + order + " 条指令");
			// Each string holds a four-hex-digit command code followed by the payload in hex.
			// "1C12AABB" sends code 0x1C 0x12 with payload bytes AA BB.
			ord = commands.length;
			cmd = commands[(order - 1)];
			// A command string shorter than four characters stops the run and returns its own
			// number.
			if (cmd.length() < 4) {
				return order;
			}
			String icc_ord = cmd.substring(0, 4);
			String icc_inStr = cmd.substring(4);
			// Every command in the run gets its own sequence number, advanced just before its
			// frame is built.
			nextSequence();
			byte[] icc_ordBytes = PosUtil.hexToBytes(icc_ord);
			byte[] icc_inBytes = PosUtil.hexToBytes(icc_inStr);
			this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/',
					(char) (icc_ordBytes[0] & 0xFF),
					(char) (icc_ordBytes[1] & 0xFF), this.sequence,
					icc_inBytes, (char) 0x03);

			icc_revBytes = sendAndReceive(this.lastCommand, 0);

			StringUtil.logBytes(icc_revBytes,
					new StringBuilder("发送第 ").append(order).append(" 条指令结果>>>revBytes::"), TAG);
			// The reply must echo the same command code and carry status "00". The first failure
			// breaks out of the loop and returns that command's number.
			if (!checkResponse(icc_revBytes,
					(char) (icc_ordBytes[0] & 0xFF),
					(char) (icc_ordBytes[1] & 0xFF))) {
				PosUtil.logError(TAG, "发送第" + order + "条指令接收数据错误...");
				break;
			}
			PosUtil.logNotice(TAG, "发送第 " + order + " 条指令成功...");

			order++;
			// After the last command succeeds, order equals the count plus one, so 0 is returned.
			// With 3 commands started at 1, order reaches 4. The start must lie between 1 and the
			// array length, or commands[order - 1] throws.
			if (order == ord + 1) {
				return 0;
			}
		}
		return order;
	}

	/**
	 * 开始刷卡
	 * 
	 * @param mode
	 *            刷卡模式
	 * @param money
	 *            交易金额
	 * @param otherMoney
	 *            其他金额
	 * @param timeout
	 *            超时时间
	 * @param tradeType
	 *            交易类型
	 * @param isPrintLog
	 *            标签 07 取值
	 * @param transTypeCase
	 *            交易类型处理方式
	 * @return Map<String, String> 处理结果
	 */
	public Map<String, String> startCSwiper(int mode, String money,
			String otherMoney, int timeout, int tradeType,
			boolean isPrintLog, int transTypeCase) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "startCSwiper...");

		nextSequence();
		// The shared static formatters give the date as yyMMdd and the time as HHmmss, for tags 9A
		// and 9F21.
		String date = dateFormat.format(new Date());
		String time = timeFormat.format(new Date());
		String flag05 = "31";
		String flag07 = "01";
		String emptyStr = "";
		String zeroAmount = "000000000000";
		String transType;
		String money2;
		String otherMoney2;
		// With transTypeCase 1, tradeType sets the 9C value: 4 gives "31" with zero amounts, 2
		// gives "01" and 3 gives "20", both with formatted amounts. Any other value leaves out 9C
		// and 9F02.
		if (transTypeCase == 1) {
			if (tradeType == 4) {
				transType = "31";
				money2 = "000000000000";
				otherMoney2 = "000000000000";
			} else if (tradeType == 2) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
				PosUtil.logInfo(TAG, "dealPBOCStandTrans...v2::" + money2);
				transType = "01";
			} else if (tradeType == 3) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
				transType = "20";
			} else {
				transType = "";
				money2 = "";
				otherMoney2 = "000000000000";
			}
		} else {
			// Otherwise tradeType itself becomes 9C as two digits, so 9 gives "09". Types 0, 1, 9
			// and 20 carry amounts and are then treated as type 2. Type 30 sends zero amounts and
			// is treated as type 4. Tag 05 is "31" whenever tradeType ends as 4.
			transType = String.format("%02d", tradeType);
			PosUtil.logInfo(TAG, "transType 02 TAG 9C:" + transType);
			if ((tradeType == 0) || (tradeType == 1) || (tradeType == 9)
					|| (tradeType == 20)) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
				tradeType = 2;
			} else if (tradeType == 30) {
				money2 = "000000000000";
				otherMoney2 = "000000000000";
				tradeType = 4;
			} else {
				money2 = "";
				otherMoney2 = "000000000000";
			}
		}
		// Entries with an empty value are left out of the nested TLV, so a trade type without an
		// amount sends no 9F02 entry.
		String fieldTlv = ((date == null) || ("".equals(date)) ? "" : buildTlvEntry("9A", date))
				+ ((time == null) || ("".equals(time)) ? "" : buildTlvEntry("9F21", time))
				+ ((money2 == null) || ("".equals(money2)) ? "" : buildTlvEntry("9F02", money2))
				+ ((otherMoney2 == null) || ("".equals(otherMoney2)) ? "" : buildTlvEntry("9F03", otherMoney2))
				+ ((transType == null) || ("".equals(transType)) ? emptyStr : buildTlvEntry("9C", transType));
		String modeTlv = buildTlvEntry("01", String.format("%02d", mode));
		// The timeout is sent as exactly two hex digits: 5 becomes "05", 60 becomes "3c", and 300
		// ("12c") is cut to its last two digits, "2c".
		String timeoutHex = Integer.toHexString(timeout);
		int hexLength = timeoutHex.length();
		if (hexLength == 1) {
			timeoutHex = "0" + timeoutHex;
		} else if (hexLength > 2) {
			timeoutHex = timeoutHex.substring(hexLength - 2);
		}
		// Tags 01 to 07 sit at the top level, and tag 08 wraps the nested TLV built above. Tags 03
		// and 06 fall back to twelve zeros when the amounts are empty. Tag 07 is "00" when
		// isPrintLog is true and "01" otherwise.
		byte[] inDataBytes = PosUtil.hexToBytes(modeTlv
				+ buildTlvEntry("02", timeoutHex)
				+ buildTlvEntry("03", (money != null) && (money.length() != 0) ? PosUtil.formatAmount(money) : "000000000000")
				+ buildTlvEntry("04", dateFormat.format(new Date()))
				+ buildTlvEntry("05", tradeType != 4 ? "00" : flag05)
				+ buildTlvEntry("06", (otherMoney != null) && (otherMoney.length() != 0) ? PosUtil.formatAmount(otherMoney) : zeroAmount)
				+ buildTlvEntry("07", isPrintLog ? "00" : flag07)
				+ buildTlvEntry("08", fieldTlv));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xD1,
				(char) 0x21, this.sequence, inDataBytes, (char) 0x03);
		
		// The receive wait is 10 longer than the timeout sent to the terminal, so 60 waits 70.
		byte[] receiveRes = sendAndReceive(this.lastCommand, timeout + 10);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			// A reply body that echoes command 0x1D 0x08, the code that cancleTrans sends, means
			// the wait was cancelled. Status "00" then maps to 0007 and anything else to 0001.
			if ((receiveRes[1] == 0x1D) && (receiveRes[2] == 0x08)) {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
					result.put("0000", "0007");
				} else {
					result.put("0000", "0001");
				}
				return result;
			}
			// On "00", the TLV after the head is merged into the result. If parsing yields
			// nothing, the map still carries 0000.
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
				if (list != null) {
					Map<String, String> respMap = PosUtil.parseTlvMap(list, 2);
					if (respMap != null) {
						result.putAll(respMap);
						return result;
					}
				}
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
			// Statuses "08" and "06" both map to 0006.
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x38)) {
				result.put("0000", "0006");
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x36)) {
				result.put("0000", "0006");
				return result;
			}
			// For any other status the TLV is parsed from byte 4, so the status bytes are part of
			// the parsed data. If the map has at most one entry and it is DF75, that entry's value
			// is returned as the status. Every other case, including a map of two or more entries,
			// ends as 0001.
			int lengthRes = receiveRes.length - 4;
			byte[] dataBytes = new byte[lengthRes];
			System.arraycopy(receiveRes, 4, dataBytes, 0, lengthRes);
			ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
			if (list == null) {
				return result;
			}
			Map<String, String> respMap = PosUtil.parseTlvMap(list, 2);
			if ((respMap == null) || (respMap.size() <= 1)) {
				if ((respMap != null) && respMap.containsKey("DF75")) {
					String temp = (String) respMap.get("DF75");
					result.put("0000", temp);
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	/**
	 * 标准交易第二步
	 * 
	 * @param checkMode
	 *            为 1 时不下发数据
	 * @param cardNumber
	 *            下发的 TLV 数据
	 * @return Map<String, String> 执行结果
	 */
	public Map<String, String> dealPbocStandTransTwo(int checkMode, String cardNumber) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "dealPBOCStandTrans_Two...");

		// Null becomes empty, so both checkMode 1 and missing data send the command with no
		// payload.
		if ((cardNumber == null) || (cardNumber.equals(""))) {
			cardNumber = "";
		}
		byte[] revBytes;
		if ((checkMode != 1) && (cardNumber.compareTo("") != 0)) {
			PosUtil.logInfo(TAG, "tlvStr::" + cardNumber);
			String ARQC = "";
			String ARPC = "";
			String TC = "";
			String bat = "";
			String stp = "";
			// The input is parsed as TLV to read tags 8A, 89, 71, 72 and 91. Input that fails to
			// parse ends the call with 0001 before anything is sent.
			byte[] bytes = PosUtil.hexToBytes(cardNumber);
			if (bytes != null) {
				ArrayList<TlvNode> list = PosUtil.parseTlv(bytes);
				if (list == null) {
					result.put("0000", "0001");
					return result;
				}
				Map<String, String> respMap2 = PosUtil.parseTlvMap(list, 2);
				ARQC = (String) respMap2.get("8A");
				if ((ARQC == null) || ("".equals(ARQC))) {
					ARQC = "";
				}
				ARPC = (String) respMap2.get("89");
				if ((ARPC == null) || ("".equals(ARPC))) {
					ARPC = "";
				}
				TC = (String) respMap2.get("71");
				if ((TC == null) || ("".equals(TC))) {
					TC = "";
				}
				bat = (String) respMap2.get("72");
				if ((bat == null) || ("".equals(bat))) {
					bat = "";
				}
				stp = (String) respMap2.get("91");
				if ((stp == null) || ("".equals(stp))) {
					stp = "";
				}
			}
			if (!"".equals(ARQC)) {
				buildTlvEntry("8A", ARQC);
			}
			if (!"".equals(ARPC)) {
				buildTlvEntry("89", ARPC);
			}
			if (!"".equals(TC)) {
				buildTlvEntry("71", TC);
			}
			if (!"".equals(bat)) {
				buildTlvEntry("72", bat);
			}
			if (!"".equals(stp)) {
				buildTlvEntry("91", stp);
			}

			// The payload sent is the whole input string wrapped in tag 01, with command 0x1C
			// 0x06.
			byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", cardNumber));
			// No nextSequence call happens here, so this frame carries the sequence number of the
			// previous command.
			this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
					(char) 0x06, this.sequence, inDataBytes, (char) 0x03);
			
		} else {
			this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
					(char) 0x06, this.sequence, null, (char) 0x03);
		}
		revBytes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(revBytes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (revBytes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((revBytes.length == 2) && (revBytes[0] == 0x30)
				&& (revBytes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (revBytes.length > 5) {
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = revBytes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(revBytes, 6, dataBytes, 0, lengthRes);
		ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
		if (list == null) {
			result.put("0000", "0001");
			return result;
		}
		PosUtil.parseTlvMap(list, 2);
		// The first TLV node's value is itself hex-encoded TLV. It is parsed a second time, and
		// those inner tags form the result. An empty first value ends with 0001.
		String revStr = list.get(0).value;
		if ((revStr == null) || ("".equals(revStr))) {
			result.put("0000", "0001");
			return result;
		}
		list = PosUtil.parseTlv(PosUtil.hexToBytes(revStr));
		if (list == null) {
			result.put("0000", "0001");
			return result;
		}
		Map<String, String> respMap2 = PosUtil.parseTlvMap(list, 2);
		result.putAll(respMap2);
		return result;
	}

	/**
	 * 交易结束
	 * 
	 * @param dealResult
	 *            交易结果
	 * @return Map<String, String> 执行结果
	 */
	private Map<String, String> pbocTransEnd(int dealResult) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "pbocTransEnd...");
		// The result code goes out as at least two hex digits, so 1 becomes "01" and 26 becomes
		// "1a".
		String transResult = Integer.toHexString(dealResult);
		if (transResult.length() == 1) {
			transResult = "0" + transResult;
		}

		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01",
				transResult));
		// Command 0x1C 0x07 reuses the current sequence number, since this method does not advance
		// it.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x07, this.sequence, inDataBytes, (char) 0x03);
		
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		// This reply is parsed with mode 1, and the status "0000" set above may be joined by any
		// tag the reply carries.
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 1);
		result.putAll(respMap);
		return result;
	}

	/**
	 * 获取 PINBLOCK
	 * 
	 * @return Map<String, String> 执行结果
	 */
	public Map<String, String> getPinBlock(int proType) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getPinBlock...");

		nextSequence();
		// proType is sent as a single char, so its value, not its decimal digits, goes into tag 01
		// with command 0x1E 0x0B.
		byte[] type = PosUtil.toBytes("" + (char) proType);
		String typeStr = PosUtil.bytesToHex(type);
		byte[] inDataBytes = PosUtil
				.hexToBytes(buildTlvEntry("01", typeStr));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x0B, this.sequence, inDataBytes, (char) 0x03);
		
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				// Status "08" maps to 0006 here. Other statuses apart from "00" and "07" give
				// 0001.
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x38)) {
					result.put("0000", "0006");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 2);
		result.putAll(respMap);
		return result;
	}

	/**
	 * 获取电子签名长度
	 * 
	 * @param type
	 *            电子签名类型，同时作为超时时间
	 * @param amount
	 *            电子签名交易金额
	 * @return Map<String, String> 执行结果
	 */
	public Map<String, String> getESignatureLength(int type, String amount) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getESignatureLength...");

		nextSequence();
		// type becomes one char in tag 01 and is also passed to sendAndReceive as the wait, so a
		// type of 0 or below waits the default 30.
		byte[] iTypeBytes = PosUtil.toBytes("" + (char) type);
		String iTypeStr = PosUtil.bytesToHex(iTypeBytes);

		String inStr = "";
		inStr = inStr + buildTlvEntry("01", iTypeStr);
		String esAmt = "";
		// The amount is sent as tag 02 only when it has exactly 8 characters. Otherwise only tag
		// 01 goes out.
		if ((amount != null) && (amount.length() == 8)) {
			byte[] bytes = PosUtil.toBytes(amount);
			esAmt = PosUtil.bytesToHex(bytes);
			esAmt = buildTlvEntry("02", esAmt);
			inStr = inStr + esAmt;
		}
		byte[] inDataBytes = PosUtil.hexToBytes(inStr);
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x95,
				(char) 0x01, this.sequence, inDataBytes, (char) 0x03);
		
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] revBytes = sendAndReceive(this.lastCommand, type);
		StringUtil.logBytes(revBytes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (revBytes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((revBytes.length == 2) && (revBytes[0] == 0x30)
				&& (revBytes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (revBytes.length > 5) {
			// As in startCSwiper, a reply echoing the cancel code 0x1D 0x08 maps status "00" to
			// 0007 and anything else to 0001.
			if ((revBytes[1] == 0x1D) && (revBytes[2] == 0x08)) {
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
					result.put("0000", "0007");
				} else {
					result.put("0000", "0001");
				}
				return result;
			}
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x38)) {
					result.put("0000", "0006");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = revBytes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(revBytes, 6, dataBytes, 0, lengthRes);

		ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
		if (list == null) {
			return result;
		}
		Map<String, String> respMap = PosUtil.parseTlvMap(list, 2);
		if (respMap != null) {
			result.putAll(respMap);
		}
		return result;
	}

	/**
	 * 获取电子签名数据
	 * 
	 * @param type
	 *            标签 01 的两字节值
	 * @param resolution
	 *            标签 02 的两字节值
	 * @return Map<String, String> 执行结果
	 */
	public Map<String, String> getESignatureData(int type, int resolution) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getESignatureData...");

		nextSequence();
		// Both values go out as two bytes, high first, so 320 becomes 0x01 0x40, hex "0140".
		// Values above 65535 keep only their low 16 bits.
		byte[] typeBytes = { (byte) (type >> 8), (byte) type };
		byte[] resBytes = { (byte) (resolution >> 8), (byte) resolution };
		String typeStr = PosUtil.bytesToHex(typeBytes);
		String resStr = PosUtil.bytesToHex(resBytes);
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", typeStr)
				+ buildTlvEntry("02", resStr));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x95,
				(char) 0x02, this.sequence, inDataBytes, (char) 0x03);
		
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] revBytes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(revBytes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (revBytes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((revBytes.length == 2) && (revBytes[0] == 0x30)
				&& (revBytes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (revBytes.length > 5) {
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x38)) {
					result.put("0000", "0006");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = revBytes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(revBytes, 6, dataBytes, 0, lengthRes);

		ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
		if (list == null) {
			return result;
		}
		Map<String, String> respMap = PosUtil.parseTlvMap(list, 2);
		if (respMap != null) {
			result.putAll(respMap);
		}
		return result;
	}

	/**
	 * 组装 CA 数据指令，只记录不发送
	 * 
	 * @param cardNumber
	 *            CA 数据
	 * @return 执行结果，固定为 0000
	 */
	private Map<String, String> loadCAData(String cardNumber) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "loadCAData...");
		
		nextSequence();
		byte[] inDataBytes = PosUtil.hexToBytes(cardNumber);
		String dataStr = PosUtil.bytesToHex(inDataBytes);

		dataStr = buildTlvEntry("01", dataStr);
		inDataBytes = PosUtil.hexToBytes(dataStr);
		
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0xEB, this.sequence, inDataBytes, (char) 0x03);
		
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		// The sequence is advanced and the frame built and logged, but nothing is sent. The method
		// then waits one second and reports 0000 whatever happened.
		try
	    {
	      Thread.sleep(1000L);
	    }
	    catch (InterruptedException e)
	    {
	      e.printStackTrace();
	    }
		result.put("0000", "0000");
		return result;
	}

	/**
	 * 获取电池信息
	 * 
	 * @return Map<String, String> 执行结果，04、05 为设备返回的电池数据
	 */
	public Map<String, String> getBatteryInfo() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getBatteryInfo...");
		nextSequence();
		// Uses the same command, 0xF1 0x01, as getDeviceInfo but with no payload. Only tags 04 and
		// 05 are copied into the result.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x01, this.sequence, null, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);

		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);

		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 2);
		// A successful reply without both tags returns null rather than a map.
		if ((respMap == null) || (!respMap.containsKey("04"))
				|| (!respMap.containsKey("05"))) {
			return null;
		}
		result.put("04", String.valueOf(respMap.get("04")));
		result.put("05", String.valueOf(respMap.get("05")));
		return result;
	}

	/**
	 * 获取卡号
	 * 
	 * @return Map<String, String> 执行结果
	 */
	public Map<String, String> getCardNumber() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getCardNumber...");
		String inStr = "";
		// This method does not advance the sequence. The request is three fixed tags, 01 "06", 02
		// with a fixed ten-byte value and 03 "00", sent with command 0xD1 0x22.
		inStr = inStr + buildTlvEntry("01", "06");

		String maxLen = "00000000ffffff000000";
		inStr = inStr + buildTlvEntry("02", maxLen);
		inStr = inStr + buildTlvEntry("03", "00");
		byte[] inDataBytes = PosUtil.hexToBytes(inStr);
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xD1,
				(char) 0x22, this.sequence, inDataBytes, (char) 0x03);
		
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				// Status "06" maps to 0003 and "09" maps to 0005.
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x36)) {
					result.put("0000", "0003");
					return result;
				}
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x39)) {
					result.put("0000", "0005");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);

		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 2);
		result.putAll(respMap);
		return result;
	}

	/**
	 * IC 卡交易信息设置
	 * 
	 * @param datas
	 *            9F1A、5F2A、9F1E 三项数据
	 * @return boolean 设置是否成功
	 */
	private boolean setTradeInfo(String[] datas) {
		PosUtil.logInfo(TAG, "setTradeInfo...");
		String tlvStr = "";
		// Exactly three values are required. Null or empty entries are left out, and the rest are
		// joined inside tag 01.
		if (datas.length != 3) {
			return false;
		}
		String T9F1A = datas[0];
		String T5F2A = datas[1];
		String T9F1E = datas[2];

		T9F1A = (T9F1A == null) || ("".equals(T9F1A)) ? "" : buildTlvEntry(
				"9F1A", T9F1A);

		T5F2A = (T5F2A == null) || ("".equals(T5F2A)) ? "" : buildTlvEntry(
				"5F2A", T5F2A);

		T9F1E = (T9F1E == null) || ("".equals(T9F1E)) ? "" : buildTlvEntry(
				"9F1E", T9F1E);

		tlvStr = 
				T9F1A + T5F2A + T9F1E;
		PosUtil.logInfo(TAG, "tlvStr::" + tlvStr);
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", tlvStr));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x12, this.sequence, inDataBytes, (char) 0x03);
		
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		// Success means the reply echoes 0x1C 0x12 with status "00". Any other reply, null
		// included, gives false.
		return checkResponse(receiveRes, (char) 0x1C, (char) 0x12);
	}

	/**
	 * IC 卡 TAC 设置
	 * 
	 * @param datas
	 *            9F06、9F09、DF11、DF12、DF13 五项数据
	 * @return boolean 设置是否成功
	 */
	private boolean setTacInfo(String[] datas) {
		PosUtil.logInfo(TAG, "setTACInfo...");
		String tlvStr = "";
		// Exactly five values are required. Empty ones are left out, and the rest are joined in
		// the order 9F06, 9F09, DF11, DF12, DF13 inside tag 01.
		if (datas.length != 5) {
			return false;
		}
		String T9F06 = datas[0];
		String T9F09 = datas[1];
		String DF11_tacDefault = datas[2];
		String DF12_tacDenial = datas[3];
		String DF13_tacOnline = datas[4];
		T9F06 = (T9F06 == null) || ("".equals(T9F06)) ? ""
				: buildTlvEntry("9F06", T9F06);
		T9F09 = (T9F09 == null) || ("".equals(T9F09)) ? ""
				: buildTlvEntry("9F09", T9F09);
		DF11_tacDefault = (DF11_tacDefault == null)
				|| ("".equals(DF11_tacDefault)) ? ""
				: buildTlvEntry("DF11", DF11_tacDefault);
		DF12_tacDenial = (DF12_tacDenial == null)
				|| ("".equals(DF12_tacDenial)) ? ""
				: buildTlvEntry("DF12", DF12_tacDenial);
		DF13_tacOnline = (DF13_tacOnline == null)
				|| ("".equals(DF13_tacOnline)) ? ""
				: buildTlvEntry("DF13", DF13_tacOnline);

		tlvStr = T9F06
				+ T9F09 + DF11_tacDefault
				+ DF12_tacDenial + DF13_tacOnline;
		PosUtil.logInfo(TAG, "tlvStr::" + tlvStr);
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", tlvStr));
		// Command 0x1C 0x10 is the same code that keyInitialization sends. This method does not
		// advance the sequence.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x10, this.sequence, inDataBytes, (char) 0x03);

		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
	    return checkResponse(receiveRes, (char) 0x1C, (char) 0x10);
	}

	private void setCommandList(String... str) {
		// Replaces commandList with a new list holding the given strings in order.
		this.commandList = new ArrayList<String>();
		for (String temp : str) {
			this.commandList.add(temp);
		}
	}

	public void setStringList(List<String> datas) {
		// Keeps the caller's list object itself, not a copy.
		this.stringList = datas;
	}

	public boolean cancleTrans()
	{
	    PosUtil.logInfo(TAG, "cancleTrans()");
	    nextSequence();
	    byte[] inDataBytes = PosUtil.hexToBytes("00");
	    // The cancel sends one zero byte as payload, not a TLV, with command 0x1D 0x08, and waits
	    // 10. startCSwiper, getESignatureLength, generateQRCode and startPinInput recognise
	    // replies that echo this code.
	    this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1D, (char) 0x08, this.sequence, inDataBytes, (char) 0x03);
	    byte[] receiveRes = sendAndReceive(this.lastCommand, 10);
	    StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
	    return checkResponse(receiveRes, (char) 0x1D, (char) 0x08);
    }

	public Map<String, String> dealPbocStandTransRfCard(int tradeType,
			String money, String otherMoney, int TransTypeCase) {
		PosUtil.logInfo(TAG,
				"dealPBOCStandTrans_RFCard...tradeType::" + tradeType + "::money::"
						+ money + "\tTransTypeCase:" + TransTypeCase);
		Map<String, String> result = new HashMap<String, String>();

		String date = dateFormat.format(new Date());
		String time = timeFormat.format(new Date());
		// The tag list is sent to the terminal in DF35 as one hex string. It is dropped for
		// transTypeCase 1 types other than 2, 3 and 4.
		String other_tlvTag = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F09";
		String money2 = "000000000000";
		String transType;
		String otherMoney2;
		// The mapping matches startCSwiper's, except that money2 starts as twelve zeros, so types
		// 4 and 30 send a zero 9F02, and tradeType is never changed.
		if (TransTypeCase == 1) {
			if (tradeType == 4) {
				transType = "31";
				otherMoney2 = "000000000000";
			} else if (tradeType == 2) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
				PosUtil.logInfo(TAG, "dealPBOCStandTrans...v2::" + money2);
				transType = "01";
			} else if (tradeType == 3) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
				transType = "20";
			} else {
				transType = "";
				other_tlvTag = "";
				otherMoney2 = "000000000000";
				money2 = "";
			}

		} else {
			transType = String.format("%02d", tradeType);
			PosUtil.logInfo(TAG, "transType 02 TAG 9C:" + transType);

			if ((tradeType == 0) || (tradeType == 1) || (tradeType == 9)
					|| (tradeType == 20)) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);

			} else if (tradeType != 30) {
				otherMoney2 = "000000000000";
				money2 = "";
			} else {
				otherMoney2 = "000000000000";
			}
		}

		// The nested TLV joins the time, amounts and 9C with fixed entries DF7C, DF70, DF71, DF72
		// and DF73, and then DF35 when a tag list applies.
		String first_check = ((date == null) || ("".equals(date)) ? "" : buildTlvEntry(
				"9A", date))
				+ ((time == null) || ("".equals(time)) ? "" : buildTlvEntry(
						"9F21", time))
				+ ((money2 == null) || ("".equals(money2)) ? ""
						: buildTlvEntry("9F02", money2))
				+ ((otherMoney2 == null) || ("".equals(otherMoney2)) ? ""
						: buildTlvEntry("9F03", otherMoney2))
				+ ((transType == null) || ("".equals(transType)) ? ""
						: buildTlvEntry("9C", transType)) + buildTlvEntry("DF7C", "01")
				+ buildTlvEntry("DF70", "00") + buildTlvEntry("DF71", "06")
				+ buildTlvEntry("DF72", "01") + buildTlvEntry("DF73", "00")
				+ ("".equals(other_tlvTag) ? ""
						: buildTlvEntry("DF35", other_tlvTag));

		PosUtil.logInfo(TAG, "tlvStr::" + first_check);
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", first_check));
		// Command 0x1C 0x08 reuses the current sequence number, since this method does not advance
		// it.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x08, this.sequence, inDataBytes, (char) 0x03);
		
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				// Statuses "02" and "06" both map to 0003.
				if (((receiveRes[4] == 0x30) && (receiveRes[5] == 0x32))
						|| ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x36))) {
					result.put("0000", "0003");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
		if (list == null) {
			result.put("0000", "0001");
			return result;
		}
		// The first node's value is hex TLV that is parsed again. An empty value or a missing list
		// ends with 0001.
		String revStr = list.get(0).value;
		if ((revStr == null) || ("".equals(revStr))) {
			result.put("0000", "0001");
			return result;
		}
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(PosUtil.hexToBytes(revStr)), 2);
		// A parsed map with at most one entry counts as failure, 0001.
		if ((respMap == null) || (respMap.size() <= 1)) {
			result.put("0000", "0001");
			return result;
		}
		// 5A is cut to its first six characters. A 5A value shorter than six characters makes
		// substring throw.
		String F_5A = respMap.get("5A") == null ? "" : respMap.get("5A").substring(0, 6);
		String F_82 = respMap.get("82") == null ? "" : respMap.get("82");
		String F_84 = respMap.get("84") == null ? "" : respMap.get("84");
		String F_95 = respMap.get("95") == null ? "" : respMap.get("95");
		String F_9A = respMap.get("9A") == null ? "" : respMap.get("9A");
		String F_9C = respMap.get("9C") == null ? "" : respMap.get("9C");
		String F_5F2A = respMap.get("5F2A") == null ? "" : respMap.get("5F2A");
		String F_9F02 = respMap.get("9F02") == null ? "" : respMap.get("9F02");
		String F_9F03 = respMap.get("9F03") == null ? "" : respMap.get("9F03");
		String F_9F10 = respMap.get("9F10") == null ? "" : respMap.get("9F10");
		String F_9F1A = respMap.get("9F1A") == null ? "" : respMap.get("9F1A");
		String F_9F26 = respMap.get("9F26") == null ? "" : respMap.get("9F26");
		String F_9F27 = respMap.get("9F27") == null ? "" : respMap.get("9F27");
		String F_9F33 = respMap.get("9F33") == null ? "" : respMap.get("9F33");
		String F_9F34 = respMap.get("9F34") == null ? "" : respMap.get("9F34");
		String F_9F36 = respMap.get("9F36") == null ? "" : respMap.get("9F36");
		String F_9F37 = respMap.get("9F37") == null ? "" : respMap.get("9F37");
		String F_9F35 = respMap.get("9F35") == null ? "" : respMap.get("9F35");
		String F_9F41 = respMap.get("9F41") == null ? "" : respMap.get("9F41");
		String F_5F24 = respMap.get("5F24") == null ? "" : respMap.get("5F24");
		String F_9F06 = respMap.get("9F06") == null ? "" : respMap.get("9F06");
		String F_9F07 = respMap.get("9F07") == null ? "" : respMap.get("9F07");
		// Tag 42 falls back to the first six characters of 5A when it is absent or an empty
		// string.
		String F_42 = (respMap.get("42") != null) && !"".equals(respMap.get("42")) ? respMap.get("42") : F_5A;
		String F_9F08 = respMap.get("9F08") == null ? "" : respMap.get("9F08");
		String F_9F09 = respMap.get("9F09") == null ? "" : respMap.get("9F09");

		// Field 55 is rebuilt in a fixed tag order with buildTlvField's one-unit lengths. Missing
		// tags appear with zero length, and a fixed 9F1E entry is appended at the end.
		String str55 = buildTlvField("9F33", F_9F33) + buildTlvField("95", F_95)
				+ buildTlvField("9F1A", F_9F1A) + buildTlvField("9A", F_9A)
				+ buildTlvField("9F37", F_9F37) + buildTlvField("82", F_82) + buildTlvField("9F36", F_9F36)
				+ buildTlvField("9F26", F_9F26) + buildTlvField("9F10", F_9F10) + buildTlvField("9C", F_9C)
				+ buildTlvField("9F02", F_9F02) + buildTlvField("5F2A", F_5F2A) + buildTlvField("9F03", F_9F03)
				+ buildTlvField("9F34", F_9F34) + buildTlvField("9F27", F_9F27) + buildTlvField("84", F_84)
				+ buildTlvField("9F35", F_9F35) + buildTlvField("9F41", F_9F41) + buildTlvField("9F06", F_9F06)
				+ buildTlvField("9F07", F_9F07) + buildTlvField("42", F_42) + buildTlvField("9F08", F_9F08)
				+ buildTlvField("9F09", F_9F09) + "9F1E083132333435363738";

		// The result holds every parsed tag, plus "55" and 5F24 (empty when absent).
		respMap.put("55", str55);
		respMap.put("5F24", F_5F24);
		result.putAll(respMap);
		return result;
	}

	/**
	 * 组装单字节长度的 TLV
	 * 
	 * @param tageVal
	 * @param value
	 * @return
	 */
	private static String buildTlvField(String tageVal, String value) {
		StringBuilder sb = StringUtil.newBuilder(tageVal);
		// The length is always one unit, the character count halved, with no 81 or 82 marker
		// unlike buildTlvEntry. "9A" with a six-character value gets length 3.
		char tagLen = (char) (value.length() / 2);
		byte[] tagLenBytes = PosUtil.toBytes("" + tagLen);
		String hexStr = PosUtil.bytesToHex(tagLenBytes);
		sb.append(hexStr).append(value);
		return sb.toString();
	}

    public boolean checkResponseBytes(byte[] sendBytes, int timeOut)
      {
	    nextSequence();
	    String xs = PosUtil.bytesToHex(sendBytes);

	    String  orderStr = buildTlvEntry("01", xs);
	    // timeOut goes out as decimal digits, at least two, so 5 becomes "05" and 30 becomes "30".
	    orderStr = orderStr + buildTlvEntry("02", String.format("%02d", timeOut));
	    byte[] inDataBytes = PosUtil.hexToBytes(orderStr);
	    
	    // Success needs the reply to echo command 0x1C 0x11 with status "00".
	    lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C, (char) 0x11, sequence, inDataBytes, (char) 0x03);
	    
	    byte[] receiveRes = sendAndReceive(lastCommand, 0);
	    StringUtil.logBytes(receiveRes,StringUtil.newBuilder("receiveRes::"),TAG);
	    return checkResponse(receiveRes, (char) 0x1C, (char) 0x11);
      }

	public Map<String, String> getEncTrack(byte[] randFactror, int serverType) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getEncTrack...");

        String str=PosUtil.bytesToHex(randFactror);
		nextSequence();
		// The random factor goes as hex in tag 01, and serverType as a single char in tag 02, with
		// command 0x1E 0x02.
		byte[] bytes1 = PosUtil.hexToBytes(buildTlvEntry("01",str)+ buildTlvEntry("02", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) serverType))));
		lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E, (char) 0x02, sequence, bytes1, (char) 0x03);
		byte[] receiveRes = sendAndReceive(lastCommand, 0);
		StringUtil.logBytes(receiveRes,StringUtil.newBuilder("receiveRes::"),TAG);
		
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);

		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(dataBytes), 2);
		result.putAll(respMap);
		return result;

	}

	public Map<String, String> setBluetoothDeviceName(String name) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "setBluetoothDeviceName...");

		nextSequence();
		byte[] bytes = PosUtil.toBytes(name);
		String hexStr = PosUtil.bytesToHex(bytes);
		// Command 0xF1 0x02 is the same code that writeBluetoothName uses. Unlike that method,
		// this one checks the reply, mapping "03" to 0008 and "07" to 0002.
		byte[] bytes1 = PosUtil.hexToBytes(buildTlvEntry("01",hexStr));
		lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1, (char) 0x02, this.sequence, bytes1, (char) 0x03);
		StringUtil.logBytes(lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);

		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x33)) {
					result.put("0000", "0008");
					return result;
				}
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				result.put("0000", "0001");
			}
		} else {
			result.put("0000", "0001");
		}
		return result;
	}

	public Map<String, String> updateFirmwareHash(byte[] data) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "updateFirmwareHash...");
		// Tag 01 is "02" here. updateFirmwareStart and updateFirmwareDown send "00" and "01" with
		// the same command code, 0xE1 0xEB.
		String fileNumTag = buildTlvEntry("01", "02");
		String fileHandTag = buildTlvEntry("02", PosUtil.bytesToHex(data));
		byte[] inBytes = PosUtil.hexToBytes(fileNumTag + fileHandTag);

		nextSequence();
		lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xE1, (char) 0xEB, this.sequence, inBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(lastCommand, 0);

		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x40)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			// Any status other than "00" gives 0001. There is no separate 0002 for a "07" status
			// inside the body.
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				result.put("0000", "0001");
			}
		} else {
			result.put("0000", "0001");
		}
		return result;
	}

	private Map<String, String> getPinInputState() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getPINInputState...");

		// 获取当前的日期与时间
		String date = dateFormat.format(new Date());
		String time = timeFormat.format(new Date());
		String inStr = "";

		// A fixed request with zero amounts, 9C "31" and a DF35 tag list is sent inside tag 01.
		inStr = ((date == null) || ("".equals(date)) ? "" : buildTlvEntry("9A", date))
				+ ((time == null) || ("".equals(time)) ? "" : buildTlvEntry("9F21", time))
				+ buildTlvEntry("9F02", "000000000000") + buildTlvEntry("9F03", "000000000000")
				+ buildTlvEntry("9C", "31") + buildTlvEntry("DF7C", "01")
				+ buildTlvEntry("DF70", "00") + buildTlvEntry("DF71", "06") + buildTlvEntry("DF72", "01")
				+ buildTlvEntry("DF73", "00")
				+ buildTlvEntry("DF35", "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F24995F34");

		PosUtil.logInfo(TAG, "tlvStr::" + inStr);
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", inStr));

		// Command 0x1C 0x00 reuses the current sequence number, since this method does not advance
		// it.
		lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C, (char) 0x00, sequence, inDataBytes, (char) 0x03);
		byte[] revBytes = sendAndReceive(lastCommand, 0);
		StringUtil.logBytes(revBytes, StringUtil.newBuilder("receiveRes::"), TAG);

		if (revBytes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((revBytes.length == 2) && (revBytes[0] == 0x30) && (revBytes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (revBytes.length > 5) {
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				// Status "06" maps to 0003.
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x36)) {
					result.put("0000", "0003");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}

		int lengthRes = revBytes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(revBytes, 6, dataBytes, 0, lengthRes);
		ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
		if (list == null) {
			result.put("0000", "0001");
			return result;
		}
		String revStr = list.get(0).value;
		if ((revStr == null) || ("".equals(revStr))) {
			result.put("0000", "0001");
			return result;
		}
		// The inner TLV from the first node is parsed with mode 1.
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(PosUtil.hexToBytes(revStr)), 1);
		result.putAll(respMap);
		return result;
	}

	/**
	 * 分包写入用户信息，数据前加两字节长度
	 * 
	 * @param userInfo
	 *            用户信息
	 * @return boolean 写入是否成功
	 */
	private boolean writeUserInfo(String userInfo) {
		PosUtil.logInfo(TAG, "writeUserInfo...");
		if (userInfo == null) {
			return false;
		}
		// length is the Java char count. Null or empty input returns false without contacting the
		// terminal.
		int length = userInfo.length();
		PosUtil.logInfo(TAG, "il::" + length);
		if (length == 0) {
			return false;
		}
		try {
			int blockSize = this.blockSize;
			// Puts the character count of userInfo in front as two chars, high part then low part.
			// The two length chars are sent as single bytes, and userInfo is encoded as UTF-8.
			char lenH = (char) (length >> 8);
			String inStr = "" + lenH + (char) (length - (lenH << 8)) + userInfo;
			byte[] head = ("" + lenH + (char) (length - (lenH << 8))).getBytes("ISO-8859-1");
			byte[] body = userInfo.getBytes("UTF-8");
			byte[] bytes = new byte[head.length + body.length];
			System.arraycopy(head, 0, bytes, 0, head.length);
			System.arraycopy(body, 0, bytes, head.length, body.length);
			PosUtil.logInfo(TAG, "inStr::" + inStr);
			// Packets are counted by rounding up. A 300-character ASCII text gives 2 + 300 = 302
			// bytes, so 302 / 256 rounds up to 2 packets, while 512 bytes give exactly 2.
			int total = bytes.length;
			int packetCount;
			if (total % blockSize == 0) {
				packetCount = total / blockSize;
			} else {
				packetCount = total / blockSize + 1;
			}
			int index = 1;
			int offset = 0;
			// Every packet but the last is a full 256-byte block. Each carries its offset and size
			// as high/low pairs ahead of the data in tag 01, with command 0x1E 0x06. For 302
			// bytes, only packet 1 is sent here, at offset 0 with size 256.
			for (; index < packetCount; index++) {
				byte[] block = new byte[blockSize];
				System.arraycopy(bytes, offset, block, 0, blockSize);
				char offsetH = (char) (offset >> 8);
				char sizeH = (char) (blockSize >> 8);
				nextSequence();
				byte[] apduBytes = PosUtil.hexToBytes(buildTlvEntry("01",
						PosUtil.bytesToHex(PosUtil.toBytes("" + offsetH + (char) (offset - (offsetH << 8))
								+ sizeH + (char) (blockSize - (sizeH << 8))))
						+ PosUtil.bytesToHex(block)));
				PosUtil.logInfo(TAG, "apduStr::" + apduBytes);
				this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
						(char) 0x06, this.sequence, apduBytes, (char) 0x03);
				byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
				PosUtil.logInfo(TAG, "receiveRes::" + PosUtil.bytesToHex(receiveRes));
				// A rejected packet stops the transfer and returns false, and no further packets
				// are sent.
				if (!checkResponse(receiveRes, (char) 0x1E, (char) 0x06)) {
					return false;
				}
				// The next packet starts one block further on, so packet 2 starts at 256.
				offset = index * blockSize;
			}
			// After the loop, index equals packetCount whenever packetCount is at least 1, so the
			// last packet is always sent. In the 302-byte example it starts at offset 256 with
			// size 46.
			if (index == packetCount) {
				// 最后一包为剩余的全部数据
				int lastSize = total - offset;
				byte[] block = new byte[lastSize];
				System.arraycopy(bytes, offset, block, 0, lastSize);
				char offsetH = (char) (offset >> 8);
				char sizeH = (char) (lastSize >> 8);
				nextSequence();
				byte[] apduBytes = PosUtil.hexToBytes(buildTlvEntry("01",
						PosUtil.bytesToHex(PosUtil.toBytes("" + offsetH + (char) (offset - (offsetH << 8))
								+ sizeH + (char) (lastSize - (sizeH << 8))))
						+ PosUtil.bytesToHex(block)));
				PosUtil.logInfo(TAG, "apduStr::" + apduBytes);
				this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
						(char) 0x06, this.sequence, apduBytes, (char) 0x03);
				byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
				PosUtil.logInfo(TAG, "receiveRes::" + PosUtil.bytesToHex(receiveRes));
				// The result reflects only the check of this last reply.
				return checkResponse(receiveRes, (char) 0x1E, (char) 0x06);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private Map<String, String> getIcCardNum() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getICCardNum...");
		// No sequence advance and no payload: command 0x1C 0x5A asks for the card number. Status
		// "02" maps to 0003, and the data is nested TLV parsed twice.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x5A, this.sequence, null, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x32)) {
					result.put("0000", "0003");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
		if (list == null) {
			result.put("0000", "0001");
			return result;
		}
		String revStr = list.get(0).value;
		if ((revStr == null) || ("".equals(revStr))) {
			result.put("0000", "0001");
			return result;
		}
		result.putAll(PosUtil.parseTlvMap(PosUtil.parseTlv(PosUtil.hexToBytes(revStr)), 2));
		return result;
	}

	private Map<String, String> getTime() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getTime...");
		nextSequence();
		// The payload is empty, with command 0x1E 0x0B, the same code that getPinBlock sends with
		// a type tag.
		byte[] inDataBytes = PosUtil.hexToBytes("");
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x0B, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				// On "00" the TLV after the head is parsed directly, without the nested second
				// parse.
				result.putAll(PosUtil.parseTlvMap(PosUtil.parseTlv(dataBytes), 2));
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	public Map<String, String> sendParamValue(int value) {
		nextSequence();
		// The value goes out as decimal digits, at least two, so 7 becomes "07".
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", String.format("%02d", Integer.valueOf(value))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x10, this.sequence, inDataBytes, (char) 0x03);
		Map<String, String> result = new HashMap<String, String>();
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		PosUtil.logInfo(TAG, "receiveRes::" + PosUtil.bytesToHex(receiveRes));
		// 0000 is reported whatever the reply, including null. Only the log shows what came back.
		result.put("0000", "0000");
		return result;
	}

	/**
	 * 写入设备信息
	 * 
	 * @param infos
	 *            11 项设备信息，对应标签 01 至 0B
	 * @return boolean 写入是否成功
	 */
	private boolean writeDeviceInfo(String[] infos) {
		PosUtil.logInfo(TAG, "writeDeviceInfo...");
		// Exactly 11 entries are required, sent as tags 01 to 0B in order. Null or empty entries
		// are left out.
		if (infos.length != 11) {
			return false;
		}
		nextSequence();
		String info01 = infos[0];
		String info02 = infos[1];
		String info03 = infos[2];
		String info04 = infos[3];
		String info05 = infos[4];
		String info06 = infos[5];
		String info07 = infos[6];
		String info08 = infos[7];
		String info09 = infos[8];
		String info0A = infos[9];
		String info0B = infos[10];
		String tag01 = (info01 != null) && (!"".equals(info01)) ? buildTlvEntry("01", info01) : "";
		String tag02 = (info02 != null) && (!"".equals(info02)) ? buildTlvEntry("02", info02) : "";
		String tag03 = (info03 != null) && (!"".equals(info03)) ? buildTlvEntry("03", info03) : "";
		String tag04 = (info04 != null) && (!"".equals(info04)) ? buildTlvEntry("04", info04) : "";
		String tag05 = (info05 != null) && (!"".equals(info05)) ? buildTlvEntry("05", info05) : "";
		String tag06;
		if ((info06 != null) && (!"".equals(info06))) {
			// 标签 06 右补 F 至 32 位
			for (int length = info06.length(); length < 32; length++) {
				info06 = info06 + "F";
			}
			// A 20-character value gains 12 "F" characters. A value of 32 characters or more is
			// sent unchanged.
			tag06 = buildTlvEntry("06", info06);
		} else {
			tag06 = "";
		}
		byte[] inDataBytes = PosUtil.hexToBytes(tag01 + tag02 + tag03 + tag04 + tag05 + tag06
				+ ((info07 != null) && (!"".equals(info07)) ? buildTlvEntry("07", info07) : "")
				+ ((info08 != null) && (!"".equals(info08)) ? buildTlvEntry("08", info08) : "")
				+ ((info09 != null) && (!"".equals(info09)) ? buildTlvEntry("09", info09) : "")
				+ ((info0A != null) && (!"".equals(info0A)) ? buildTlvEntry("0A", info0A) : "")
				+ ((info0B != null) && (!"".equals(info0B)) ? buildTlvEntry("0B", info0B) : ""));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x03, this.sequence, inDataBytes, (char) 0x03);
		PosUtil.logInfo(TAG, StringUtil.newBuilder("sendMsg::").append(this.lastCommand).toString());
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		// Success needs the echo 0xF1 0x03 with status "00".
		return checkResponse(receiveRes, (char) 0xF1, (char) 0x03);
	}

	private String connectNoneNameDevice(String address, long timeout) {
		PosUtil.logInfo(TAG, "connectNoneNameDevice>>>addStr::" + address);
		String deviceName = null;
		try {
			// Connects only to read the device's name. On success, currentDevice is set and its
			// name returned. The connector is released after the try, so also after a caught
			// exception. Null means no connection or an exception.
			this.connector.connect(address, contextRef.get(), timeout);
			if (this.connector.isConnected()) {
				PosUtil.logInfo(TAG, "connectNoneNameDevice>>>success:" + address);
				this.currentDevice = this.connector.getDevice();
				deviceName = this.currentDevice.getDeviceName();
			} else {
				PosUtil.logInfo(TAG, "connectNoneNameDevice>>>failed:" + address);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.connector.release();
		return deviceName;
	}

	private boolean deleteInitData() {
		PosUtil.logInfo(TAG, "deleteInitData...");
		nextSequence();
		// Command 0x1C 0x1A has no payload. Success needs that code echoed with status "00".
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x1A, this.sequence, null, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		PosUtil.logInfo(TAG, "receiveRes::" + receiveRes);
		return checkResponse(receiveRes, (char) 0x1C, (char) 0x1A);
	}

	public Map<String, String> setEmvTlvData(String tlvData) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "setEMVTlvData...");
		nextSequence();
		// The caller's hex TLV goes inside tag 01 with command 0x1C 0x02.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", tlvData));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x02, this.sequence, inDataBytes, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				Map<String, String> respMap = PosUtil.parseTlvMap(PosUtil.parseTlv(dataBytes), 2);
				// On status "00", a reply without tag 01 returns null instead of a map. Status
				// "09" maps to 0005.
				if ((respMap != null) && (respMap.containsKey("01"))) {
					result.putAll(respMap);
					return result;
				}
				return null;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x39)) {
				result.put("0000", "0005");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	private boolean initDevice(String[] infos) {
		PosUtil.logInfo(TAG, "initDevice...");
		try {
			// Any exception from writeDeviceInfo, such as one from a null array, becomes false.
			return writeDeviceInfo(infos);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public Map<String, String> updateAid(String aidData) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "updateAID...");
		nextSequence();
		// The AID hex is converted to bytes and back to hex before being wrapped in tag 01 with
		// command 0x1E 0x25.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01",
				PosUtil.bytesToHex(PosUtil.hexToBytes(aidData))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x25, this.sequence, inDataBytes, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				Map<String, String> respMap = PosUtil.parseTlvMap(PosUtil.parseTlv(dataBytes), 2);
				if ((respMap != null) && (respMap.containsKey("01"))) {
					result.putAll(respMap);
					return result;
				}
				return null;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	/**
	 * 依次发送个人化指令
	 * 
	 * @param steps
	 *            指令数组，每条前 4 位为指令码
	 * @param step
	 *            起始步骤，从 1 开始
	 * @return boolean 全部成功返回 true
	 */
	private boolean personalize(String[] steps, int step) {
		int count;
		do {
			// A null array ends the run at once. Each step must be at least six hex characters:
			// four for the command code and at least two for the payload.
			if (steps == null) {
				return false;
			}
			count = steps.length;
			PosUtil.logDebug(TAG, "================================================");
			PosUtil.logDebug(TAG, "个人化第" + step + "步开始");
			String cmd = steps[step - 1];
			if (cmd.length() < 6) {
				return false;
			}
			// Every step gets its own sequence number, advanced before its frame is built.
			nextSequence();
			String ord = cmd.substring(0, 4);
			byte[] inBytes = PosUtil.hexToBytes(cmd.substring(4));
			byte[] ordBytes = PosUtil.hexToBytes(ord);
			this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/',
					(char) (ordBytes[0] & 0xFF), (char) (ordBytes[1] & 0xFF),
					this.sequence, inBytes, (char) 0x03);
			byte[] revBytes = sendAndReceive(this.lastCommand, 0);
			StringUtil.logBytes(revBytes,
					new StringBuilder("个人化第").append(step).append("步>>>revBytes::"), TAG);
			// The reply must echo the step's command code with status "00", or the run stops and
			// returns false at that step.
			if (!checkResponse(revBytes, (char) (ordBytes[0] & 0xFF),
					(char) (ordBytes[1] & 0xFF))) {
				PosUtil.logError(TAG, "个人化第" + step + "步接收数据错误！！！");
				return false;
			}
			PosUtil.logNotice(TAG, "个人化第" + step + "步接收数据成功...");
			step++;
		} while (step != count + 1);
		return true;
	}

	public Map<String, String> deleteAllAid() {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "deleteAllAID...");
		nextSequence();
		// Sends tag 01 "00" with command 0x1E 0x26. A successful reply must contain tag 01, or
		// null is returned.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", "00"));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x26, this.sequence, inDataBytes, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				Map<String, String> respMap = PosUtil.parseTlvMap(PosUtil.parseTlv(dataBytes), 2);
				if ((respMap != null) && (respMap.containsKey("01"))) {
					result.putAll(respMap);
					return result;
				}
				return null;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	private boolean writeBluetoothName(String name) {
		if (name == null) {
			return false;
		}
		nextSequence();
		// name.getBytes() uses the platform default charset, unlike the PosUtil.toBytes call in
		// setBluetoothDeviceName. The reply is ignored, and true comes back for any non-null name.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", PosUtil.bytesToHex(name.getBytes())));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x02, this.sequence, inDataBytes, (char) 0x03);
		sendAndReceive(this.lastCommand, 0);
		return true;
	}

	public boolean writeKey(int keyType, byte[] data, int index) {
		nextSequence();
		// The key bytes go as hex in tag 01, the index as decimal digits in tag 02 (3 becomes
		// "03"), and keyType as one char in tag 03, with command 0x1E 0x03.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", PosUtil.bytesToHex(data))
				+ buildTlvEntry("02", String.format("%02d", Integer.valueOf(index)))
				+ buildTlvEntry("03", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) keyType))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x03, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		PosUtil.logInfo(TAG, "sendMsg::" + PosUtil.bytesToHex(this.lastCommand));
		StringUtil.logBytes(receiveRes, new StringBuilder("receiveRes::"), TAG);
		return checkResponse(receiveRes, (char) 0x1E, (char) 0x03);
	}

	public boolean writeKeys(int keyType, byte[] data1, byte[] data2, byte[] data3, int index) {
		nextSequence();
		// Three key parts go in tags 01 to 03, the index as decimal digits in tag 04 and keyType
		// as one char in tag 05, with command 0x1E 0x04.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", PosUtil.bytesToHex(data1))
				+ buildTlvEntry("02", PosUtil.bytesToHex(data2))
				+ buildTlvEntry("03", PosUtil.bytesToHex(data3))
				+ buildTlvEntry("04", String.format("%02d", Integer.valueOf(index)))
				+ buildTlvEntry("05", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) keyType))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x04, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		return checkResponse(receiveRes, (char) 0x1E, (char) 0x04);
	}

	public Map<String, String> calcMac(byte[] data, boolean flag, int keyType) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "calcMac...");
		String dataStr = PosUtil.bytesToHex(data);
		nextSequence();
		// Tag 02 is the single character "Z" in hex, and tag 03 is keyType as one char. Command
		// 0x1E 0x05 is the same code that calcMacAndCheck sends.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", dataStr)
				+ buildTlvEntry("02", PosUtil.bytesToHex(PosUtil.toBytes("Z")))
				+ buildTlvEntry("03", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) keyType))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x05, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				result.putAll(PosUtil.parseTlvMap(PosUtil.parseTlv(dataBytes), 2));
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	public Map<String, String> updateFirmwareStart(int size) {
		PosUtil.logInfo(TAG, "updateFirmwareStart...size = " + size);
		Map<String, String> result = new HashMap<String, String>();
		// The size goes as eight lowercase hex digits, so 1000 becomes "000003e8".
		byte[] inBytes = PosUtil.hexToBytes(buildTlvEntry("01", "00")
				+ buildTlvEntry("02", String.format("%08x", Integer.valueOf(size))));
		nextSequence();
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xE1,
				(char) 0xEB, this.sequence, inBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				result.put("0000", "0001");
			}
		} else {
			result.put("0000", "0001");
		}
		return result;
	}

	private boolean calcMacAndCheck(byte[] data, boolean flag) {
		PosUtil.logInfo(TAG, "calcMac...");
		String dataStr = PosUtil.bytesToHex(data);
		// The data must give at least 20 hex characters (10 bytes), or false is returned without
		// sending.
		if (dataStr.length() < 20) {
			return false;
		}
		// 第 20 位十六进制字符清除最低位后置为奇数
		int nibble = (Integer.parseInt(dataStr.substring(19, 20), 16) & 0xE) + 1;
		// Hex "a" (10) gives 10 & 14 = 10, plus 1 = 11, written "b". Hex "7" gives 6 + 1 = 7,
		// unchanged. All other characters are kept as they are.
		String adjusted = dataStr.substring(0, 19) + Integer.toHexString(nibble) + dataStr.substring(20);
		nextSequence();
		// A true flag sends "Z" in tag 02. A false flag sends one backslash, since the Java
		// literal "\\" is a single character.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", adjusted)
				+ (flag ? buildTlvEntry("02", PosUtil.bytesToHex(PosUtil.toBytes("Z")))
						: buildTlvEntry("02", PosUtil.bytesToHex(PosUtil.toBytes("\\")))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x05, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		return checkResponse(receiveRes, (char) 0x1E, (char) 0x05);
	}

	public Map<String, String> getEmvTlvDataList(String tagList) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getEMVTlvDataList...");
		nextSequence();
		// The tag list goes inside tag 01 with command 0x1C 0x01. On "00", a reply without tag 01
		// returns null, and status "09" maps to 0005.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", tagList));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x01, this.sequence, inDataBytes, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				Map<String, String> respMap = PosUtil.parseTlvMap(PosUtil.parseTlv(dataBytes), 2);
				if ((respMap != null) && (respMap.containsKey("01"))) {
					result.putAll(respMap);
					return result;
				}
				return null;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x39)) {
				result.put("0000", "0005");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	public Map<String, String> keyInitialization(String keyData) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "keyInitialization...");
		nextSequence();
		// The key data is converted from hex to bytes and back before being wrapped in tag 01.
		// Command 0x1C 0x10 is the same code that setTacInfo sends.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01",
				PosUtil.bytesToHex(PosUtil.hexToBytes(keyData))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x10, this.sequence, inDataBytes, (char) 0x03);
		StringUtil.logBytes(this.lastCommand, StringUtil.newBuilder("sendMsg::"), TAG);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			// Status "00" returns 0000.
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	public Map<String, String> generateQRCode(int timeout, String content) {
		PosUtil.logError(TAG, "generateQRCode...");
		Map<String, String> result = new HashMap<String, String>();
		nextSequence();
		int length = content.length();
		String padded = content;
		// Content shorter than 137 characters is padded with spaces up to 137. Longer content is
		// sent as it is. A content of 100 characters gains 37 spaces.
		if (length < 137) {
			// 右补空格至 137 个字符
			for (int i = 0; i < 137 - length; i++) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(padded).append(" ");
				padded = buffer.toString();
			}
		}
		String contentTlv = buildTlvEntry("01", PosUtil.bytesToHex(PosUtil.toBytes(padded)));
		// The timeout is cut to two hex digits, as in startCSwiper, so 300 becomes "2c".
		String timeoutHex = Integer.toHexString(timeout);
		int hexLength = timeoutHex.length();
		if (hexLength == 1) {
			timeoutHex = "0" + timeoutHex;
		} else if (hexLength > 2) {
			timeoutHex = timeoutHex.substring(hexLength - 2);
		}
		byte[] inDataBytes = PosUtil.hexToBytes(contentTlv + buildTlvEntry("02", timeoutHex));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xF1,
				(char) 0x00, this.sequence, inDataBytes, (char) 0x03);
		PosUtil.logError(TAG, "sendMsg::" + PosUtil.bytesToHex(this.lastCommand));
		// The receive wait is 10 longer than the timeout sent to the terminal.
		byte[] revBytes = sendAndReceive(this.lastCommand, timeout + 10);
		PosUtil.logError(TAG, "receiveRes::" + PosUtil.bytesToHex(revBytes));
		if (revBytes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((revBytes.length == 2) && (revBytes[0] == 0x30)
				&& (revBytes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (revBytes.length > 5) {
			// A reply echoing the cancel code 0x1D 0x08 maps status "00" to 0007 and anything else
			// to 0001.
			if ((revBytes[1] == 0x1D) && (revBytes[2] == 0x08)) {
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
					result.put("0000", "0007");
				} else {
					result.put("0000", "0001");
				}
				return result;
			}
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = revBytes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(revBytes, 6, dataBytes, 0, lengthRes);
				ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
				if (list != null) {
					// On "00" the data is parsed with mode 1. If parsing fails, the map still
					// holds 0000.
					Map<String, String> respMap = PosUtil.parseTlvMap(list, 1);
					if (respMap != null) {
						result.putAll(respMap);
						return result;
					}
				}
				return result;
			}
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x38)) {
				result.put("0000", "0006");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	public Map<String, String> getEncryptedPinBlock(byte[] data, int mode) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "getPinBlock...");
		nextSequence();
		// Any mode other than 1 sends 0, as one char in tag 02. Command 0x1A 0x21 is the same code
		// that setTime sends.
		int modeValue = mode == 1 ? 1 : 0;
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", PosUtil.bytesToHex(data))
				+ buildTlvEntry("02", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) modeValue))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1A,
				(char) 0x21, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				result.putAll(PosUtil.parseTlvMap(PosUtil.parseTlv(dataBytes), 2));
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	public Map<String, String> startPinInput(int keyType, int encryptMode, int tradeType,
			String money, int[] pinLengths, boolean confirm, int timeout) {
		PosUtil.logInfo(TAG, "getPinBlock...");
		StringBuffer buffer = new StringBuffer();
		// pinLengths[0] is not a length; it only sets the flag in tag 05, where 0 gives 0 and
		// anything else gives 1. Entries from index 1 on become two hex digits each in tag 06: 4
		// gives "04", 12 gives "0c" and 300 gives "2c".
		for (int k = 1; k < pinLengths.length; k++) {
			String hex = Integer.toHexString(pinLengths[k]);
			int length = hex.length();
			if (length == 1) {
				hex = "0" + hex;
			} else if (length > 2) {
				length -= 2;
				hex = hex.substring(length);
			}
			buffer.append(hex);
		}
		Map<String, String> result = new HashMap<String, String>();
		nextSequence();
		int modeValue = encryptMode == 1 ? 1 : 0;
		int noAmount;
		// Only trade types 0, 1 and 2 carry the formatted amount. Other types send tag 03 as 1 and
		// twelve zeros in tag 04.
		if ((tradeType != 2) && (tradeType != 0) && (tradeType != 1)) {
			noAmount = 1;
		} else {
			noAmount = 0;
		}
		String amount = noAmount == 1 ? "000000000000" : PosUtil.formatAmount(money);
		int firstFlag = pinLengths[0] == 0 ? 0 : 1;
		String tag01 = buildTlvEntry("01", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) keyType)));
		String tag02 = buildTlvEntry("02", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) modeValue)));
		String tag03 = buildTlvEntry("03", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) noAmount)));
		String tag04 = buildTlvEntry("04", amount);
		String tag05 = buildTlvEntry("05", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) firstFlag)));
		String tag06 = buildTlvEntry("06", buffer.toString());
		buffer.setLength(0);
		byte[] inDataBytes = PosUtil.hexToBytes(tag01 + tag02 + tag03 + tag04 + tag05 + tag06
				+ buildTlvEntry("07", !confirm ? "00" : "01")
				+ buildTlvEntry("08", PosUtil.bytesToHex(PosUtil.toBytes("" + (char) timeout))));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x21, this.sequence, inDataBytes, (char) 0x03);
		// The terminal gets timeout as one char in tag 08, but the receive wait here is the
		// default 30 because 0 is passed.
		byte[] revBytes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(revBytes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (revBytes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((revBytes.length == 2) && (revBytes[0] == 0x30)
				&& (revBytes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (revBytes.length > 5) {
			// A reply echoing the cancel code 0x1D 0x08 maps status "00" to 0007 and anything else
			// to 0001.
			if ((revBytes[1] == 0x1D) && (revBytes[2] == 0x08)) {
				if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
					result.put("0000", "0007");
				} else {
					result.put("0000", "0001");
				}
				return result;
			}
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x30)) {
				result.put("0000", "0000");
				int lengthRes = revBytes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(revBytes, 6, dataBytes, 0, lengthRes);
				ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
				if (list == null) {
					result.put("0000", "0001");
					return result;
				}
				Map<String, String> respMap = PosUtil.parseTlvMap(list, 2);
				if (respMap == null) {
					result.put("0000", "0001");
					return result;
				}
				result.putAll(respMap);
				return result;
			}
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
			if ((revBytes[4] == 0x30) && (revBytes[5] == 0x38)) {
				result.put("0000", "0006");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	private Map<String, String> setTime(byte[] time) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "setTime...");
		nextSequence();
		// The time bytes go as hex in tag 01 with command 0x1A 0x21, the same code that
		// getEncryptedPinBlock sends.
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", PosUtil.bytesToHex(time)));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1A,
				(char) 0x21, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}

	public Map<String, String> updateFirmwareDown(boolean needResponse, int offset, byte[] data) {
		PosUtil.logInfo(TAG, "updateFirmwareDown...needResponse = true, offset = " + offset);
		Map<String, String> result = new HashMap<String, String>();
		// The offset goes as eight hex digits, so 4096 becomes "00001000", and the data bytes as
		// hex in tag 03.
		byte[] inBytes = PosUtil.hexToBytes(buildTlvEntry("01", "01")
				+ buildTlvEntry("02", String.format("%08x", Integer.valueOf(offset)))
				+ buildTlvEntry("03", PosUtil.bytesToHex(data)));
		nextSequence();
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0xE1,
				(char) 0xEB, this.sequence, inBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x40)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				result.put("0000", "0001");
			}
		} else {
			result.put("0000", "0001");
		}
		return result;
	}

	private boolean sendDisplayInfo(Boolean flag, int type, String money, String text) {
		PosUtil.logInfo(TAG, "sendDisplayInfo...");
		nextSequence();
		// Type 2 sends tag 01 "00", type 4 sends "01", and other types leave tag 01 out. flag is
		// unboxed, so a null Boolean throws NullPointerException. Empty money or text still send
		// tags 03 and 04 with an empty value.
		byte[] inDataBytes = PosUtil.hexToBytes((type == 2 ? buildTlvEntry("01", "00")
				: type == 4 ? buildTlvEntry("01", "01") : "")
				+ (!flag.booleanValue() ? buildTlvEntry("02", "00") : buildTlvEntry("02", "01"))
				+ ((money != null) && (money.length() > 0) ? buildTlvEntry("03", PosUtil.formatAmount(money))
						: buildTlvEntry("03", ""))
				+ ((text != null) && (text.length() > 0)
						? buildTlvEntry("04", PosUtil.bytesToHex(PosUtil.toBytes(text)))
						: buildTlvEntry("04", "")));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1E,
				(char) 0x09, this.sequence, inDataBytes, (char) 0x03);
		// The reply is only logged, and the method returns true whatever came back.
		StringUtil.logBytes(sendAndReceive(this.lastCommand, 0),
				StringUtil.newBuilder("receiveRes::"), TAG);
		return true;
	}

	public Map<String, String> dealPbocStandTrans(int tradeType,
			String money, String otherMoney, int TransTypeCase) {
		PosUtil.logInfo(TAG,
				"dealPBOCStandTrans...tradeType::" + tradeType + "::money::"
						+ money + "\tTransTypeCase:" + TransTypeCase);
		Map<String, String> result = new HashMap<String, String>();

		String date = dateFormat.format(new Date());
		String time = timeFormat.format(new Date());
		// The request is built as in dealPbocStandTransRfCard, including the DF35 tag list and the
		// amount rules.
		String other_tlvTag = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F09";
		String money2 = "000000000000";
		String transType;
		String otherMoney2;
		if (TransTypeCase == 1) {
			if (tradeType == 4) {
				transType = "31";
				otherMoney2 = "000000000000";
			} else if (tradeType == 2) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
				PosUtil.logInfo(TAG, "dealPBOCStandTrans...v2::" + money2);
				transType = "01";
			} else if (tradeType == 3) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
				transType = "20";
			} else {
				transType = "";
				other_tlvTag = "";
				otherMoney2 = "000000000000";
				money2 = "";
			}
		} else {
			transType = String.format("%02d", tradeType);
			PosUtil.logInfo(TAG, "transType 02 TAG 9C:" + transType);

			if ((tradeType == 0) || (tradeType == 1) || (tradeType == 9)
					|| (tradeType == 20)) {
				money2 = PosUtil.formatAmount(money);
				otherMoney2 = PosUtil.formatAmount(otherMoney);
			} else if (tradeType != 30) {
				otherMoney2 = "000000000000";
				money2 = "";
			} else {
				otherMoney2 = "000000000000";
			}
		}

		String tlvStr = ((date == null) || ("".equals(date)) ? "" : buildTlvEntry("9A", date))
				+ ((time == null) || ("".equals(time)) ? "" : buildTlvEntry("9F21", time))
				+ ((money2 == null) || ("".equals(money2)) ? "" : buildTlvEntry("9F02", money2))
				+ ((otherMoney2 == null) || ("".equals(otherMoney2)) ? "" : buildTlvEntry("9F03", otherMoney2))
				+ ((transType == null) || ("".equals(transType)) ? "" : buildTlvEntry("9C", transType))
				+ buildTlvEntry("DF7C", "01") + buildTlvEntry("DF70", "00")
				+ buildTlvEntry("DF71", "06") + buildTlvEntry("DF72", "01")
				+ buildTlvEntry("DF73", "00")
				+ ("".equals(other_tlvTag) ? "" : buildTlvEntry("DF35", other_tlvTag));

		PosUtil.logInfo(TAG, "tlvStr::" + tlvStr);
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01", tlvStr));
		// Command 0x1C 0x05 reuses the current sequence number, since this method does not advance
		// it.
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x05, this.sequence, inDataBytes, (char) 0x03);

		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
			} else {
				if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
					result.put("0000", "0002");
					return result;
				}
				if (((receiveRes[4] == 0x30) && (receiveRes[5] == 0x32))
						|| ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x36))) {
					result.put("0000", "0003");
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
		} else {
			result.put("0000", "0001");
			return result;
		}
		int lengthRes = receiveRes.length - 6;
		byte[] dataBytes = new byte[lengthRes];
		System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
		ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
		if (list == null) {
			result.put("0000", "0001");
			return result;
		}
		String revStr = list.get(0).value;
		if ((revStr == null) || ("".equals(revStr))) {
			result.put("0000", "0001");
			return result;
		}
		Map<String, String> respMap = PosUtil.parseTlvMap(
				PosUtil.parseTlv(PosUtil.hexToBytes(revStr)), 2);
		// Field 55 is built only when the inner map has more than one entry, in the same tag order
		// as in dealPbocStandTransRfCard.
		if ((respMap != null) && (respMap.size() > 1)) {
			String F_5A = respMap.get("5A") == null ? "" : respMap.get("5A").substring(0, 6);
			String F_82 = respMap.get("82") == null ? "" : respMap.get("82");
			String F_84 = respMap.get("84") == null ? "" : respMap.get("84");
			String F_95 = respMap.get("95") == null ? "" : respMap.get("95");
			String F_9A = respMap.get("9A") == null ? "" : respMap.get("9A");
			String F_9C = respMap.get("9C") == null ? "" : respMap.get("9C");
			String F_5F2A = respMap.get("5F2A") == null ? "" : respMap.get("5F2A");
			String F_9F02 = respMap.get("9F02") == null ? "" : respMap.get("9F02");
			String F_9F03 = respMap.get("9F03") == null ? "" : respMap.get("9F03");
			String F_9F10 = respMap.get("9F10") == null ? "" : respMap.get("9F10");
			String F_9F1A = respMap.get("9F1A") == null ? "" : respMap.get("9F1A");
			String F_9F26 = respMap.get("9F26") == null ? "" : respMap.get("9F26");
			String F_9F27 = respMap.get("9F27") == null ? "" : respMap.get("9F27");
			String F_9F33 = respMap.get("9F33") == null ? "" : respMap.get("9F33");
			String F_9F34 = respMap.get("9F34") == null ? "" : respMap.get("9F34");
			String F_9F36 = respMap.get("9F36") == null ? "" : respMap.get("9F36");
			String F_9F37 = respMap.get("9F37") == null ? "" : respMap.get("9F37");
			String F_9F35 = respMap.get("9F35") == null ? "" : respMap.get("9F35");
			String F_9F41 = respMap.get("9F41") == null ? "" : respMap.get("9F41");
			String F_5F24 = respMap.get("5F24") == null ? "" : respMap.get("5F24");
			String F_9F06 = respMap.get("9F06") == null ? "" : respMap.get("9F06");
			String F_9F07 = respMap.get("9F07") == null ? "" : respMap.get("9F07");
			// Tag 42 falls back to the first six characters of 5A when it is absent or an empty
			// string.
			String F_42 = (respMap.get("42") != null) && !"".equals(respMap.get("42")) ? respMap.get("42") : F_5A;
			String F_9F08 = respMap.get("9F08") == null ? "" : respMap.get("9F08");
			String F_9F09 = respMap.get("9F09") == null ? "" : respMap.get("9F09");

			String str55 = buildTlvField("9F33", F_9F33) + buildTlvField("95", F_95)
					+ buildTlvField("9F1A", F_9F1A) + buildTlvField("9A", F_9A)
					+ buildTlvField("9F37", F_9F37) + buildTlvField("82", F_82) + buildTlvField("9F36", F_9F36)
					+ buildTlvField("9F26", F_9F26) + buildTlvField("9F10", F_9F10) + buildTlvField("9C", F_9C)
					+ buildTlvField("9F02", F_9F02) + buildTlvField("5F2A", F_5F2A) + buildTlvField("9F03", F_9F03)
					+ buildTlvField("9F34", F_9F34) + buildTlvField("9F27", F_9F27) + buildTlvField("84", F_84)
					+ buildTlvField("9F35", F_9F35) + buildTlvField("9F41", F_9F41) + buildTlvField("9F06", F_9F06)
					+ buildTlvField("9F07", F_9F07) + buildTlvField("42", F_42) + buildTlvField("9F08", F_9F08)
					+ buildTlvField("9F09", F_9F09) + "9F1E083132333435363738";

			respMap.put("55", str55);
			respMap.put("5F24", F_5F24);
			result.putAll(respMap);
			return result;
		}
		// A reply with at most one tag, where that tag is DF75, returns the parsed map itself, so
		// it has no "0000" key unless the terminal sent one. Anything else is 0001.
		if ((respMap != null) && respMap.containsKey("DF75")) {
			return respMap;
		}
		result.put("0000", "0001");
		return result;
	}

	public boolean cancleTransOnlySend() {
		nextSequence();
		byte[] inDataBytes = PosUtil.hexToBytes("00");
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1D,
				(char) 0x08, this.sequence, inDataBytes, (char) 0x03);
		// Writes the cancel frame without waiting for a reply. The result is true only when the
		// whole frame was written, since sendOnlyBytes returns 0 otherwise.
		int sendCount = sendOnlyBytes(this.lastCommand, 0);
		PosUtil.logInfo(TAG, "cancleTrans_onlySend::sendCount::" + sendCount);
		return sendCount > 0;
	}

	private Map<String, String> reversalTrans(int reversalType) {
		Map<String, String> result = StringUtil.logAndNewMap(TAG, "reversalTrans...");
		// The type goes as at least two hex digits in tag 01 with command 0x1C 0x09, and the
		// current sequence number is reused.
		String typeHex = Integer.toHexString(reversalType);
		byte[] inDataBytes = PosUtil.hexToBytes(buildTlvEntry("01",
				typeHex.length() == 1 ? "0" + typeHex : typeHex));
		this.lastCommand = ApduBuilder.buildApdu('A', 'F', '/', (char) 0x1C,
				(char) 0x09, this.sequence, inDataBytes, (char) 0x03);
		byte[] receiveRes = sendAndReceive(this.lastCommand, 0);
		StringUtil.logBytes(receiveRes, StringUtil.newBuilder("receiveRes::"), TAG);
		if (receiveRes == null) {
			result.put("0000", "0001");
			return result;
		}
		if ((receiveRes.length == 2) && (receiveRes[0] == 0x30)
				&& (receiveRes[1] == 0x37)) {
			result.put("0000", "0002");
			return result;
		}
		if (receiveRes.length > 5) {
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x30)) {
				result.put("0000", "0000");
				// Type 0 returns only the status. Other types parse the first node's value as
				// nested TLV with mode 1, and an empty value gives 0001.
				if (reversalType == 0) {
					return result;
				}
				int lengthRes = receiveRes.length - 6;
				byte[] dataBytes = new byte[lengthRes];
				System.arraycopy(receiveRes, 6, dataBytes, 0, lengthRes);
				ArrayList<TlvNode> list = PosUtil.parseTlv(dataBytes);
				if (list == null) {
					result.put("0000", "0001");
					return result;
				}
				String revStr = list.get(0).value;
				if ((revStr != null) && (!"".equals(revStr))) {
					result.putAll(PosUtil.parseTlvMap(PosUtil.parseTlv(PosUtil.hexToBytes(revStr)), 1));
					return result;
				}
				result.put("0000", "0001");
				return result;
			}
			if ((receiveRes[4] == 0x30) && (receiveRes[5] == 0x37)) {
				result.put("0000", "0002");
				return result;
			}
		}
		result.put("0000", "0001");
		return result;
	}
}
