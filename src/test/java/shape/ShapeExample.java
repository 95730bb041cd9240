/*
 * Prints instead of asserting, so the run fails only if the property cannot be parsed or the path
 * cannot be built; the model is built field by field, as in ShapePathProviderTest.
 */
package shape;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's library example: mvn -q test -Dtest=ShapeExample -Dshape.corners=12,12,12,12 builds
 * a model with those corner sizes (top-left, top-right, bottom-right, bottom-left, in px) and
 * prints it, whether it is a round rectangle, and its outline's bounds in 100x60, to whole pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeExample {

    @Test
    public void outline() {
        // Fewer than four comma-separated values make sizes[3] throw
        // ArrayIndexOutOfBoundsException, and a value that is not a number makes parseFloat throw
        // NumberFormatException; values after the fourth are ignored.
        String[] sizes = System.getProperty("shape.corners", "12,12,12,12").split(",");
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        model.topLeftCorner = new AbsoluteCornerSize(Float.parseFloat(sizes[0]));
        model.topRightCorner = new AbsoluteCornerSize(Float.parseFloat(sizes[1]));
        model.bottomRightCorner = new AbsoluteCornerSize(Float.parseFloat(sizes[2]));
        model.bottomLeftCorner = new AbsoluteCornerSize(Float.parseFloat(sizes[3]));
        RectF bounds = new RectF(0, 0, 100, 60);
        Path path = new Path();
        // No overrides, no collector and interpolation 1 draw every corner at its full size.
        new ShapePathProvider().calculatePath(model, null, 1, bounds, null, path);
        RectF outline = new RectF();
        path.computeBounds(outline, true);
        // Rounding hides the small float error of the curve ends, so clean bounds print even when
        // the corners are arcs.
        System.out.println("model " + model + ", outline bounds (" + Math.round(outline.left) + ", " + Math.round(outline.top)
            + ", " + Math.round(outline.right) + ", " + Math.round(outline.bottom) + ")"
            + ", round rect " + model.isRoundRect(bounds));
    }
}
