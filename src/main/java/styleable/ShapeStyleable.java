package styleable;

import org.cyrora.folio.R;

/**
 * The attribute arrays of src/main/res/values/attrs.xml, indexed as ShapeAppearanceModel reads
 * them.
 */
public final class ShapeStyleable {
    /** 0 the shape style, 1 its overlay. */
    public static final int[] styleRefs = R.styleable.ShapeStyleRefs;
    /**
     * 0 shared family, 1 bottom, 2 right, 3 left, 4 top edge family, 5 shared corner size,
     * 6 bottom-left, 7 bottom-right, 8 top-left, 9 top-right size.
     */
    public static final int[] cornerAttrs = R.styleable.ShapeCorners;
}
