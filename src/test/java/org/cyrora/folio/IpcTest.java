/*
 * Checks with Robolectric that a message posted through the web view's "ipc" JavaScript interface
 * reaches the core with the URL of the latest page start, and that Logger builds tags by joining
 * its parts with slashes.
 */
package org.cyrora.folio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class IpcTest {

    @Test
    public void postMessageReachesTheCoreWithTheCurrentUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView webView = shadowOf(activity.plugin.webView);
        WebViewClient client = webView.getWebViewClient();
        // The bridge object is fetched from the shadow by its JavaScript name "ipc", so the test
        // calls postMessage as page script would.
        Ipc ipc = (Ipc) webView.getJavascriptInterface("ipc");
        client.onPageStarted(activity.plugin.webView, "https://tauri.localhost/", null);
        ipc.postMessage("{\"cmd\":\"ping\"}");
        // A second page start changes the URL sent with later messages, so the URL follows
        // navigation and is not fixed when the page first loads.
        client.onPageStarted(activity.plugin.webView, "https://tauri.localhost/next", null);
        ipc.postMessage("{\"cmd\":\"pong\"}");
        // A null message is also posted, yet only two log lines are expected, so a null message
        // must never reach the core.
        ipc.postMessage(null);
        // The Rust stub logs each message under the tag built from "ipc", which is how the test
        // sees what the core received.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tauri/ipc");
        assertEquals(2, logs.size());
        assertEquals("main https://tauri.localhost/ {\"cmd\":\"ping\"}", logs.get(0).msg);
        assertEquals("main https://tauri.localhost/next {\"cmd\":\"pong\"}", logs.get(1).msg);
    }

    @Test
    public void buildTagJoinsItsParts() {
        assertEquals("Tauri", Logger.Companion.buildTag());
        assertEquals("Tauri/a/b", Logger.Companion.buildTag("a", "b"));
    }
}
