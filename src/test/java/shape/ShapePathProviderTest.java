/*
 * Checks ShapePathProvider.calculatePath, which writes a model's outline for the given bounds into
 * a Path, taking per-corner overrides, an interpolation factor and an optional collector of the
 * shape operations. Outlines are judged by their bounds and by probing single points, so a rounded
 * corner shows as a point near that corner falling outside the path.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapePathProviderTest {
    private final RectF bounds = new RectF(0, 0, 100, 60);

    /**
     * One CornerSize object is shared by all four corners.
     */
    private static ShapeAppearanceModel corners(CornerSize size) {
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        model.topLeftCorner = size;
        model.topRightCorner = size;
        model.bottomRightCorner = size;
        model.bottomLeftCorner = size;
        return model;
    }

    private Path outline(ShapeAppearanceModel model, float[] overrides, float interpolation, ShapeOperationCollector collector) {
        Path path = new Path();
        new ShapePathProvider().calculatePath(model, overrides, interpolation, bounds, collector, path);
        return path;
    }

    /**
     * Intersects a 0.2x0.2 square around the point with the path: a non-empty result means the
     * path covers part of that square, so a point within 0.1 of the outline counts as inside.
     */
    private static boolean contains(Path path, float x, float y) {
        Path probe = new Path();
        probe.addRect(x - 0.1f, y - 0.1f, x + 0.1f, y + 0.1f, Path.Direction.CW);
        probe.op(path, Path.Op.INTERSECT);
        return !probe.isEmpty();
    }

    private static void assertBounds(Path path, RectF expected) {
        RectF out = new RectF();
        path.computeBounds(out, true);
        // The 1e-3 tolerance absorbs float error at the curve ends.
        assertEquals(expected.left, out.left, 1e-3);
        assertEquals(expected.top, out.top, 1e-3);
        assertEquals(expected.right, out.right, 1e-3);
        assertEquals(expected.bottom, out.bottom, 1e-3);
    }

    @Test
    public void defaultModelOutlinesItsBounds() {
        Path path = outline(new ShapeAppearanceModel(), null, 1, null);
        assertBounds(path, bounds);
        // Points half a pixel in from opposite corners are inside, so the default model has square
        // corners.
        assertTrue(contains(path, 0.5f, 0.5f));
        assertTrue(contains(path, 99.5f, 59.5f));
    }

    @Test
    public void equalCornersOutlineARoundRect() {
        ShapeAppearanceModel model = corners(new AbsoluteCornerSize(10));
        assertTrue(model.isRoundRect(bounds));
        Path path = outline(model, null, 1, null);
        assertBounds(path, bounds);
        assertTrue(contains(path, 50, 30));
        assertTrue(contains(path, 5, 30));
        // With 10px corners the arc is centred at (10,10): (1,1) is about 12.7 from it and lies
        // outside, while (4,4), checked below, is about 8.5 away and lies inside; (99,59) mirrors
        // (1,1) about (90,50).
        assertFalse(contains(path, 1, 1));
        assertFalse(contains(path, 99, 59));
        assertTrue(contains(path, 4, 4));
        // 0.5 of 100x60 gives 30, so the fraction is taken of the 60px side, not of the 100px one.
        assertEquals(30, new RelativeCornerSize(0.5f).getSize(bounds), 0);
    }

    @Test
    public void overridesAndInterpolationSetTheRadius() {
        // Only the fourth override is non-zero, yet only the top-left corner is expected to round,
        // so index 3 of the overrides maps to top-left; (4,4) is about 22.6 from that arc's centre
        // (20,20), beyond its 20px radius.
        Path path = outline(new ShapeAppearanceModel(), new float[] {0, 0, 0, 20}, 1, null);
        assertFalse(contains(path, 2, 2));
        assertTrue(contains(path, 98, 2));
        assertTrue(contains(path, 98, 58));
        assertTrue(contains(path, 2, 58));
        assertFalse(contains(path, 4, 4));
        // At interpolation 0.5, (4,4) inside and (2,2) outside fit a radius between about 6.8 and
        // 13.6, consistent with the 20px corners being scaled to 10px.
        Path half = outline(corners(new AbsoluteCornerSize(20)), null, 0.5f, null);
        assertTrue(contains(half, 4, 4));
        assertFalse(contains(half, 2, 2));
    }

    @Test
    public void collectorRecordsEveryCornerAndEdge() {
        ShapeOperationCollector collector = new ShapeOperationCollector();
        outline(corners(new AbsoluteCornerSize(10)), null, 1, collector);
        // After one full pass nothing is left dirty, and each corner and edge slot holds exactly
        // one recorded operation, so each was drawn once.
        assertTrue(collector.state.dirty.isEmpty());
        for (int i = 0; i < 4; i++) {
            assertEquals(1, ((ShapeOperationEntry) collector.state.cornerOps[i]).operations.size());
            assertEquals(1, ((ShapeOperationEntry) collector.state.edgeOps[i]).operations.size());
        }
    }
}
