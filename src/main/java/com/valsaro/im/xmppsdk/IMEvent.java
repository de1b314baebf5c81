/*
 * Pairs an integer event type code with an optional payload object; type has no setter, while the
 * payload can be replaced later through setObj.
 */
package com.valsaro.im.xmppsdk;

/**
 * 事件监听的对象
 */
public class IMEvent {
    public static final int REFERESH_MESSAGES = 0;
    public static final int REFERESH_CONVERSATION = 1;
    public static final int HEADLINE = 2;
    public static final int GETCONTACTSINFO = 3;
    public static final int NEWMESSAGECOMING = 4;
    int type;
    Object obj;

    /**
     * Leaves obj null until setObj is called, for events that carry no payload.
     */
    public IMEvent(int type) {
        this.type = type;
    }

    public IMEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

}
