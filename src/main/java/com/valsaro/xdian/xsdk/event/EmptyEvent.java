/*
 * Event with no payload; its arrival alone is the signal.
 */
package com.valsaro.xdian.xsdk.event;

public class EmptyEvent {

    public EmptyEvent() {

    }

}
