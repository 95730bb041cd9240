/*
 * Keeps back handlers in the order they were added and routes each press to the newest enabled
 * one. If none is enabled, it runs the fallback Runnable. Each handler is tied to a lifecycle
 * owner and removed when that owner is destroyed.
 */
package backpress;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * Hands a back press to the most recently added enabled callback, else to the fallback, the
 * owner's own back.
 */
public final class BackDispatcher {
    public final ArrayList<BackCallback> callbacks = new ArrayList<>();
    public final Runnable fallback;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** The callback lives as long as the owner: it is not added once the owner is destroyed. */
    public final void addCallback(LifecycleOwner owner, BackCallback callback) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        callbacks.add(callback);
        // On ON_DESTROY the observer removes this callback, so a destroyed owner's handler stops
        // getting presses. Adding one callback twice adds two entries, each with its own observer.
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                callbacks.remove(callback);
            }
        });
    }

    public final void onBackPressed() {
        // Walking from the end makes the most recently added enabled callback win. Disabled ones
        // are skipped, and at most one callback handles a press.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            BackCallback callback = callbacks.get(i);
            if (callback.enabled) {
                callback.handleBack();
                return;
            }
        }
        // Reached when the list is empty or every callback is disabled.
        fallback.run();
    }
}
