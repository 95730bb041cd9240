package org.cyrora.folio;

import android.util.Log;

/**
 * Stand-in for the app's Rust core, a native library that is not here: it logs each page message
 * with the web view's id and URL, so that the bridge can be followed from the page to the core.
 */
public final class Rust {

    public static void ipc(String webViewId, String url, String message) {
        Log.i(Logger.Companion.buildTag("ipc"), webViewId + " " + url + " " + message);
    }
}
