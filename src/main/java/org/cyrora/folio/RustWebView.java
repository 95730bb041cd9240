/*
 * WebView subclass that adds only an identifier string, fixed at construction. MainActivity builds
 * it with the id "main".
 */
package org.cyrora.folio;

import android.content.Context;
import android.webkit.WebView;

/**
 * The app's web view; its id goes with each page message to the Rust core.
 */
public final class RustWebView extends WebView {
    public final String webViewId;

    public RustWebView(Context context, String webViewId) {
        super(context);
        this.webViewId = webViewId;
    }

    public final String getWebViewId() {
        return this.webViewId;
    }
}
