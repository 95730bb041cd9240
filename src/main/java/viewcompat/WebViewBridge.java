/*
 * Static helper that makes a view request a new insets pass, so its insets listener runs again.
 */
package viewcompat;

import android.view.View;

public final class WebViewBridge {

    /** Asks for the window insets to be applied to the view again. */
    public static void requestInsets(View view) {
        view.requestApplyInsets();
    }
}
