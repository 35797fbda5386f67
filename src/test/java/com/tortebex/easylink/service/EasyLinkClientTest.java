/*
 * Registers an in-process IEasyService under the service app's component and action, so
 * EasyLinkClient.getInstance(app).connect binds to it. connect blocks, so it runs on a pool thread
 * while the test idles the main looper every 50 ms until it finishes, letting the bind callback
 * arrive. The service records each frame as hex and answers with bytes 2 and 3 of the frame and a
 * zero, packed by FrameUtil.pack. When byte 3 is 0x02, it flips the low bit of the last reply
 * byte, and sendCommand then returns no data.
 */
package com.tortebex.easylink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tortebex.easylink.aidl.ClientInfo;
import com.tortebex.easylink.aidl.IEasyService;
import com.tortebex.easylink.aidl.IReportCallback;
import com.tortebex.easylink.utils.FrameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The client binds the EasyLink service app and exchanges framed commands with it. */
@RunWith(RobolectricTestRunner.class)
public class EasyLinkClientTest {

    /** The service app: answers each framed command with a framed reply; a bad LRC for "01 02". */
    static class EasyService extends IEasyService.Stub {
        /**
         * Hex of every frame sent, in arrival order; the test reads entry 0, the connect frame.
         */
        final List<String> received = new ArrayList<>();

        @Override public boolean registerClient(ClientInfo clientInfo) { return true; }
        @Override public void registerCallback(IReportCallback callback) { }
        @Override public void unregisterCallback(IReportCallback callback) { }

        @Override
        public byte[] send(ClientInfo clientInfo, byte[] frame) {
            received.add(com.rentevan.pos.library.util.HexUtils.bytesToHex(frame));
            byte[] reply = FrameUtil.pack(new byte[]{frame[2], frame[3], 0x00});
            // Flipping the low bit of the last byte spoils the packed reply only for frames whose
            // byte 3 is 0x02, such as CommResult(1, 2).
            if (frame[3] == 0x02) reply[reply.length - 1] ^= 0x01;
            return reply;
        }
    }

    @Test(timeout = 60000)
    public void connectsAndRejectsAReplyWithABadLrc() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.pax.easylinkserver", "com.pax.easylinkserver.EasyService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.pax.easylinkserver.EasyService"));
        EasyService easyService = new EasyService();
        // Binding an intent with this action and component hands back easyService as the binder,
        // with no other app installed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.pax.easylinkserver.EasyService").setComponent(service), service, easyService);
        EasyLinkClient client = EasyLinkClient.getInstance(app);

        CompletableFuture<Integer> connect = CompletableFuture.supplyAsync(() -> client.connect(10000));
        while (!connect.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // connect returned 0 within its 10000 ms wait, and its first frame reached the service.
        assertEquals(0, (int) connect.get(1, TimeUnit.SECONDS));
        assertEquals("0002010102", easyService.received.get(0));

        // the disconnect reply fails its LRC check: no data comes back
        assertNull(client.sendCommand(new com.tortebex.easylink.model.CommResult((byte) 1, (byte) 2), 5000).getData());
    }
}
