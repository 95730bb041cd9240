/*
 * Groups a corner's or an edge's operations with the matrix that places them, and replays the
 * group as a single operation.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * A corner's or an edge's operations as calculatePath recorded them, with the transform that put
 * them on the bounds.
 */
public final class ShapeOperationEntry implements ShapeOperation {
    public final ArrayList<ShapeOperation> operations;
    public final Matrix matrix;

    public ShapeOperationEntry(ArrayList<ShapeOperation> operations, Matrix matrix) {
        this.operations = operations;
        this.matrix = matrix;
    }

    @Override
    public final void applyToPath(Matrix transform, Path path) {
        // The transform is copied because preConcat changes its matrix in place, and the caller's
        // transform must stay as it was.
        Matrix combined = new Matrix(transform);
        // With preConcat, points pass through this entry's matrix first and then the caller's
        // transform, going from the local frame onto the bounds and then onward.
        combined.preConcat(this.matrix);
        for (ShapeOperation operation : this.operations) {
            operation.applyToPath(combined, path);
        }
    }
}
