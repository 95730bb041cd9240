/*
 * JavaScript bridge: page messages are forwarded to Rust.ipc together with the webview's id and
 * the client's current URL.
 */
package org.cyrora.folio;

import android.webkit.JavascriptInterface;

public final class Ipc {
    public final RustWebView webView;
    public final RustWebViewClient webViewClient;

    public Ipc(RustWebView webView, RustWebViewClient webViewClient) {
        this.webView = webView;
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public final void postMessage(String message) {
        // Null messages are dropped; the URL is read at call time.
        if (message != null) {
            Rust.ipc(this.webView.getWebViewId(), this.webViewClient.currentUrl, message);
        }
    }
}
