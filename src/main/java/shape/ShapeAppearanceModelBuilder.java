/*
 * Mutable holder for four edge treatments, four corner sizes and four corner treatments. The
 * no-argument constructor copies every field from a fresh ShapeAppearanceModel, so a caller
 * changes only what differs. The int constructor leaves all twelve fields null for callers that
 * set every one. checkTreatment refuses a null edge with an IllegalArgumentException.
 */
package shape;

import treatment.EdgeTreatment;

/**
 * The twelve fields of a ShapeAppearanceModel, filled in before a model is made of them.
 */
public final class ShapeAppearanceModelBuilder {
    public EdgeTreatment bottomEdge;
    public CornerSize bottomLeftCorner;
    public CornerTreatment bottomLeftCornerTreatment;
    public CornerSize bottomRightCorner;
    public CornerTreatment bottomRightCornerTreatment;
    public EdgeTreatment leftEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment topEdge;
    public CornerSize topLeftCorner;
    public CornerTreatment topLeftCornerTreatment;
    public CornerSize topRightCorner;
    public CornerTreatment topRightCornerTreatment;

    /** The defaults of a new ShapeAppearanceModel. */
    public ShapeAppearanceModelBuilder() {
        // The defaults are read from a throwaway model instead of being repeated here. Each field
        // takes that model's own object, so the builder shares instances with it rather than
        // copies.
        ShapeAppearanceModel defaults = new ShapeAppearanceModel();
        this.leftEdge = defaults.leftEdge;
        this.topEdge = defaults.topEdge;
        this.rightEdge = defaults.rightEdge;
        this.bottomEdge = defaults.bottomEdge;
        this.topLeftCorner = defaults.topLeftCorner;
        this.topRightCorner = defaults.topRightCorner;
        this.bottomRightCorner = defaults.bottomRightCorner;
        this.bottomLeftCorner = defaults.bottomLeftCorner;
        this.topLeftCornerTreatment = defaults.topLeftCornerTreatment;
        this.topRightCornerTreatment = defaults.topRightCornerTreatment;
        this.bottomRightCornerTreatment = defaults.bottomRightCornerTreatment;
        this.bottomLeftCornerTreatment = defaults.bottomLeftCornerTreatment;
    }

    /** Leaves every field unset. */
    public ShapeAppearanceModelBuilder(int ignored) {
    }

    /** An edge the builder takes must be a treatment, not null. */
    public static void checkTreatment(EdgeTreatment treatment) {
        // Only null is refused; any EdgeTreatment subclass passes the check.
        if (treatment == null) {
            throw new IllegalArgumentException("An edge needs a treatment.");
        }
    }
}
