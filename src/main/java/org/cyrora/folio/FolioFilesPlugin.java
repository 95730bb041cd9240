/*
 * Connects the Tauri webview to Android document access. Page commands pick PDFs, read document
 * metadata, take persistable grants, open raw file descriptors and open links. VIEW intents are
 * passed to handleIntent: the launch intent from load and later ones from onNewIntent.
 * handleIntent either queues a document URI in launchedUris or stores a sign-in URL, and the page
 * later drains these with takeLaunched and takeSignIn. Descriptors from openFd stay in
 * openDescriptors under a random handle until closeFd removes and closes them. launchedUris and
 * openDescriptors are locked on themselves and signInUrl on the plugin instance, so additions and
 * drains do not interleave.
 */
package org.cyrora.folio;

import viewcompat.WebViewBridge;
import viewcompat.WebViewSetup;

import backpress.BackDispatcher;
import backpress.BackDispatcherOwner;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import app.tauri.annotation.ActivityCallback;
import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSArray;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import result.ActivityOutcome;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

@TauriPlugin
public final class FolioFilesPlugin extends Plugin {

    /**
     * Host activity, used as the Context for resolver queries, grants and starting activities; it
     * must also be a LifecycleOwner whenever it offers a back dispatcher (see load).
     */
    public final Activity activity;
    /**
     * Null until load runs; onNewIntent only notifies the page once this is set.
     */
    public WebView webView;

    /** Sign-in callback URL from the last VIEW intent; handed out once by takeSignIn. */
    public String signInUrl;

    /** Document URIs from VIEW intents, drained by takeLaunched. */
    public final ArrayList<String> launchedUris = new ArrayList<>();

    /** Open descriptors by handle, kept until closeFd. */
    public final LinkedHashMap<String, ParcelFileDescriptor> openDescriptors = new LinkedHashMap<>();

    /**
     * Starts empty; the insets command resolves with whatever this object holds at the time of the
     * call.
     */
    public JSObject insetsObject = new JSObject();

    public FolioFilesPlugin(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void load(WebView webView) {
        this.webView = webView;
        // The listener is installed before requestInsets, so the requested inset dispatch already
        // finds it.
        InsetsListener insetsListener = new InsetsListener(2, this);
        WebViewSetup.setInsetsListener(webView, insetsListener);
        WebViewBridge.requestInsets(webView);
        // The back callback is registered only when the activity exposes a non-null dispatcher;
        // the cast to LifecycleOwner below then requires the activity to be one, or it throws
        // ClassCastException.
        BackDispatcherOwner backOwner = activity instanceof BackDispatcherOwner ? (BackDispatcherOwner) activity : null;
        if (backOwner != null) {
            BackDispatcher dispatcher = backOwner.getBackDispatcher();
            if (dispatcher != null) {
                dispatcher.addCallback((LifecycleOwner) activity, new PageBackCallback(this));
            }
        }
        // The launch intent is handled here once and then replaced so it is not handled again.
        handleIntent(activity.getIntent());
        activity.setIntent(new Intent(Intent.ACTION_MAIN));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only a queued document posts to the webview's UI queue; a stored sign-in URL waits
        // quietly for takeSignIn. If load has not set the webview yet, the URI simply stays queued
        // for takeLaunched.
        if ("opened".equals(handleIntent(intent))) {
            View view = this.webView;
            if (view != null) {
                view.post(new OpenedRunnable(this));
            }
        }
    }

    @Command
    public final void closeFd(Invoke invoke) {
        String handle = invoke.parseArgs(HandleArgs.class).getHandle();
        ParcelFileDescriptor fd;
        // Removal is done under the map lock, but close runs outside it, so a slow close does not
        // hold up openFd or other closeFd calls.
        synchronized (openDescriptors) {
            fd = openDescriptors.remove(handle);
        }
        JSObject out = new JSObject();
        try {
            // An unknown or already closed handle is not an error; it resolves with ok false. If
            // close throws, the entry is already gone from the map, so the same handle cannot be
            // closed again.
            if (fd != null) {
                fd.close();
            }
            out.put("ok", fd != null);
            invoke.resolve(out);
        } catch (Exception e) {
            invoke.reject("The place the document is kept did not accept it (" + e.getMessage() + ").");
        }
    }

    /** Records a VIEW intent: documents are queued, a sign-in callback is stored. */
    public final String handleIntent(Intent intent) {
        // Returns "signin", "opened" or null; only ACTION_VIEW intents that carry a data URI are
        // considered.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme != null) {
            // Scheme matching is exact and case-sensitive. A new sign-in URL replaces any unread
            // one, while document URIs accumulate, duplicates included.
            switch (scheme) {
                case "sampleorg-folio":
                    synchronized (this) {
                        signInUrl = uri.toString();
                    }
                    return "signin";
                case "content":
                case "file":
                    synchronized (launchedUris) {
                        launchedUris.add(uri.toString());
                    }
                    return "opened";
            }
        }
        return null;
    }

    @Command
    public final void info(Invoke invoke) {
        final Context context = this.activity;
        final UriArgs args = invoke.parseArgs(UriArgs.class);
        try {
            final Uri uri = Uri.parse(args.getUri());
            final JSObject out = new JSObject();
            // A null cursor means the document is gone; a missing flags column counts as writable.
            boolean present;
            boolean supportsWrite = true;
            // A null projection asks for all columns; try-with-resources closes the cursor even
            // when a getter throws.
            try (Cursor probe = context.getContentResolver().query(uri, null, null, null, null)) {
                present = probe != null;
                // A non-null but empty cursor still counts as present; the fallbacks below then
                // supply the name and size.
                if (present && probe.moveToFirst()) {
                    int c = probe.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                    if (c >= 0 && !probe.isNull(c)) out.put("name", probe.getString(c));
                    c = probe.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE);
                    if (c >= 0 && !probe.isNull(c)) out.put("size", probe.getLong(c));
                    c = probe.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
                    if (c >= 0 && !probe.isNull(c)) out.put("modified", probe.getLong(c));
                    int f = probe.getColumnIndex(DocumentsContract.Document.COLUMN_FLAGS);
                    // Example: a flags value of 0 lacks FLAG_SUPPORTS_WRITE, so writable ends up
                    // false; a flags value with that bit set leaves it true.
                    if (f >= 0 && !probe.isNull(f) && (probe.getInt(f) & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) == 0) {
                        supportsWrite = false;
                    }
                }
            }
            if (!present) {
                invoke.reject("The document is no longer there.");
            } else {
                // The fallback name is the last path segment, or a fixed PDF name when the URI has
                // no path.
                if (!out.has("name")) {
                    String tail = uri.getLastPathSegment();
                    out.put("name", tail != null ? tail : "Document.pdf");
                }
                if (!out.has("size")) out.put("size", 0);
                // writable needs both the provider's write support and a write grant held by this
                // app or its caller; either one alone gives false.
                boolean ours = context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED;
                out.put("writable", supportsWrite && ours);
                invoke.resolve(out);
            }
        } catch (Exception e) {
            invoke.reject("The document cannot be read (" + e.getMessage() + ").");
        }
    }

    @Command
    public final void insets(Invoke invoke) {
        invoke.resolve(insetsObject);
    }

    /** Opens a descriptor and keeps it under a handle until closeFd. */
    @Command
    public final void openFd(Invoke invoke) {
        OpenArgs args = invoke.parseArgs(OpenArgs.class);
        try {
            // The mode string goes straight to the resolver, for example "r" or "rw"; a null
            // descriptor from the provider is treated as a refused mode.
            ParcelFileDescriptor fd = activity.getContentResolver()
                .openFileDescriptor(Uri.parse(args.getUri()), args.getMode());
            if (fd == null) {
                invoke.reject("refused:" + args.getMode());
                return;
            }
            // The handle, not the fd number, is the key closeFd needs. The descriptor stays open
            // and owned by the map until then, so every successful openFd needs a matching
            // closeFd.
            String handle = UUID.randomUUID().toString();
            synchronized (openDescriptors) {
                openDescriptors.put(handle, fd);
            }
            JSObject out = new JSObject();
            out.put("fd", fd.getFd());
            out.put("handle", handle);
            invoke.resolve(out);
        } catch (IllegalArgumentException e) {
            // Unsupported or invalid modes all map to the same "refused:<mode>" text, so the page
            // can tell a refusal from other failures by its prefix.
            invoke.reject("refused:" + args.getMode());
        } catch (UnsupportedOperationException e) {
            invoke.reject("refused:" + args.getMode());
        } catch (FileNotFoundException e) {
            // For a read this means the document is gone; for other modes it is a refusal.
            invoke.reject("r".equals(args.getMode()) ? "The document is no longer there." : "refused:" + args.getMode());
        } catch (SecurityException e) {
            // A SecurityException here means the app's grant no longer covers this URI.
            invoke.reject("Folio is no longer allowed to open that document. Choose it again.");
        } catch (Exception e) {
            invoke.reject("The document cannot be opened (" + e.getMessage() + ").");
        }
    }

    @Command
    public final void openUrl(Invoke invoke) {
        UrlArgs args = invoke.parseArgs(UrlArgs.class);
        String url = args.getUrl();
        try {
            // NEW_TASK starts the viewer in its own task. Any failure, such as no activity
            // handling the URL, rejects with the URL in the message.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            JSObject out = new JSObject();
            out.put("ok", true);
            invoke.resolve(out);
        } catch (Exception e) {
            invoke.reject("There is no browser to open " + url + ".");
        }
    }

    /** Takes a persistable read and write grant, falling back to read only. */
    @Command
    public final void persist(Invoke invoke) {
        Context context = this.activity;
        Uri uri = Uri.parse(invoke.parseArgs(UriArgs.class).getUri());
        JSObject out = new JSObject();
        try {
            // Read plus write is tried first. If that request throws, the read-only retry decides
            // ok. The command never rejects: ok false means neither grant could be taken.
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            out.put("ok", true);
        } catch (Exception e) {
            boolean held;
            try {
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                held = true;
            } catch (Exception ignored) {
                held = false;
            }
            out.put("ok", held);
        }
        invoke.resolve(out);
    }

    @Command
    public final void pickPdfs(Invoke invoke) {
        PickArgs args = invoke.parseArgs(PickArgs.class);
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, args.getMultiple())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        try {
            // The name "picked" must match the @ActivityCallback method below. If no activity
            // handles ACTION_OPEN_DOCUMENT, starting throws and the call is rejected.
            startActivityForResult(invoke, intent, "picked");
        } catch (Exception e) {
            invoke.reject("There is no file picker on this device.");
        }
    }

    @ActivityCallback
    public final void picked(Invoke invoke, ActivityOutcome result) {
        JSArray uris = new JSArray();
        Intent data = result.data;
        // Cancellation or a missing result resolves with an empty list rather than rejecting. A
        // multi-selection arrives as ClipData, which takes precedence over the single data URI;
        // for example, two picked files give two entries from the clip, and getData is not read.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                int i = 0;
                final int clipCount = clip.getItemCount();
                while (i < clipCount) {
                    uris.put(clip.getItemAt(i).getUri().toString());
                    i++;
                }
            } else if (data.getData() != null) {
                uris.put(data.getData().toString());
            }
        }
        JSObject out = new JSObject();
        out.put("uris", uris);
        invoke.resolve(out);
    }

    /** Returns and clears the queued document URIs. */
    @Command
    public final void takeLaunched(Invoke invoke) {
        JSArray uris = new JSArray();
        // Copying and clearing under one lock means a URI added by handleIntent lands either in
        // this batch or in the next, and is never lost between the copy and the clear.
        synchronized (launchedUris) {
            final int count = launchedUris.size();
            for (int i = 0; i < count; i++) {
                uris.put(launchedUris.get(i));
            }
            launchedUris.clear();
        }
        JSObject out = new JSObject();
        out.put("uris", uris);
        invoke.resolve(out);
    }

    @Command
    public final void takeSignIn(Invoke invoke) {
        JSObject out = new JSObject();
        // Uses the same lock as the sign-in branch of handleIntent. The URL is handed out at most
        // once, and url is null when nothing is waiting.
        synchronized (this) {
            out.put("url", signInUrl);
            signInUrl = null;
        }
        invoke.resolve(out);
    }
}
