/*
 * Robolectric tests for launch intents, sign-in links, insets and back handling. They drive
 * MainActivity through its controller and call plug-in commands with FolioDocumentsTest.call. They
 * check what the plug-in hands to the page and what script it evaluates, reading the script back
 * through ShadowWebView.
 */
package org.cyrora.folio;

import static org.cyrora.folio.FolioDocumentsTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FolioLaunchTest {

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static String launched(MainActivity activity) {
        // Returns the uris array as text with JSON's escaped slashes restored, so expected values
        // read as plain URIs.
        return call(activity.plugin::takeLaunched, "{}").getResolved().optJSONArray("uris").toString().replace("\\/", "/");
    }

    private static ShadowWebView webView(MainActivity activity) {
        return shadowOf(activity.plugin.webView);
    }

    @Test
    public void documentIntentsAreQueuedForThePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view("content://docs/a.pdf")).setup();
        MainActivity activity = controller.get();
        // A second take returns an empty array, so each take empties the queue.
        assertEquals("[\"content://docs/a.pdf\"]", launched(activity));
        assertEquals("[]", launched(activity));
        // The activity's intent afterwards reads as ACTION_MAIN, not the view intent it was
        // launched with.
        assertEquals(Intent.ACTION_MAIN, activity.getIntent().getAction());

        controller.newIntent(view("file:///sdcard/b.pdf"));
        // Idling the main looper runs the work posted to it, so the script check sees the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("if (window.FolioPhone) window.FolioPhone.opened()", webView(activity).getLastEvaluatedJavascript());
        assertEquals("[\"file:///sdcard/b.pdf\"]", launched(activity));
        controller.newIntent(view("https://example.org/c.pdf"));
        // A view intent with an https address is not queued for the page.
        assertEquals("[]", launched(activity));
    }

    @Test
    public void signInUrlIsHandedOutOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A link with this scheme is kept as a sign-in URL, handed out by one takeSignIn and then
        // cleared, and it evaluates no script in the page.
        controller.newIntent(view("sampleorg-folio://auth?code=1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sampleorg-folio://auth?code=1", call(activity.plugin::takeSignIn, "{}").getResolved().optString("url"));
        assertFalse(call(activity.plugin::takeSignIn, "{}").getResolved().has("url"));
        assertNull(webView(activity).getLastEvaluatedJavascript());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void insetsFollowTheWebView() {
        // Only create runs here. Before any insets are dispatched, insets resolves an empty
        // object.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("{}", call(activity.plugin::insets, "{}").getResolved().toString());
        // The status and navigation bars are set separately, and the listener reads both through
        // systemBars.
        activity.plugin.webView.dispatchApplyWindowInsets(new WindowInsets.Builder()
            .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 96, 0, 0))
            .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build());
        assertEquals("{\"top\":48,\"right\":0,\"bottom\":24,\"left\":0}", call(activity.plugin::insets, "{}").getResolved().toString());
    }

    @Test
    public void backAsksThePageFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The first press goes to the page callback, which asks the page; a reply of true keeps
        // the activity open.
        activity.onBackPressed();
        assertEquals("window.FolioPhone ? String(window.FolioPhone.back()) : 'false'", webView(activity).getLastEvaluatedJavascript());
        webView(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("\"true\"");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A reply of false lets the press fall through to the platform back, which finishes the
        // activity.
        webView(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("\"false\"");
        assertTrue(activity.isFinishing());
        // The page callback is enabled again afterwards, ready to ask the page on the next press.
        assertTrue(activity.getBackDispatcher().callbacks.get(0).enabled);
        // Destroying the activity sends ON_DESTROY, and the observer removes the callback from the
        // dispatcher.
        controller.pause().stop().destroy();
        assertTrue(activity.getBackDispatcher().callbacks.isEmpty());
    }
}
