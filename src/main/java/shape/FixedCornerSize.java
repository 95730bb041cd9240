/*
 * Final subclass that behaves exactly like AbsoluteCornerSize, including its px string form.
 */
package shape;

/**
 * A corner-size override of calculatePath: that many pixels, as an absolute size.
 */
public final class FixedCornerSize extends AbsoluteCornerSize {

    public FixedCornerSize(float size) {
        super(size);
    }
}
