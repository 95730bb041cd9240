/*
 * Single drawing step that maps its recorded points through the given matrix and appends the
 * result to the path.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One recorded step of a shape's outline, drawn through a transform onto a path that already has
 * a current point.
 */
public interface ShapeOperation {
    void applyToPath(Matrix transform, Path path);
}
