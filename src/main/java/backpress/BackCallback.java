/*
 * Abstract back-press handler whose public enabled flag decides whether BackDispatcher offers it a
 * press.
 */
package backpress;

/**
 * A back press handler; only an enabled one receives presses.
 */
public abstract class BackCallback {
    public boolean enabled;

    public BackCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleBack();
}
