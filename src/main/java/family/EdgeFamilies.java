/*
 * Factory for edge treatments that returns a new instance on every call rather than a shared one.
 */
package family;

import shape.StraightEdgeTreatment;

import treatment.EdgeTreatment;

public final class EdgeFamilies {

    /** The project holds one treatment, so every family number gives straight edges. */
    public static EdgeTreatment forFamily(int family) {
        return new StraightEdgeTreatment();
    }
}
