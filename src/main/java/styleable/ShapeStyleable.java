/*
 * Exposes the generated ShapeStyleRefs and ShapeCorners arrays as static fields that point to the
 * same array objects.
 */
package styleable;

import org.cyrora.folio.R;

/**
 * The attribute arrays of src/main/res/values/attrs.xml, read by ShapeAppearanceModel at their
 * R.styleable indices.
 */
public final class ShapeStyleable {
    public static final int[] styleRefs = R.styleable.ShapeStyleRefs;
    public static final int[] cornerAttrs = R.styleable.ShapeCorners;
}
