/*
 * Abstract path builder. Each implementation records its steps on the given ShapePath, using a
 * size and an interpolation factor.
 */
package treatment;

import shape.ShapePath;

/**
 * Builds one corner's path in the local frame of ShapePathProvider.calculatePath: it starts at
 * (0, startY) and ends at (endX, endY), with the bounds corner at the origin.
 */
public abstract class EdgeTreatment {

    public abstract void buildPath(ShapePath shapePath, float interpolation, float size);
}
