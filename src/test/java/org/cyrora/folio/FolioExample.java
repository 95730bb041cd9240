/*
 * Runnable walkthrough that opens a PDF through a view intent, the way the system would. It then
 * calls takeLaunched, info, openFd and closeFd in the page's order and prints each result. It
 * asserts nothing; the console lines are its output.
 */
package org.cyrora.folio;

import android.content.Intent;
import android.net.Uri;

import app.tauri.plugin.Invoke;

import java.io.File;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storage.FolderDocumentsProvider;

/**
 * The README's start: mvn -q test -Dtest=FolioExample -Dfolio.pdf=a.pdf. It does the host's part,
 * opens the document with Folio as the system would, then makes the page's first calls.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioExample {

    @Test
    public void openDocument() {
        // The path comes from the folio.pdf system property, defaulting to a.pdf in the working
        // directory. It is made absolute so that its parent folder is known.
        File pdf = new File(System.getProperty("folio.pdf", "a.pdf")).getAbsoluteFile();
        // The provider serves the PDF's own folder, so the intent's URI resolves to that file.
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, FolderDocumentsProvider.AUTHORITY).folder = pdf.getParentFile();
        Uri uri = FolderDocumentsProvider.uriOf(pdf.getName());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Building with the view intent makes it the launch intent, and setup runs the activity
        // through to resumed.
        FolioFilesPlugin plugin = Robolectric.buildActivity(MainActivity.class, view).setup().get().plugin;

        call("takeLaunched", "{}", plugin::takeLaunched);
        String uriArgs = "{\"uri\":\"" + uri + "\"}";
        call("info", uriArgs, plugin::info);
        Invoke opened = call("openFd", "{\"uri\":\"" + uri + "\",\"mode\":\"r\"}", plugin::openFd);
        // If openFd was rejected there is no handle, so closeFd gets an empty one and its reply is
        // printed like any other.
        String handle = opened.getResolved() != null ? opened.getResolved().optString("handle") : "";
        call("closeFd", "{\"handle\":\"" + handle + "\"}", plugin::closeFd);
    }

    private static Invoke call(String command, String args, Consumer<Invoke> plugin) {
        Invoke invoke = new Invoke(args);
        plugin.accept(invoke);
        // Prints the rejection when there is one; otherwise it prints the resolved object.
        System.out.println(command + " " + args + " -> "
            + (invoke.getRejected() != null ? "rejected: " + invoke.getRejected() : invoke.getResolved()));
        return invoke;
    }
}
