/*
 * Has no fields, so only its type carries meaning.
 */
package com.valsaro.xdian.ruleadd.forms.event;

public class EmptyEvent {

    public EmptyEvent() {

    }
}
