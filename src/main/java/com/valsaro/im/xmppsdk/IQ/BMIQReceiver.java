package com.valsaro.im.xmppsdk.IQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * Handles the result IQs whose child element has this name and namespace; registered with
 * IQReceiverManagner, which hands it the IQ and its child element's XML.
 */
public abstract class BMIQReceiver<T extends IQ> {
    /**
     * Name and namespace together pick the IQs this receiver gets; both are fixed at construction.
     */
    public final String elementName;
    public final String namespace;

    public BMIQReceiver(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public abstract void onReceive(T iq, String xml);
}
