/*
 * Checks the reader library's CAFSwipeController and BleDevice against the BluetoothCardReader
 * that ReaderLinkShadows joins to the socket. connectedController grants permissions, installs a
 * reader with the chosen card type, and builds the controller with a proxy listener. That listener
 * records every callback, as its method name followed by its arguments, in one queue, and await
 * reads the queue in order. Each trade test sends its commands one after another and awaits the
 * callback each should produce, so a later await skips any callbacks that come before the one it
 * wants.
 */
package com.rentevan.pos.library.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.rentevan.pos.library.bluetooth4.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import devices.BluetoothCardReader;

/** The reader library turns the reader's answers into the controller's listener callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinkShadows.LinkedDevice.class, ReaderLinkShadows.RealSleepClock.class})
public class CAFSwipeControllerTest {
    private static final String PAN = "4761739001010119";
    private static final String PIN_KEY = "0123456789ABCDEFFEDCBA9876543210";

    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();

    // The 30 seconds apply to each poll rather than the whole wait. Callbacks other than the one
    // asked for are dropped, except onError and onTimeout, which fail at once and report their
    // first argument.
    private Object[] await(String callback) throws InterruptedException {
        while (true) {
            Object[] call = calls.poll(30, TimeUnit.SECONDS);
            if (call == null) throw new AssertionError("no " + callback);
            if (call[0].equals(callback)) return call;
            if (call[0].equals("onError") || call[0].equals("onTimeout")) {
                throw new AssertionError(call[0] + " " + call[1] + " while waiting for " + callback);
            }
        }
    }

    private CAFSwipeController connectedController() throws InterruptedException {
        return connectedController("02");
    }

    /** cardType as the reader stand-in takes it: "01" swipe, "02" chip, "03" tap. */
    private CAFSwipeController connectedController(String cardType) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ReaderLinkShadows.reader = new BluetoothCardReader(PAN, PAN + "D25122011758928889", "2512", cardType, "1234",
                "9F2608A1B2C3D4E5F60718820238009F360200A1");
        AFSwipeControllerListener listener = (AFSwipeControllerListener) Proxy.newProxyInstance(
                AFSwipeControllerListener.class.getClassLoader(), new Class<?>[]{AFSwipeControllerListener.class},
                (proxy, method, args) -> {
                    // Slot 0 holds the method name and the arguments follow, so [1] is the first
                    // argument; a method without arguments gets null args from the proxy and
                    // records a one-slot array.
                    Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                    call[0] = method.getName();
                    if (args != null) System.arraycopy(args, 0, call, 1, args.length);
                    calls.add(call);
                    return null;
                });
        CAFSwipeController controller = new CAFSwipeController(app, listener);
        // The reader must already be in ReaderLinkShadows.reader here, because the shadowed device
        // attaches the socket it opens to that reader. This method returns only after
        // onDeviceConnected arrives.
        controller.connectDevice(0, "00:11:22:33:44:55", 20);
        await("onDeviceConnected");
        return controller;
    }

    @Test(timeout = 120000)
    public void chipCardTradeReachesListener() throws Exception {
        CAFSwipeController controller = connectedController();
        // The same PIN_KEY is used below to compute the expected PIN block.
        assertTrue(controller.importWorkingKey(PIN_KEY, null, PIN_KEY, 0, 1));

        controller.setTradeParam(2, 1);
        controller.startPos("150.5", "0", 30, new int[]{2}, false);
        // Card type "02" given to the reader yields an IC card here, while the tap test passes
        // "03" and expects RF_CARD.
        assertEquals(AFCardType.IC_CARD, await("onDetectedCard")[1]);
        @SuppressWarnings("unchecked")
        Map<String, String> card = (Map<String, String>) await("onReturnCardInfo")[1];
        assertEquals(PAN, card.get("CARDNUMBER"));
        assertEquals("01", card.get("ICCARDFLAG"));
        // The chip data must carry tag 9F02 with length 06 and value 000000015050, which is 150.5
        // written as twelve minor-unit digits, as ReaderRulesTest shows formatDigits producing.
        assertTrue(card.get("ICDATA"), card.get("ICDATA").contains("9F0206000000015050"));

        controller.getPinBlock(30, new int[]{0, 4, 6}, 0, false, 1);
        @SuppressWarnings("unchecked")
        Map<String, String> pin = (Map<String, String>) await("onReturnPinBlock")[1];
        // ISO format 0 of PIN 1234 and the PAN, under the PIN key the controller loaded
        byte[] clear = new byte[8];
        // PIN field: 0 for the format, 4 for the length, the digits 1234 (the same 1234 passed to
        // the reader), then F padding to 16 nibbles.
        byte[] pinField = hex("041234FFFFFFFFFF");
        // PAN field: four zero nibbles, then PAN.substring(3, 15), the twelve digits before the
        // last one, which here are 173900101011.
        byte[] panField = hex("0000" + PAN.substring(3, 15));
        for (int i = 0; i < 8; i++) clear[i] = (byte) (pinField[i] ^ panField[i]);
        // The 16-byte key becomes a 24-byte DESede key by repeating its first 8 bytes at the end,
        // so encryption runs as K1 K2 K1.
        byte[] key = new byte[24];
        System.arraycopy(hex(PIN_KEY), 0, key, 0, 16);
        System.arraycopy(hex(PIN_KEY), 0, key, 16, 8);
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        // One 8-byte block is encrypted in ECB mode with no padding, and its hex is compared with
        // PINBLOCK.
        assertEquals(com.rentevan.pos.library.util.HexUtils.bytesToHex(des.doFinal(clear)), pin.get("PINBLOCK"));

        controller.sendOnlineTransResult(0, "8A023030");
        Object[] gac = await("onPBOCTwo");
        // gac[1] and gac[2] are onPBOCTwo's first and second arguments, following the recording
        // layout set up in connectedController.
        assertEquals(1, gac[1]);
        assertEquals("9F270140", gac[2]);
    }

    @Test(timeout = 120000)
    public void tappedCardTradeLeavesTheReaderFreeForTheNextCommand() throws Exception {
        // Card type "03" makes the reader report a tapped card.
        CAFSwipeController controller = connectedController("03");
        controller.setTradeParam(2, 1);
        controller.startPos("150.5", "0", 30, new int[]{2}, false);
        assertEquals(AFCardType.RF_CARD, await("onDetectedCard")[1]);
        await("onReturnCardInfo");

        controller.sendOnlineTransResult(0, "8A023030");
        await("onPBOCTwo");
        // the online result has been answered, so the reader takes the next command
        controller.getDeviceInfo();
        // If the reader were still busy, onReturnDeviceInfo would not arrive and await would fail
        // after 30 seconds without a callback.
        await("onReturnDeviceInfo");
    }

    @Test(timeout = 120000)
    public void firmwareFileReachesReaderAndIsChecked() throws Exception {
        // A 600-byte temp file in which (byte) i wraps at 256, so values 0 to 255 repeat; its path
        // is all the controller is given.
        File file = File.createTempFile("reader", ".bin");
        byte[] image = new byte[600];
        for (int i = 0; i < image.length; i++) image[i] = (byte) i;
        Files.write(file.toPath(), image);
        CAFSwipeController controller = connectedController();

        controller.updateFirmware(file.getPath());
        await("onUpdataFirmwareSuccess");
    }

    @Test(timeout = 120000)
    public void anotherDeviceDroppingItsLinkLeavesTheReaderConnected() throws Exception {
        CAFSwipeController controller = connectedController();
        // This device's address differs from the reader's 00:11:22:33:44:55.
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        // the system delivers the broadcast to the library's receiver (registered once, with the first test's context)
        Field receiver = com.rentevan.pos.library.blue.BlueManager.class.getDeclaredField("bluetoothReceiver");
        receiver.setAccessible(true);
        ((BroadcastReceiver) receiver.get(controller.mBlueManager)).onReceive(RuntimeEnvironment.getApplication(),
                new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));

        // Still getting onDetectedCard after the broadcast shows the controller kept its link to
        // the reader.
        controller.startPos("150.5", "0", 30, new int[]{2}, false);
        assertEquals(AFCardType.IC_CARD, await("onDetectedCard")[1]);
    }

    @Test
    public void bleScanKeepsTheNamedReaderItFinds() {
        // This test does its own setup instead of calling connectedController, because it scans
        // over BLE and never opens the socket.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A listener whose every method does nothing and returns null.
        BlueStateListener listener = (BlueStateListener) Proxy.newProxyInstance(BlueStateListener.class.getClassLoader(),
                new Class<?>[]{BlueStateListener.class}, (proxy, method, args) -> null);
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("AF60S");
        // The result is queued on the shadowed LE scanner with no scan record, RSSI -50 and
        // timestamp 0, for startScan to report.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(reader, null, -50, 0));
        BleDevice ble = new BleDevice(app, listener);
        ble.startScan(listener);
        // The list is read right after startScan with no wait, so the device must already have
        // been added by the time the call returns.
        assertEquals("AF60S", ble.getDevices().get(0).getDeviceName());
    }

    // Shorthand for HexUtils.hexToBytes, which ReaderRulesTest shows returning null for odd-length
    // or non-hex input.
    private static byte[] hex(String s) {
        return com.rentevan.pos.library.util.HexUtils.hexToBytes(s);
    }
}
