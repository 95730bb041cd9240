/*
 * WebView client that records the URL of the latest page load to start, then leaves the default
 * handling in place.
 */
package org.cyrora.folio;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class RustWebViewClient extends WebViewClient {
    /** The URL of the page being shown, set each time a page starts loading. */
    public volatile String currentUrl;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Because the field is volatile, the newest URL is visible to reads from threads other
        // than the one that set it.
        this.currentUrl = url;
        super.onPageStarted(view, url, favicon);
    }
}
