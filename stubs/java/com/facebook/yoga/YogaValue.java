// Stand-in for Facebook Yoga's YogaValue: a number with its unit. Unset values carry 1E21F.
package com.facebook.yoga;

public class YogaValue {
    /**
     * Yoga's own UNDEFINED holds YogaConstants.UNDEFINED, which is NaN, so code that tests the
     * value for NaN behaves differently here.
     */
    public static final float UNDEFINED_VALUE = 1E21F;
    public static final YogaValue UNDEFINED = new YogaValue(UNDEFINED_VALUE, YogaUnit.UNDEFINED);
    public static final YogaValue ZERO = new YogaValue(0, YogaUnit.POINT);
    public static final YogaValue AUTO = new YogaValue(0, YogaUnit.AUTO);

    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static YogaValue parse(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        if ("undefined".equals(s)) {
            return UNDEFINED;
        }
        if ("auto".equals(s)) {
            return AUTO;
        }
        if (s.endsWith("%")) {
            return new YogaValue(Float.parseFloat(s.substring(0, s.length() - 1)), YogaUnit.PERCENT);
        }
        return new YogaValue(Float.parseFloat(s), YogaUnit.POINT);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof YogaValue)) {
            return false;
        }
        YogaValue o = (YogaValue) other;
        if (unit != o.unit) {
            return false;
        }
        return unit == YogaUnit.UNDEFINED || unit == YogaUnit.AUTO || Float.compare(value, o.value) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(value) + unit.intValue();
    }

    @Override
    public String toString() {
        switch (unit) {
            case POINT:
                return Float.toString(value);
            case PERCENT:
                return value + "%";
            case AUTO:
                return "auto";
            default:
                return "undefined";
        }
    }
}
