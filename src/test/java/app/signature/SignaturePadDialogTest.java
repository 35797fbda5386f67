/*
 * Shows the signature pad in a bare activity and presses back, then checks that the dialog closed
 * and the callback ran exactly once with null.
 */
package app.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The signature pad tells its callback the outcome: the signature, or null when the customer cancels. */
@RunWith(RobolectricTestRunner.class)
public class SignaturePadDialogTest {

    @Test
    public void backKeyTellsTheCallbackTheCustomerCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> results = new ArrayList<>();
        // Each callback call is appended to the list, so its size shows how often the dialog
        // reported.
        SignaturePadDialog dialog = new SignaturePadDialog(activity, results::add);
        dialog.show();
        // Idling runs the work that showing posted to the main looper, so the back press reaches a
        // dialog that is fully shown.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.onBackPressed();
        // A second idle lets the dismissal and the callback run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
