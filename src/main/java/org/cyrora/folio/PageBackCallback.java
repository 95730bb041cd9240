/*
 * Back handler that defers each press to the page. It evaluates a script in the plug-in's web
 * view, and BackResultCallback decides, once the answer arrives, whether the activity's own back
 * should run.
 */
package org.cyrora.folio;

import backpress.BackCallback;

import android.webkit.WebView;

/**
 * Enabled from the start through super(true).
 */
public final class PageBackCallback extends BackCallback {
    public final FolioFilesPlugin plugin;

    public PageBackCallback(FolioFilesPlugin plugin) {
        super(true);
        this.plugin = plugin;
    }

    @Override
    public final void handleBack() {
        WebView webView = this.plugin.webView;
        // With no web view attached, nothing is evaluated.
        if (webView != null) {
            // Asks the page whether it handled the back press; the callback acts on the answer.
            webView.evaluateJavascript("window.FolioPhone ? String(window.FolioPhone.back()) : 'false'", new BackResultCallback(this, this.plugin));
        }
    }
}
