/*
 * Converts the system-bar insets a view receives from physical pixels into density-independent
 * units. On every dispatch it stores them on the plug-in as a new object that replaces the
 * previous one.
 */
package org.cyrora.folio;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import app.tauri.plugin.JSObject;

/**
 * Keeps the plug-in's insetsObject at the current system-bar insets, in the page's CSS pixels.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final FolioFilesPlugin plugin;

    /** The number that load passes is not needed here. */
    public InsetsListener(int unused, FolioFilesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // systemBars combines the status and navigation bars, so a status bar at the top and a
        // navigation bar at the bottom are both read here.
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        // Dividing by density gives CSS pixels. At xhdpi the density is 2, so a 96 px status bar
        // becomes 48 and a 48 px navigation bar becomes 24.
        float density = view.getResources().getDisplayMetrics().density;
        JSObject out = new JSObject();
        out.put("top", bars.top / density);
        out.put("right", bars.right / density);
        out.put("bottom", bars.bottom / density);
        out.put("left", bars.left / density);
        this.plugin.insetsObject = out;
        // The view still applies the insets as it would without this listener.
        return view.onApplyWindowInsets(insets);
    }
}
