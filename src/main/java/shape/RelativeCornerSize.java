/*
 * Corner size scaled to the shorter side of the bounds, so it follows size changes. Empty bounds
 * give zero.
 */
package shape;

import android.graphics.RectF;

/**
 * A share of the shorter side of the bounds: 0.5 of 100x60 is 30.
 */
public final class RelativeCornerSize implements CornerSize {
    public final float percent;

    public RelativeCornerSize(float percent) {
        this.percent = percent;
    }

    @Override
    public final float getSize(RectF bounds) {
        return this.percent * Math.min(bounds.width(), bounds.height());
    }

    @Override
    public final String toString() {
        // Prints the fraction as a percentage, so 0.5 becomes 50.0%.
        return this.percent * 100 + "%";
    }
}
