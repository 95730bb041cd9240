/*
 * Corner size that ignores the bounds and returns the stored pixel value. toString appends px to
 * the float, so 8 prints as 8.0px.
 */
package shape;

import android.graphics.RectF;

/**
 * A fixed number of pixels, whatever the bounds.
 */
public class AbsoluteCornerSize implements CornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float getSize(RectF bounds) {
        return this.size;
    }

    @Override
    public final String toString() {
        return this.size + "px";
    }
}
