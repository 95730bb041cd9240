/*
 * Holds four corner slots and four edge slots for operations, all null until they are recorded.
 */
package shape;

import java.util.BitSet;

/**
 * What calculatePath recorded: bits 0-3 of dirty stand for the corners, 4-7 for the edges, each set
 * until its operations are recorded.
 */
public final class ShapeOperationState {
    public final BitSet dirty = new BitSet(8);
    public final ShapeOperation[] cornerOps = new ShapeOperation[4];
    public final ShapeOperation[] edgeOps = new ShapeOperation[4];

    public ShapeOperationState() {
        // The upper bound is exclusive, so bits 0 through 7 are set and all eight parts start
        // dirty.
        dirty.set(0, 8);
    }
}
