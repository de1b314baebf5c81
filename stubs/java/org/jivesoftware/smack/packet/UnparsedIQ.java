// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): an IQ whose child element is kept as raw XML.
package org.jivesoftware.smack.packet;

public class UnparsedIQ extends IQ {
    private final CharSequence content;

    /** content: the whole child element as XML. */
    public UnparsedIQ(String element, String namespace, CharSequence content) {
        super(element, namespace);
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }

    @Override
    public CharSequence getChildElementXML() {
        return content != null ? content : super.getChildElementXML();
    }
}
