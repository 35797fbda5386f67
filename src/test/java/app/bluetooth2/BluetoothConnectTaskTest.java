package app.bluetooth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvario.finosdk.helpers.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Bluetooth connect task reports the connect status to its handler. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectTaskTest {

    @Test
    public void withoutTheProgressDialogTheHandlerStillGetsTheConnectResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppConstants.BLUETOOTH_DEVICE = ""; // no pad chosen: the connect fails with an invalid id
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        new BluetoothConnectTask(RuntimeEnvironment.getApplication(), handler, false).execute();
        for (long end = System.currentTimeMillis() + 20000; received.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the handler got no connect result", !received.isEmpty());
        assertEquals(0, received.get(0).arg1);
        assertEquals(AppConstants.errorInvalidId, received.get(0).obj);
    }
}
