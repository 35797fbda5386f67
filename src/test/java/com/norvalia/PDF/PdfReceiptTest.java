/*
 * Opens PdfEditorExampleActivity with PID dmrbill and a few transaction extras, then reads the
 * HTML the screen loaded into its WebView. Extra values appear as table cells with <, > and &
 * escaped. The firm name is taken from GeSe, not from the intent.
 */
package com.norvalia.PDF;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receipt screen the report rows open: the template of the PID extra, filled from the extras, markup escaped. */
@RunWith(RobolectricTestRunner.class)
public class PdfReceiptTest {

    @Test
    public void moneyTransferReceiptShowsTheTransaction() {
        // The ampersand checks that the firm name is escaped as well.
        CommonGeSe.GeSe.INSTANCE.setFirm("Shop & Co");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfEditorExampleActivity.class)
                .putExtra("PID", "dmrbill")
                .putExtra("dmrbtid", "BT1001")
                .putExtra("dmrCustName", "Asha <Rao>")
                .putExtra("dmramt", "500.00");
        PdfEditorExampleActivity activity = Robolectric.buildActivity(PdfEditorExampleActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webViewEditor);
        // Robolectric keeps the data of the last loadDataWithBaseURL call, so the filled template
        // is read without rendering it.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(">BT1001</td>"));
        assertTrue(html.contains(">Asha &lt;Rao&gt;</td>"));
        assertTrue(html.contains("500.00"));
        assertTrue(html.contains("Shop &amp; Co"));
    }
}
