/*
 * Builds a ShapeAppearanceModel's outline inside a rectangle, one corner and one edge at a time. A
 * first pass has each index's edge treatment fill a corner path. A matrix then translates that
 * path to the matching bounds corner and rotates it by a multiple of 90 degrees, and a second
 * matrix is anchored at the corner's mapped end point. A second pass joins each corner to the next
 * with a straight segment; edges that overlap a corner go into a separate path, which is united
 * into the result at the end. An optional collector gets copies of each corner's and edge's
 * operations and transform. All scratch paths, arrays and matrices are reused fields, so one
 * instance must not run calculatePath on two threads at once.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import treatment.EdgeTreatment;

public final class ShapePathProvider {
    /**
     * Index 0 is top-right, 1 bottom-right, 2 bottom-left and 3 top-left, matching the rotation
     * order in calculatePath.
     */
    public final ShapePath[] cornerPaths = new ShapePath[4];
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final Matrix[] edgeTransforms = new Matrix[4];
    public final PointF pointF = new PointF();
    public final Path overlappedEdgePath = new Path();
    public final Path boundsInsetsPath = new Path();
    public final ShapePath shapePath = new ShapePath();
    /**
     * Reused point buffers for mapPoints; every use overwrites them.
     */
    public final float[] scratch = new float[2];
    public final float[] scratch2 = new float[2];
    public final Path edgeShadowPath = new Path();
    public final Path scratchPath = new Path();
    public final boolean edgeShadowEnabled = true;

    public ShapePathProvider() {
        for (int i = 0; i < 4; i++) {
            this.cornerPaths[i] = new ShapePath();
            this.cornerTransforms[i] = new Matrix();
            this.edgeTransforms[i] = new Matrix();
        }
    }

    /** Intersects the path with the given corner; the path is left holding the intersection. */
    public final boolean hasIntersection(Path path, int index) {
        // scratchPath is reused, so its earlier contents are discarded. The corner path is mapped
        // into the bounds by that corner's transform before the intersection.
        Path cornerPath = this.scratchPath;
        cornerPath.reset();
        this.cornerPaths[index].applyToPath(this.cornerTransforms[index], cornerPath);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        cornerPath.computeBounds(rectF, true);
        path.op(cornerPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        return !rectF.isEmpty() || rectF.width() > 1.0f && rectF.height() > 1.0f;
    }

    public final void calculatePath(ShapeAppearanceModel shapeAppearanceModel, float[] cornerSizeOverrides, float interpolation, RectF bounds, ShapeOperationCollector shapeOperationCollector, Path path) {
        path.rewind();
        this.overlappedEdgePath.rewind();
        this.boundsInsetsPath.rewind();
        this.boundsInsetsPath.addRect(bounds, Path.Direction.CW);
        for (int index = 0; index < 4; index++) {
            CornerSize cornerSize;
            if (cornerSizeOverrides == null) {
                // Index 0 takes topRightCorner and topEdge, 1 bottomRightCorner and rightEdge, 2
                // bottomLeftCorner and bottomEdge, and 3 topLeftCorner and leftEdge. Overrides,
                // when given, replace the model's sizes in the same index order and must hold at
                // least four values.
                cornerSize = index != 1 ? index != 2 ? index != 3 ? shapeAppearanceModel.topRightCorner : shapeAppearanceModel.topLeftCorner : shapeAppearanceModel.bottomLeftCorner : shapeAppearanceModel.bottomRightCorner;
            } else {
                cornerSize = new FixedCornerSize(cornerSizeOverrides[index]);
            }
            EdgeTreatment edgeTreatment = index != 1 ? index != 2 ? index != 3 ? shapeAppearanceModel.topEdge : shapeAppearanceModel.leftEdge : shapeAppearanceModel.bottomEdge : shapeAppearanceModel.rightEdge;
            // The corner path for this index is built by the edge treatment, in a local frame that
            // the transforms below place within the bounds.
            edgeTreatment.buildPath(this.cornerPaths[index], interpolation, cornerSize.getSize(bounds));
            // Example angles: index 0 gives 90, 1 gives 180, 2 gives 270, and 3 gives 0, because
            // (3 + 1) % 4 is 0.
            float angle = (index + 1) % 4 * 90;
            this.cornerTransforms[index].reset();
            PointF pointF = this.pointF;
            if (index == 1) {
                pointF.set(bounds.right, bounds.bottom);
            } else if (index == 2) {
                pointF.set(bounds.left, bounds.bottom);
            } else if (index == 3) {
                pointF.set(bounds.left, bounds.top);
            } else {
                pointF.set(bounds.right, bounds.top);
            }
            this.cornerTransforms[index].setTranslate(pointF.x, pointF.y);
            // preRotate after setTranslate means points are first rotated about the local origin
            // and then moved to the bounds corner.
            this.cornerTransforms[index].preRotate(angle);
            float[] endPoint = this.scratch;
            ShapePath cornerPath = this.cornerPaths[index];
            endPoint[0] = cornerPath.endX;
            endPoint[1] = cornerPath.endY;
            // The edge transform is anchored at the corner's end point mapped into the bounds, so
            // the following edge starts where the corner ends.
            this.cornerTransforms[index].mapPoints(endPoint);
            this.edgeTransforms[index].reset();
            this.edgeTransforms[index].setTranslate(endPoint[0], endPoint[1]);
            this.edgeTransforms[index].preRotate(angle);
        }
        for (int index = 0; index < 4; index++) {
            // The first corner's start opens the contour with moveTo; later corners connect to it
            // with lineTo from the previous edge's end.
            float[] point = this.scratch;
            point[0] = 0.0f;
            point[1] = this.cornerPaths[index].startY;
            this.cornerTransforms[index].mapPoints(point);
            if (index == 0) {
                path.moveTo(point[0], point[1]);
            } else {
                path.lineTo(point[0], point[1]);
            }
            this.cornerPaths[index].applyToPath(this.cornerTransforms[index], path);
            if (shapeOperationCollector != null) {
                ShapePath cornerPath = this.cornerPaths[index];
                Matrix cornerTransform = this.cornerTransforms[index];
                ShapeOperationState shapeOperationState = shapeOperationCollector.state;
                // Clearing bit index marks this corner's record as current; edges use bits 4 to 7.
                // The matrix and operation list are copied, so later reuse of these fields cannot
                // change what the collector holds.
                shapeOperationState.dirty.set(index, false);
                ShapeOperation[] cornerOps = shapeOperationState.cornerOps;
                cornerPath.setShadowCompatRotation(cornerPath.shadowCompatRotation);
                Matrix matrixCopy = new Matrix(cornerTransform);
                ArrayList operations = new ArrayList<>(cornerPath.operations);
                cornerOps[index] = new ShapeOperationEntry(operations, matrixCopy);
            }
            int nextIndex = (index + 1) % 4;
            ShapePath currentCorner = this.cornerPaths[index];
            point[0] = currentCorner.endX;
            point[1] = currentCorner.endY;
            this.cornerTransforms[index].mapPoints(point);
            float[] nextPoint = this.scratch2;
            nextPoint[0] = 0.0f;
            nextPoint[1] = this.cornerPaths[nextIndex].startY;
            this.cornerTransforms[nextIndex].mapPoints(nextPoint);
            // Edge length is the distance from this corner's end to the next corner's start, less
            // 0.001 and floored at 0; for example, points (100, 20) and (100, 80) give 59.999.
            float edgeLength = Math.max((float) Math.hypot(point[0] - nextPoint[0], point[1] - nextPoint[1]) - 0.001f, 0.0f);
            ShapePath endCorner = this.cornerPaths[index];
            point[0] = endCorner.endX;
            point[1] = endCorner.endY;
            this.cornerTransforms[index].mapPoints(point);
            float centerDistance = (index == 1 || index == 3) ? Math.abs(bounds.centerX() - point[0]) : Math.abs(bounds.centerY() - point[1]);
            // The shared shapePath is reset and given one connecting arc of edgeLength; the edge
            // transform then places it along this side of the bounds.
            this.shapePath.reset(0.0f, 270.0f, 0.0f);
            this.shapePath.addConnectingArc(edgeLength, 0.0f);
            this.edgeShadowPath.reset();
            this.shapePath.applyToPath(this.edgeTransforms[index], this.edgeShadowPath);
            // hasIntersection leaves edgeShadowPath holding its intersection, so the test for
            // nextIndex runs on that result rather than on the original edge. An edge clear of
            // both corners goes straight into the main path.
            if (!this.edgeShadowEnabled || (!hasIntersection(this.edgeShadowPath, index) && !hasIntersection(this.edgeShadowPath, nextIndex))) {
                this.shapePath.applyToPath(this.edgeTransforms[index], path);
            } else {
                // The edge overlaps a corner: it is drawn into a separate path that is united at the end.
                this.edgeShadowPath.op(this.edgeShadowPath, this.boundsInsetsPath, Path.Op.DIFFERENCE);
                // The overlapping edge opens its own contour at the edge's mapped start point.
                point[0] = 0.0f;
                point[1] = this.shapePath.startY;
                this.edgeTransforms[index].mapPoints(point);
                this.overlappedEdgePath.moveTo(point[0], point[1]);
                this.shapePath.applyToPath(this.edgeTransforms[index], this.overlappedEdgePath);
            }
            if (shapeOperationCollector != null) {
                Matrix edgeTransform = this.edgeTransforms[index];
                ShapeOperationState shapeOperationState = shapeOperationCollector.state;
                shapeOperationState.dirty.set(index + 4, false);
                ShapeOperation[] edgeOps = shapeOperationState.edgeOps;
                this.shapePath.setShadowCompatRotation(this.shapePath.shadowCompatRotation);
                Matrix matrixCopy = new Matrix(edgeTransform);
                ArrayList operations = new ArrayList<>(this.shapePath.operations);
                edgeOps[index] = new ShapeOperationEntry(operations, matrixCopy);
            }
        }
        path.close();
        this.overlappedEdgePath.close();
        // When no edge overlapped a corner, the path is final here; otherwise the separately drawn
        // edges are united into it.
        if (this.overlappedEdgePath.isEmpty()) {
            return;
        }
        path.op(this.overlappedEdgePath, Path.Op.UNION);
    }
}
