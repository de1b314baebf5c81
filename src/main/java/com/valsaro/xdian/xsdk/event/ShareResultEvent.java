/*
 * Event with no fields that marks a share result.
 */
package com.valsaro.xdian.xsdk.event;

public class ShareResultEvent {

}
