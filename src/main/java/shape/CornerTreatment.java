/*
 * Corner treatment with no state; its constructor argument is not used.
 */
package shape;

/**
 * The plain corner treatment; isRoundRect accepts this class only, not a subclass.
 */
public class CornerTreatment {

    public CornerTreatment(int ignored) {
    }
}
