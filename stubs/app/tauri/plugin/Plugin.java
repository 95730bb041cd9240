package app.tauri.plugin;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import result.ActivityOutcome;

import java.util.HashMap;

/**
 * Stand-in for Tauri's Plugin base class: the host's hooks, and starting an activity for a result
 * whose outcome goes to the plug-in's @ActivityCallback method of the given name.
 */
public abstract class Plugin {
    private final Activity host;
    private final HashMap<Integer, Invoke> waitingInvokes = new HashMap<>();
    private final HashMap<Integer, String> waitingCallbacks = new HashMap<>();
    private int lastRequestCode;

    public Plugin(Activity activity) {
        this.host = activity;
    }

    public void load(WebView webView) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void startActivityForResult(Invoke invoke, Intent intent, String callbackName) {
        int requestCode = ++lastRequestCode;
        waitingInvokes.put(requestCode, invoke);
        waitingCallbacks.put(requestCode, callbackName);
        host.startActivityForResult(intent, requestCode);
    }

    /** The host activity hands each result on; one that this plug-in did not ask for is ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Invoke invoke = waitingInvokes.remove(requestCode);
        String callbackName = waitingCallbacks.remove(requestCode);
        if (invoke == null) {
            return;
        }
        try {
            getClass().getMethod(callbackName, Invoke.class, ActivityOutcome.class)
                .invoke(this, invoke, new ActivityOutcome(resultCode, data));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No activity callback " + callbackName, e);
        }
    }
}
