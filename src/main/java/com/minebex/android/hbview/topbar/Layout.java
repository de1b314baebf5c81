package com.minebex.android.hbview.topbar;

/**
 * The zone of a top bar child, stored as its layout_gravity value (-1: none).
 */
public enum Layout {
    LEFT(0), MIDDLE(1), RIGHT(2), UNKNOWN(-1);

    private final int value;

    Layout(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Any value without a zone, -1 included, gives UNKNOWN instead of throwing.
     */
    public static Layout valueOf(int value) {
        for (Layout layout : values()) {
            if (layout.value == value) {
                return layout;
            }
        }
        return UNKNOWN;
    }
}
