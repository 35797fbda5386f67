/*
 * Extends PDFViewerActivity to show a PDF under an action bar with an up arrow and a title, plus
 * system bar padding. Its menu adds a share item that sends the open file through a chooser, and
 * the up arrow finishes the activity.
 */
package com.norvalia.PDF;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norvalia.R;
import com.norvalia.SystemBarUtils;
import com.norvalia.pdfcreator.activity.PDFViewerActivity;

import java.io.File;

/**
 * The receipt PDF made by PdfEditorExampleActivity, with a menu item to share it.
 */
public class PdfViewerExampleActivity extends PDFViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar may be absent, depending on the theme, so it is set up only when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pdf Viewer");
            getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.colorPrimary));
        }
        SystemBarUtils.applySystemBarPadding(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share branch needs pdfFileUri; while it is null, tapping share does nothing here and
        // only the superclass sees the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menuSharePdf && pdfFileUri != null) {
            // The file lies in the cache, which the app's file provider (authority <package>.fileprovider) serves.
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(pdfFileUri.getPath())))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lets the user pick the receiving app, and the read grant on the content
            // URI lets that app open the file without any storage permission.
            startActivity(Intent.createChooser(share, getString(R.string.text_share)));
        }
        // Every item, whether handled above or not, is still passed to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
