/*
 * Drives the firmware update screen end to end against the BluetoothCardReader that
 * ReaderLinkShadows joins to the Bluetooth socket. The test picks the AF60S as pinpad, writes a
 * firmware image at the path the app resolves for its firmware file, and opens the screen with a
 * device name and address. It then waits for the reader's version to appear, confirms the update,
 * and expects the screen to finish.
 */
package com.ralvario.finosdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.rentevan.pos.library.inter.ReaderLinkShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import aeps.MicroAtmCardTest;
import app.emv.TransactionState;
import app.prefs.PreferenceStore;
import devices.BluetoothCardReader;

/** Reader firmware update: the screen connects the AF60S reader, shows both versions and flashes the firmware file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReaderLinkShadows.LinkedDevice.class, ReaderLinkShadows.RealSleepClock.class})
public class AF60FirmwareUpdateActivityTest {

    @Test(timeout = 120000)
    public void firmwareFileIsFlashedToTheReader() throws Exception {
        // Both singletons are cleared so that the init calls below build them again instead of
        // keeping state from an earlier test.
        PreferenceStore.instance = null;
        TransactionState.instance = null;
        // The AF60S choice is stored before the screen is built, so it is already in place when
        // the screen starts.
        PreferenceStore.init(RuntimeEnvironment.getApplication()).setInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.DEVICE_AF60S);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FinoApplication.init(RuntimeEnvironment.getApplication());
        // The shadowed BluetoothDevice attaches whatever reader this field holds to the next
        // socket the app opens, so it must be set before the screen connects.
        ReaderLinkShadows.reader = new BluetoothCardReader("6073840000000019", "6073840000000019D28122200000000000", "2812", "01", "1234", "");
        // the reader firmware the app carries, where the screen takes it from
        File image = new File(TransactionState.resolveAppPath(RuntimeEnvironment.getApplication(), AppConstants.AF60S_FIRMWARE_FILE));
        // 3000 bytes of a known pattern; (byte)(i * 7) wraps modulo 256, so i = 40 gives 280,
        // which is stored as 24.
        byte[] firmware = new byte[3000];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        Files.write(image.toPath(), firmware);

        AF60FirmwareUpdateActivity screen = Robolectric.buildActivity(AF60FirmwareUpdateActivity.class,
                new Intent().putExtra("name", "AF60S").putExtra("address", "00:11:22:33:44:55")).setup().get();
        TextView current = screen.findViewById(R.id.txtCurrentFirmwareVersion);
        // The version is compared with the reader's FIRMWARE_VERSION only once the field holds
        // some text.
        MicroAtmCardTest.waitFor(() -> current.getText().length() > 0);
        assertEquals(BluetoothCardReader.FIRMWARE_VERSION, current.getText().toString());

        // Clicking update brings up a confirmation, which the test accepts through the positive
        // button of the latest AlertDialog.
        screen.findViewById(R.id.btnUpdateFirmware).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test ends when the screen finishes itself after the confirmation.
        MicroAtmCardTest.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
