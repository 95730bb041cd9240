/*
 * Draws one rounded corner as a single cubic from (0, r) to (r, 0), with its control points pulled
 * toward the origin.
 */
package shape;

import treatment.EdgeTreatment;

/**
 * Straight edges with a quarter-circle corner of radius size x interpolation, from (0, r) to
 * (r, 0), so that a model of these with equal sizes outlines a round rectangle.
 */
public final class StraightEdgeTreatment extends EdgeTreatment {
    /** How far a cubic's control points lie from its ends to draw a quarter circle. */
    private static final float QUARTER_CIRCLE_CONTROL = 0.5522848f;

    @Override
    public final void buildPath(ShapePath shapePath, float interpolation, float size) {
        // An interpolation of 0 gives a radius of 0, so the corner collapses to a point at the
        // origin.
        float radius = size * interpolation;
        // Each control point lies radius times (1 minus the constant) from the origin along its
        // axis. With size 10 and interpolation 1, the radius is 10 and the controls sit at (0,
        // 4.477) and (4.477, 0).
        float control = radius * (1 - QUARTER_CIRCLE_CONTROL);
        shapePath.reset(radius, 180.0f, 90.0f);
        shapePath.cubicTo(0.0f, control, control, 0.0f, radius, 0.0f);
    }
}
