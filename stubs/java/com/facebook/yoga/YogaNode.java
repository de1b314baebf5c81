// Stand-in for Facebook Yoga's YogaNode: holds the flex style of one view; YogaLayout lays it out.
package com.facebook.yoga;

/**
 * The node only stores style values and a dirty flag: it has no children and computes no layout,
 * unlike Yoga's node, whose calculateLayout fills in positions and sizes.
 */
public class YogaNode {
    private YogaNode owner;
    private boolean dirty = true;
    private boolean measureDefined;

    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaAlign alignItems = YogaAlign.STRETCH;
    private YogaAlign alignSelf = YogaAlign.AUTO;
    private YogaAlign alignContent = YogaAlign.FLEX_START;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private float flexGrow;
    private float flexShrink;
    private float aspectRatio = Float.NaN;
    private YogaValue width = YogaValue.AUTO;
    private YogaValue height = YogaValue.AUTO;
    private YogaValue minWidth = YogaValue.UNDEFINED;
    private YogaValue minHeight = YogaValue.UNDEFINED;
    private final YogaValue[] margin = edges();
    private final YogaValue[] padding = edges();
    private final YogaValue[] position = edges();

    private static YogaValue[] edges() {
        YogaValue[] values = new YogaValue[YogaEdge.values().length];
        java.util.Arrays.fill(values, YogaValue.UNDEFINED);
        return values;
    }

    public YogaNode getOwner() {
        return owner;
    }

    public YogaNode getParent() {
        return owner;
    }

    public void setOwner(YogaNode owner) {
        this.owner = owner;
    }

    public void dirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * In this stub the call clears the dirty flag, whereas in Yoga it clears only the
     * has-new-layout flag and layout calculation clears dirtiness.
     */
    public void markLayoutSeen() {
        dirty = false;
    }

    public boolean isMeasureDefined() {
        return measureDefined;
    }

    public void setMeasureDefined(boolean measureDefined) {
        this.measureDefined = measureDefined;
    }

    /**
     * Every setter marks only this node dirty, even when the value is unchanged; Yoga marks dirty
     * only on a real change and also marks each owner up to the root.
     */
    private void changed() {
        dirty = true;
    }

    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(YogaFlexDirection v) {
        flexDirection = v;
        changed();
    }

    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(YogaJustify v) {
        justifyContent = v;
        changed();
    }

    public YogaAlign getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(YogaAlign v) {
        alignItems = v;
        changed();
    }

    public YogaAlign getAlignSelf() {
        return alignSelf;
    }

    public void setAlignSelf(YogaAlign v) {
        alignSelf = v;
        changed();
    }

    public YogaAlign getAlignContent() {
        return alignContent;
    }

    public void setAlignContent(YogaAlign v) {
        alignContent = v;
        changed();
    }

    public YogaPositionType getPositionType() {
        return positionType;
    }

    public void setPositionType(YogaPositionType v) {
        positionType = v;
        changed();
    }

    public YogaWrap getWrap() {
        return wrap;
    }

    public void setWrap(YogaWrap v) {
        wrap = v;
        changed();
    }

    public float getFlexGrow() {
        return flexGrow;
    }

    public void setFlexGrow(float v) {
        flexGrow = v;
        changed();
    }

    public float getFlexShrink() {
        return flexShrink;
    }

    public void setFlexShrink(float v) {
        flexShrink = v;
        changed();
    }

    /**
     * This method overwrites grow and shrink directly: flex 2 gives grow 2 and shrink 1. Yoga
     * keeps flex as a separate style, so an explicit grow or shrink still wins.
     */
    public void setFlex(float v) {
        setFlexGrow(Math.max(v, 0));
        setFlexShrink(v > 0 ? 1 : 0);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float v) {
        aspectRatio = v;
        changed();
    }

    public YogaValue getWidth() {
        return width;
    }

    public void setWidth(float v) {
        width = new YogaValue(v, YogaUnit.POINT);
        changed();
    }

    public void setWidthPercent(float v) {
        width = new YogaValue(v, YogaUnit.PERCENT);
        changed();
    }

    public void setWidthAuto() {
        width = YogaValue.AUTO;
        changed();
    }

    public YogaValue getHeight() {
        return height;
    }

    public void setHeight(float v) {
        height = new YogaValue(v, YogaUnit.POINT);
        changed();
    }

    public void setHeightPercent(float v) {
        height = new YogaValue(v, YogaUnit.PERCENT);
        changed();
    }

    public void setHeightAuto() {
        height = YogaValue.AUTO;
        changed();
    }

    public YogaValue getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float v) {
        minWidth = new YogaValue(v, YogaUnit.POINT);
        changed();
    }

    public YogaValue getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(float v) {
        minHeight = new YogaValue(v, YogaUnit.POINT);
        changed();
    }

    public YogaValue getMargin(YogaEdge edge) {
        return margin[edge.intValue()];
    }

    public void setMargin(YogaEdge edge, float v) {
        margin[edge.intValue()] = new YogaValue(v, YogaUnit.POINT);
        changed();
    }

    public YogaValue getPadding(YogaEdge edge) {
        return padding[edge.intValue()];
    }

    public void setPadding(YogaEdge edge, float v) {
        padding[edge.intValue()] = new YogaValue(v, YogaUnit.POINT);
        changed();
    }

    public YogaValue getPosition(YogaEdge edge) {
        return position[edge.intValue()];
    }

    public void setPosition(YogaEdge edge, float v) {
        position[edge.intValue()] = new YogaValue(v, YogaUnit.POINT);
        changed();
    }
}
