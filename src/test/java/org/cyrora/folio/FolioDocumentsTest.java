/*
 * Robolectric tests for the plug-in's document commands, run against a real MainActivity and a
 * FolderDocumentsProvider backed by a temporary folder. Each test builds an Invoke from a JSON
 * string, hands it to a plug-in method through call, and then reads the resolved object or the
 * rejection message. The provider is registered before the activity is built, and the fixture
 * a.pdf holds 1234 zero bytes, so the size check has a known value.
 */
package org.cyrora.folio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import storage.FolderDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class FolioDocumentsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private File pdf;

    @Before
    public void start() throws Exception {
        // The rule gives every test a new folder and a new a.pdf, so a change such as making the
        // file read-only does not carry over to the next test.
        pdf = folder.newFile("a.pdf");
        Files.write(pdf.toPath(), new byte[1234]);
        // The provider is pointed at the temporary folder, so names passed to uriOf resolve to
        // files in it. This happens before the activity exists, so the provider is already serving
        // when the activity is built.
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, FolderDocumentsProvider.AUTHORITY).folder = folder.getRoot();
        // setup runs create, start and resume, so the plug-in is loaded and the lifecycle is
        // resumed before any command runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Package-private and static so that FolioLaunchTest can reuse it. It runs the command
     * synchronously and returns the Invoke for inspection.
     */
    static Invoke call(Consumer<Invoke> command, String args) {
        Invoke invoke = new Invoke(args);
        command.accept(invoke);
        return invoke;
    }

    private static String uriArgs(String name) {
        // The URI is placed into the JSON unescaped, so a name must not contain quotes or
        // backslashes.
        return "{\"uri\":\"" + FolderDocumentsProvider.uriOf(name) + "\"}";
    }

    private Invoke openFd(String name, String mode) {
        return call(activity.plugin::openFd, "{\"uri\":\"" + FolderDocumentsProvider.uriOf(name) + "\",\"mode\":\"" + mode + "\"}");
    }

    @Test
    public void infoDescribesTheDocument() throws Exception {
        JSObject info = call(activity.plugin::info, uriArgs("a.pdf")).getResolved();
        assertEquals("a.pdf", info.getString("name"));
        assertEquals(1234, info.getLong("size"));
        // The modified time must match the file's own timestamp, and writable is checked both
        // before and after write permission is removed.
        assertEquals(pdf.lastModified(), info.getLong("modified"));
        assertTrue(info.getBoolean("writable"));
        pdf.setWritable(false);
        assertFalse(call(activity.plugin::info, uriArgs("a.pdf")).getResolved().getBoolean("writable"));
        // A name that is not in the folder is rejected with a fixed message.
        assertEquals("The document is no longer there.", call(activity.plugin::info, uriArgs("gone.pdf")).getRejected());
    }

    @Test
    public void openFdKeepsADescriptorUntilClosed() throws Exception {
        JSObject opened = openFd("a.pdf", "r").getResolved();
        // The raw descriptor comes back as an integer, while closeFd takes the separate handle
        // string.
        assertTrue(opened.get("fd") instanceof Integer);
        String close = "{\"handle\":\"" + opened.getString("handle") + "\"}";
        assertTrue(call(activity.plugin::closeFd, close).getResolved().getBoolean("ok"));
        // A second close with the same handle reports ok as false, so each handle closes only
        // once.
        assertFalse(call(activity.plugin::closeFd, close).getResolved().getBoolean("ok"));
        assertEquals("The document is no longer there.", openFd("gone.pdf", "r").getRejected());
        // An unsupported mode string is rejected with refused: followed by that mode.
        assertEquals("refused:x", openFd("a.pdf", "x").getRejected());
        pdf.setWritable(false);
        // Once the file is read-only, write mode is refused with the same prefix.
        assertEquals("refused:w", openFd("a.pdf", "w").getRejected());
    }

    @Test
    public void persistTakesAGrant() throws Exception {
        assertTrue(call(activity.plugin::persist, uriArgs("a.pdf")).getResolved().getBoolean("ok"));
        assertEquals(FolderDocumentsProvider.uriOf("a.pdf"), activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void pickPdfsResolvesThePickedDocuments() throws Exception {
        Uri a = FolderDocumentsProvider.uriOf("a.pdf");
        Uri b = FolderDocumentsProvider.uriOf("b.pdf");
        Invoke many = call(activity.plugin::pickPdfs, "{\"multiple\":true}");
        // Robolectric records the picker intent instead of launching it, so the test can check its
        // action, MIME type and multiple flag.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        assertEquals("application/pdf", started.intent.getType());
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two picks arrive as ClipData, and the resolved uris array must keep their order, a first
        // and b second.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent both = new Intent();
        both.setClipData(clip);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, both);
        // The JSON text escapes slashes, so they are unescaped before the comparison.
        assertEquals("[\"" + a + "\",\"" + b + "\"]", many.getResolved().getJSONArray("uris").toString().replace("\\/", "/"));

        Invoke one = call(activity.plugin::pickPdfs, "{\"multiple\":false}");
        // A single pick comes back in the intent's data rather than in ClipData.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(a));
        assertEquals(a.toString(), one.getResolved().getJSONArray("uris").getString(0));

        Invoke cancelled = call(activity.plugin::pickPdfs, "{\"multiple\":false}");
        // A cancelled picker that returns no intent still resolves, with an empty uris array.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, cancelled.getResolved().getJSONArray("uris").length());
    }

    @Test
    public void openUrlStartsTheBrowser() throws Exception {
        String args = "{\"url\":\"https://example.org/\"}";
        assertTrue(call(activity.plugin::openUrl, args).getResolved().getBoolean("ok"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/", started.getDataString());
        // From here on, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, so the second call reaches the no-browser rejection.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("There is no browser to open https://example.org/.", call(activity.plugin::openUrl, args).getRejected());
    }
}
