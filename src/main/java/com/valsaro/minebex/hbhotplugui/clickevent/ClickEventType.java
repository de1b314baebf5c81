package com.valsaro.minebex.hbhotplugui.clickevent;

/**
 * Action types a hot-plug cell's "action" object names in its "type" field.
 */
public enum ClickEventType {
    CT_GET("get"),
    CT_POST("post"),
    CT_ALERT("alert"),
    CT_OPEN("open"),
    CT_TOAST("toast"),
    /**
     * This is also the value getCellTypeByDesc falls back to.
     */
    CT_UNKNOWN("");

    public final String desc;

    ClickEventType(String desc) {
        this.desc = desc;
    }

    /**
     * Never returns null: an unknown description gives CT_UNKNOWN.
     */
    public static ClickEventType getCellTypeByDesc(String desc) {
        for (ClickEventType type : values()) {
            // The match ignores case. A null desc matches nothing and falls through to CT_UNKNOWN.
            // If two descs ever coincide, declaration order decides.
            if (type.desc.equalsIgnoreCase(desc)) {
                return type;
            }
        }
        return CT_UNKNOWN;
    }
}
