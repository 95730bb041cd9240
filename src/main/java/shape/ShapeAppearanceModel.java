/*
 * Holds a shape's four edge treatments, corner sizes and corner treatments, and makes builders
 * from theme styles or XML attributes. builderFromAttributes reads the shape-appearance and
 * overlay style references, then builderFromStyle resolves the edge families and corner sizes from
 * those styles. readCornerSize chains the per-corner, shared and default sizes. toBuilder copies
 * the current field references into a new builder. hasStraightEdges and isRoundRect detect the
 * simple case of straight edges with four matching plain corners.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import family.EdgeFamilies;

import org.cyrora.folio.R;

import styleable.ShapeStyleable;

import treatment.EdgeTreatment;

public final class ShapeAppearanceModel {
    /**
     * Fields are public and mutable. toBuilder copies references, so a builder made from a model
     * shares its treatment and size objects.
     */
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

    @Override
    public final String toString() {
        // Lists only the corner sizes, clockwise from the top-left; edges and treatments do not
        // appear.
        return "[" + this.topLeftCorner + ", " + this.topRightCorner + ", " + this.bottomRightCorner + ", " + this.bottomLeftCorner + "]";
    }

    /**
     * Default model: straight edges, zero-size absolute corners and CornerTreatment(0) at each
     * corner, so hasStraightEdges is true.
     */
    public ShapeAppearanceModel() {
        this.leftEdge = new StraightEdgeTreatment();
        this.topEdge = new StraightEdgeTreatment();
        this.rightEdge = new StraightEdgeTreatment();
        this.bottomEdge = new StraightEdgeTreatment();
        this.topLeftCorner = new AbsoluteCornerSize(0.0f);
        this.topRightCorner = new AbsoluteCornerSize(0.0f);
        this.bottomRightCorner = new AbsoluteCornerSize(0.0f);
        this.bottomLeftCorner = new AbsoluteCornerSize(0.0f);
        this.topLeftCornerTreatment = new CornerTreatment(0);
        this.topRightCornerTreatment = new CornerTreatment(0);
        this.bottomRightCornerTreatment = new CornerTreatment(0);
        this.bottomLeftCornerTreatment = new CornerTreatment(0);
    }

    /** Leaves every field unset. */
    public ShapeAppearanceModel(int ignored) {
    }

    public static ShapeAppearanceModelBuilder builderFromStyle(Context context, int styleRes, int overlayStyleRes, AbsoluteCornerSize defaultCornerSize) {
        // The style itself becomes the theme. A non-zero overlay is applied with force true, so
        // its values override the base style.
        Context themedContext = new ContextThemeWrapper(context, styleRes);
        if (overlayStyleRes != 0) {
            themedContext.getTheme().applyStyle(overlayStyleRes, true);
        }
        // The array must be recycled even when a read throws, hence the finally; the builder is
        // returned only if every read succeeded.
        TypedArray attributeArray = themedContext.obtainStyledAttributes(ShapeStyleable.cornerAttrs);
        ShapeAppearanceModelBuilder builder;
        try {
            // Each edge family falls back to the shared cornerFamily, which itself falls back to 0.
            int family = attributeArray.getInt(R.styleable.ShapeCorners_cornerFamily, 0);
            // Example: cornerFamily 1 with only cornerFamilyTop set to 0 gives a top family of 0
            // and left, right and bottom families of 1.
            int leftEdgeFamily = attributeArray.getInt(R.styleable.ShapeCorners_cornerFamilyLeft, family);
            int topEdgeFamily = attributeArray.getInt(R.styleable.ShapeCorners_cornerFamilyTop, family);
            int rightEdgeFamily = attributeArray.getInt(R.styleable.ShapeCorners_cornerFamilyRight, family);
            int bottomEdgeFamily = attributeArray.getInt(R.styleable.ShapeCorners_cornerFamilyBottom, family);
            // Corner sizes resolve per corner first, then the shared cornerSize, then
            // defaultCornerSize.
            CornerSize cornerSize = readCornerSize(attributeArray, R.styleable.ShapeCorners_cornerSize, defaultCornerSize);
            // Example: cornerSize 8dp with only cornerSizeTopLeft at 50% gives a relative 0.5 at
            // the top-left and an absolute 8dp, in pixels, at the other three corners.
            CornerSize topLeft = readCornerSize(attributeArray, R.styleable.ShapeCorners_cornerSizeTopLeft, cornerSize);
            CornerSize topRight = readCornerSize(attributeArray, R.styleable.ShapeCorners_cornerSizeTopRight, cornerSize);
            CornerSize bottomRight = readCornerSize(attributeArray, R.styleable.ShapeCorners_cornerSizeBottomRight, cornerSize);
            CornerSize bottomLeft = readCornerSize(attributeArray, R.styleable.ShapeCorners_cornerSizeBottomLeft, cornerSize);
            builder = new ShapeAppearanceModelBuilder();
            // Each edge is set from its family and passed to checkTreatment right away; corner
            // sizes are assigned between the edges, clockwise from the left edge.
            builder.leftEdge = EdgeFamilies.forFamily(leftEdgeFamily);
            ShapeAppearanceModelBuilder.checkTreatment(builder.leftEdge);
            builder.topLeftCorner = topLeft;
            builder.topEdge = EdgeFamilies.forFamily(topEdgeFamily);
            ShapeAppearanceModelBuilder.checkTreatment(builder.topEdge);
            builder.topRightCorner = topRight;
            builder.rightEdge = EdgeFamilies.forFamily(rightEdgeFamily);
            ShapeAppearanceModelBuilder.checkTreatment(builder.rightEdge);
            builder.bottomRightCorner = bottomRight;
            builder.bottomEdge = EdgeFamilies.forFamily(bottomEdgeFamily);
            ShapeAppearanceModelBuilder.checkTreatment(builder.bottomEdge);
            builder.bottomLeftCorner = bottomLeft;
        } finally {
            attributeArray.recycle();
        }
        return builder;
    }

    public static ShapeAppearanceModelBuilder builderFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default corner size is zero, so a style without any cornerSize attributes gives
        // zero-sized absolute corners.
        AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0);
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, ShapeStyleable.styleRefs, defStyleAttr, defStyleRes);
        int styleRes = attributeArray.getResourceId(R.styleable.ShapeStyleRefs_shapeAppearance, 0);
        int overlayStyleRes = attributeArray.getResourceId(R.styleable.ShapeStyleRefs_shapeAppearanceOverlay, 0);
        // The style-reference array is recycled before builderFromStyle reads its own. With no
        // references both ids are 0, and builderFromStyle skips a 0 overlay.
        attributeArray.recycle();
        return builderFromStyle(context, styleRes, overlayStyleRes, defaultCornerSize);
    }

    public final ShapeAppearanceModelBuilder toBuilder() {
        // Corner treatments are copied too, whereas builderFromStyle sets none of them.
        ShapeAppearanceModelBuilder builder = new ShapeAppearanceModelBuilder(0);
        builder.leftEdge = this.leftEdge;
        builder.topEdge = this.topEdge;
        builder.rightEdge = this.rightEdge;
        builder.bottomEdge = this.bottomEdge;
        builder.topLeftCorner = this.topLeftCorner;
        builder.topRightCorner = this.topRightCorner;
        builder.bottomRightCorner = this.bottomRightCorner;
        builder.bottomLeftCorner = this.bottomLeftCorner;
        builder.topLeftCornerTreatment = this.topLeftCornerTreatment;
        builder.topRightCornerTreatment = this.topRightCornerTreatment;
        builder.bottomRightCornerTreatment = this.bottomRightCornerTreatment;
        builder.bottomLeftCornerTreatment = this.bottomLeftCornerTreatment;
        return builder;
    }

    /** Reads a dimension or fraction attribute; anything else falls back to the default. */
    public static CornerSize readCornerSize(TypedArray attributeArray, int index, CornerSize defaultValue) {
        // A missing attribute gives null from peekValue and falls back to the default; other
        // types, such as a plain float, also fall through.
        TypedValue peekValue = attributeArray.peekValue(index);
        if (peekValue != null) {
            // Only dimensions and fractions are read. A dimension is converted to whole pixels.
            if (peekValue.type == TypedValue.TYPE_DIMENSION) {
                // complexToDimensionPixelSize gives an integer pixel count; for example, 4dp at
                // density 2.0 gives 8 pixels.
                return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(peekValue.data, attributeArray.getResources().getDisplayMetrics()));
            }
            if (peekValue.type == TypedValue.TYPE_FRACTION) {
                // A base and parent base of 1 yield the raw fraction, so 50% becomes 0.5 and is
                // kept as a relative size.
                return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
            }
        }
        return defaultValue;
    }

    public final boolean hasStraightEdges() {
        return this.topEdge instanceof StraightEdgeTreatment && this.leftEdge instanceof StraightEdgeTreatment && this.rightEdge instanceof StraightEdgeTreatment && this.bottomEdge instanceof StraightEdgeTreatment;
    }

    public final boolean isRoundRect(RectF bounds) {
        // Uses exact class equality, so any subclass of CornerTreatment makes this false.
        boolean plainTreatments = this.bottomLeftCornerTreatment.getClass().equals(CornerTreatment.class)
                && this.topRightCornerTreatment.getClass().equals(CornerTreatment.class)
                && this.topLeftCornerTreatment.getClass().equals(CornerTreatment.class)
                && this.bottomRightCornerTreatment.getClass().equals(CornerTreatment.class);
        // Sizes are resolved against the bounds first and then compared with exact float equality,
        // so a relative and an absolute corner match only when both resolve to the same value.
        float a = this.topLeftCorner.getSize(bounds);
        boolean equalSizes = this.topRightCorner.getSize(bounds) == a && this.bottomLeftCorner.getSize(bounds) == a && this.bottomRightCorner.getSize(bounds) == a;
        return plainTreatments && equalSizes && hasStraightEdges();
    }
}
