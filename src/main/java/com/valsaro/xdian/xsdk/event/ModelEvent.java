/*
 * Event that carries a ShareParams model to subscribers.
 */
package com.valsaro.xdian.xsdk.event;

import com.valsaro.xdian.xsdk.model.ShareParams;

public class ModelEvent {

    public ShareParams model;

    public ModelEvent(ShareParams model) {
        this.model = model;
    }

}
