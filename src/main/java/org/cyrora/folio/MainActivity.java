/*
 * Builds the web view, its script bridge and the plug-in in onCreate. It also drives its own
 * LifecycleRegistry by hand from the framework callbacks, so lifecycle observers such as
 * BackDispatcher's see creation and destruction. Back presses go to the dispatcher, whose fallback
 * is the platform back, and new intents and activity results are forwarded to the plug-in.
 */
package org.cyrora.folio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import backpress.BackDispatcher;
import backpress.BackDispatcherOwner;

/**
 * The app's start: the web view with its page bridge, and the plug-in loaded onto it.
 */
public final class MainActivity extends Activity implements LifecycleOwner, BackDispatcherOwner {
    /**
     * The class extends plain Activity, so it keeps its own registry in order to act as a
     * LifecycleOwner.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /**
     * super::onBackPressed binds to the platform's back, not to this class's override, so the
     * fallback finishes the activity instead of looping back into the dispatcher.
     */
    private final BackDispatcher backDispatcher = new BackDispatcher(super::onBackPressed);
    public FolioFilesPlugin plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        RustWebViewClient client = new RustWebViewClient();
        RustWebView webView = new RustWebView(this, "main");
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        // The Ipc object is exposed to page scripts as window.ipc.
        webView.addJavascriptInterface(new Ipc(webView, client), "ipc");
        setContentView(webView);
        plugin = new FolioFilesPlugin(this);
        plugin.load(webView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy events are sent before the superclass call, the reverse of
        // create, start and resume, which follow it.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // This event is what makes BackDispatcher drop the callbacks registered against this
        // activity.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through the dispatcher. With no enabled callback, the dispatcher
        // runs the platform back.
        backDispatcher.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // plugin is assigned only in onCreate, so these forwards rely on onCreate having run.
        plugin.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugin.onActivityResult(requestCode, resultCode, data);
    }
}
