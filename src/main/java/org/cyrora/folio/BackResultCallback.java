/*
 * Receives the page's JSON-encoded reply to the back query. Unless the reply means handled, it
 * replays the press through the activity's dispatcher with the page callback switched off for that
 * one press.
 */
package org.cyrora.folio;

import android.webkit.ValueCallback;

import backpress.BackCallback;
import backpress.BackDispatcherOwner;

/**
 * The page's answer to back(), JSON-encoded. Unless the page handled the press, the callback steps
 * aside once so that the activity's own back runs.
 */
public final class BackResultCallback implements ValueCallback<String> {
    public final BackCallback callback;
    public final FolioFilesPlugin plugin;

    public BackResultCallback(BackCallback callback, FolioFilesPlugin plugin) {
        this.callback = callback;
        this.plugin = plugin;
    }

    @Override
    public final void onReceiveValue(String value) {
        // Only the exact JSON text of the string true counts as handled. Null, the JSON string
        // false, or any other value falls through.
        if ("\"true\"".equals(value)) {
            return;
        }
        // Disabling first makes the dispatcher skip this callback and reach the next enabled one
        // or the fallback. Enabling it again afterwards lets the next press ask the page again.
        this.callback.enabled = false;
        ((BackDispatcherOwner) this.plugin.activity).getBackDispatcher().onBackPressed();
        this.callback.enabled = true;
    }
}
