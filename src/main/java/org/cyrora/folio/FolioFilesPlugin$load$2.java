package org.cyrora.folio;

import backpress.BackCallback;

import android.webkit.WebView;

/**
 * Enabled from the start through super(true).
 */
public final class FolioFilesPlugin$load$2 extends BackCallback {
    public final FolioFilesPlugin plugin;

    public FolioFilesPlugin$load$2(FolioFilesPlugin folioFilesPlugin) {
        super(true);
        this.plugin = folioFilesPlugin;
    }

    @Override
    public final void handleBack() {
        FolioFilesPlugin folioFilesPlugin = this.plugin;
        WebView webView = folioFilesPlugin.webView;
        // With no web view attached, nothing is evaluated.
        if (webView != null) {
            // Asks the page whether it handled the back press; the callback acts on the answer.
            webView.evaluateJavascript("window.FolioPhone ? String(window.FolioPhone.back()) : 'false'", new BackResultCallback(this, folioFilesPlugin));
        }
    }
}
