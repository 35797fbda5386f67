/*
 * Runs the Bluetooth connect task under Robolectric with no device chosen and checks that the
 * failed connect still reaches the caller's handler, as status 0 with the invalid-id error. The
 * handler runs on the main looper, so the test waits on that looper for the first message to
 * arrive.
 */
package app.bluetooth2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvalia.MainLooperWait;
import com.ralvario.finosdk.helpers.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth connect task reports the connect status to its handler. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectTaskTest {

    @Test
    public void withoutTheProgressDialogTheHandlerStillGetsTheConnectResult() throws Exception {
        // The permission and the enabled adapter are set on the Robolectric shadows so that
        // neither can be why the connect fails; the empty device id is the only cause the test
        // leaves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppConstants.BLUETOOTH_DEVICE = ""; // no pad chosen: the connect fails with an invalid id
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is kept;
                // without it the checks below could read cleared fields.
                received.add(Message.obtain(msg));
            }
        };
        // The false third argument is the case under test; the handler is the only channel the
        // result can take.
        new BluetoothConnectTask(RuntimeEnvironment.getApplication(), handler, false).execute();
        MainLooperWait.until(20000, () -> !received.isEmpty()); // fails when the handler gets no connect result
        // Only the first message is checked, so any later messages do not affect the result.
        assertEquals(0, received.get(0).arg1);
        assertEquals(AppConstants.errorInvalidId, received.get(0).obj);
    }
}
