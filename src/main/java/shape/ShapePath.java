/*
 * Records a piece of outline as operations in a local frame and replays them onto a Path through a
 * matrix. reset clears the operations and moves the end back to the start, and each added step
 * moves the end to its last point. Replaying only appends line and cubic segments, so the target
 * path must already have a current point.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * A piece of outline in a local frame: it starts at (0, startY) and records its steps as
 * operations, ending at (endX, endY). reset's two angles are its shadow's, which this project
 * does not draw.
 */
public final class ShapePath {
    public float startY;
    public float endX;
    public float endY;
    public float shadowCompatRotation;
    public final ArrayList<ShapeOperation> operations = new ArrayList<>();

    /**
     * Call reset before recording a new piece. Without it, new steps are appended after the old
     * ones, and the start stays where it was.
     */
    public final void reset(float startY, float shadowStartAngle, float shadowSweepAngle) {
        this.startY = startY;
        this.endX = 0.0f;
        this.endY = startY;
        this.operations.clear();
    }

    public final void setShadowCompatRotation(float rotation) {
        this.shadowCompatRotation = rotation;
    }

    /** Connects the end to (x, y) with a straight line. */
    public final void addConnectingArc(float x, float y) {
        add(x, y);
    }

    /** A cubic curve from the end to (x, y) through the two control points. */
    public final void cubicTo(float x1, float y1, float x2, float y2, float x, float y) {
        add(x1, y1, x2, y2, x, y);
    }

    private void add(float... points) {
        this.operations.add((transform, path) -> {
            // The points are cloned on each replay, so mapping them never overwrites the recorded
            // coordinates and the same operation can replay under another transform.
            float[] mapped = points.clone();
            transform.mapPoints(mapped);
            // Two values are a line's end point; six are a cubic's two control points followed by
            // its end.
            if (mapped.length == 2) {
                path.lineTo(mapped[0], mapped[1]);
            } else {
                path.cubicTo(mapped[0], mapped[1], mapped[2], mapped[3], mapped[4], mapped[5]);
            }
        });
        // The end comes from the unmapped last pair, so endX and endY stay in the local frame. For
        // example, cubicTo(0, 4, 4, 0, 9, 0) ends at (9, 0).
        this.endX = points[points.length - 2];
        this.endY = points[points.length - 1];
    }

    /** Appends the steps to the path's current contour, turned by the transform. */
    public final void applyToPath(Matrix transform, Path path) {
        for (ShapeOperation operation : this.operations) {
            operation.applyToPath(transform, path);
        }
    }
}
