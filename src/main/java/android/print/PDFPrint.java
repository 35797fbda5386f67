package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a PrintDocumentAdapter lays out (for example a WebView's page) into a PDF file,
 * without the system print dialog. Part of the pdfcreator library; it sits in android.print because
 * the adapter's layout and write callbacks can only be made from this package.
 */
public class PDFPrint {

    public interface OnPDFPrintListener {
        void onSuccess(File file);

        void onError(Exception exception);
    }

    /**
     * A4 pages at 600 dpi with no margins. The listener hears once: the written file or the error.
     */
    public static void generatePDFFromPrintDocumentAdapter(PrintDocumentAdapter adapter, File file, OnPDFPrintListener listener) {
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor descriptor;
                try {
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    listener.onError(e);
                    return;
                }
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        close(descriptor);
                        listener.onSuccess(file);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(descriptor);
                        listener.onError(new Exception(String.valueOf(error)));
                    }
                });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                listener.onError(new Exception(String.valueOf(error)));
            }
        }, null);
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException ignored) {
        }
    }
}
