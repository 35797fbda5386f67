package com.norvalia.pdfcreator.utils;

import android.print.PDFPrint;
import android.webkit.WebView;

import java.io.File;

/**
 * Turns content shown on screen into PDF files.
 */
public final class PDFUtil {
    private PDFUtil() {
    }

    /**
     * Prints the page the WebView currently shows into file; the listener hears when it is done.
     */
    public static void generatePDFFromWebView(File file, WebView webView, PDFPrint.OnPDFPrintListener listener) {
        PDFPrint.generatePDFFromPrintDocumentAdapter(webView.createPrintDocumentAdapter(file.getName()), file, listener);
    }
}
