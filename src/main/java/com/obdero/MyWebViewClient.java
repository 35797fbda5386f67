/*
 * WebViewClient subclass that adds no behaviour and keeps all default handling.
 */
package com.obdero;

import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
}
