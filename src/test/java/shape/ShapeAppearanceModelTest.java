/*
 * Checks how ShapeAppearanceModel builders are filled from Android styles and attributes, and that
 * toBuilder hands over the model's own corner, edge and treatment objects instead of copies. The
 * styles ShapeTest and ShapeTestOverlay are looked up by name in the app's resources, so their
 * values decide the expected numbers here.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import treatment.EdgeTreatment;

@RunWith(RobolectricTestRunner.class)
public class ShapeAppearanceModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RectF bounds = new RectF(0, 0, 100, 60);

    /**
     * Converts dp to whole pixels the way a resource dimension is resolved, so the expected sizes
     * match what a style given in dp yields at the test's screen density.
     */
    private float dp(float value) {
        return TypedValue.complexToDimensionPixelSize(TypedValue.createComplexDimension(value, TypedValue.COMPLEX_UNIT_DIP),
            context.getResources().getDisplayMetrics());
    }

    private int style(String name) {
        // getIdentifier returns 0 when the package has no style of that name.
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    @Test
    public void builderFromStyleTakesTheOverlayOverTheStyle() {
        // Where the base style and the overlay both set a corner, the overlay's value is the one
        // asserted below.
        ShapeAppearanceModelBuilder builder = ShapeAppearanceModel.builderFromStyle(context,
            style("ShapeTest"), style("ShapeTestOverlay"), new AbsoluteCornerSize(0));
        // The top-left corner stays a relative size, while the other corners resolve to absolute
        // pixels, so getSize against the 100x60 bounds returns their dp values.
        assertEquals(0.5f, ((RelativeCornerSize) builder.topLeftCorner).percent, 0);
        assertEquals(dp(2), builder.bottomRightCorner.getSize(bounds), 0);
        assertEquals(dp(8), builder.topRightCorner.getSize(bounds), 0);
        assertEquals(dp(8), builder.bottomLeftCorner.getSize(bounds), 0);
        for (EdgeTreatment edge : new EdgeTreatment[] {builder.leftEdge, builder.topEdge, builder.rightEdge, builder.bottomEdge}) {
            assertTrue(edge instanceof StraightEdgeTreatment);
        }
    }

    @Test
    public void builderFromAttributesWithoutAStyleHasZeroCorners() {
        // With no attribute set, no default style attribute and no style resource, every corner
        // resolves to zero, whatever the bounds.
        ShapeAppearanceModelBuilder builder = ShapeAppearanceModel.builderFromAttributes(context, null, 0, 0);
        for (CornerSize corner : new CornerSize[] {builder.topLeftCorner, builder.topRightCorner, builder.bottomRightCorner, builder.bottomLeftCorner}) {
            assertEquals(0, corner.getSize(bounds), 0);
        }
    }

    @Test
    public void modelSharesItsObjectsAndPrintsItsCorners() {
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        model.topRightCorner = new RelativeCornerSize(0.5f);
        // The builder holds the same objects as the model, so a change to a shared mutable object
        // shows in both.
        ShapeAppearanceModelBuilder builder = model.toBuilder();
        assertSame(model.topRightCorner, builder.topRightCorner);
        assertSame(model.leftEdge, builder.leftEdge);
        assertSame(model.bottomLeftCornerTreatment, builder.bottomLeftCornerTreatment);
        // Absolute sizes print in px and relative ones as a percent, so 0.5 in the second slot,
        // top-right, prints as 50.0%.
        assertEquals("[0.0px, 50.0%, 0.0px, 0.0px]", model.toString());
        // Corners of 0, 30, 0 and 0 px on these bounds are not all equal, so the model is not a
        // round rect.
        assertFalse(model.isRoundRect(bounds));
        assertTrue(model.hasStraightEdges());
        // Any edge treatment other than a StraightEdgeTreatment, even one that draws nothing,
        // makes hasStraightEdges false.
        model.topEdge = new EdgeTreatment() {
            @Override
            public void buildPath(ShapePath shapePath, float interpolation, float size) {
            }
        };
        assertFalse(model.hasStraightEdges());
    }
}
