package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Values kept per view for as long as the view lives.
 */
public final class ViewTags {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();
}
