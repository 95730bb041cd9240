/*
 * Wrapper whose state starts with all eight corner and edge bits marked dirty.
 */
package shape;

/**
 * Handed to calculatePath to record each corner's and edge's operations.
 */
public final class ShapeOperationCollector {
    public final ShapeOperationState state = new ShapeOperationState();
}
