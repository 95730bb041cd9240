/*
 * Static helper that installs an insets listener on a view, replacing any earlier one.
 */
package viewcompat;

import android.view.View;

public final class WebViewSetup {

    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
