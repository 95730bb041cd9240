/*
 * Tells the page that documents are waiting by evaluating a guarded script in the plug-in's web
 * view. It does nothing when the plug-in has no web view.
 */
package org.cyrora.folio;

import android.webkit.WebView;

/**
 * Tells the page that documents are queued; the page then calls takeLaunched.
 */
public final class OpenedRunnable implements Runnable {
    public final FolioFilesPlugin plugin;

    public OpenedRunnable(FolioFilesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        WebView webView = this.plugin.webView;
        if (webView != null) {
            // The guard keeps the script from failing on a page that defines no FolioPhone. No
            // result is needed, so no callback is passed.
            webView.evaluateJavascript("if (window.FolioPhone) window.FolioPhone.opened()", null);
        }
    }
}
