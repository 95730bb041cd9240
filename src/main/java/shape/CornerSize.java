/*
 * Strategy for resolving a corner's pixel size against the bounds it is drawn in.
 */
package shape;

import android.graphics.RectF;

/**
 * The size of a corner, in pixels, for given bounds.
 */
public interface CornerSize {
    float getSize(RectF bounds);
}
