package com.minebex.common.share.event;

/**
 * Posted on EventBus when a share ends. code (also read as status): 0 shared, 1 cancelled,
 * 2 refused or failed, 3 the app is not installed. contentTag is the shared content's tag, tag
 * the channel ("WeChat", "Sina", ...).
 */
public class ShareEvent {

    public int code;
    /**
     * A copy of code made at construction; changing either field later does not update the other.
     */
    public int status;
    public String contentTag;
    public String tag;

    public ShareEvent(int code) {
        this(code, null);
    }

    public ShareEvent(int code, String contentTag) {
        this.code = code;
        this.status = code;
        this.contentTag = contentTag;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ShareEvent setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Only code is checked, not status.
     */
    public boolean isCancel() {
        return code == 1;
    }
}
