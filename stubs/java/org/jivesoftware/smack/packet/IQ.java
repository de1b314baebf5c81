// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): an info/query stanza with one child element.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.XmlStringBuilder;

public abstract class IQ extends Stanza {
    public enum Type {
        get, set, result, error;

        public static Type fromString(String string) {
            return valueOf(string.toLowerCase());
        }
    }

    private final String childElementName;
    private final String childElementNamespace;
    private Type type = Type.get;

    protected IQ(String childElementName, String childElementNamespace) {
        this.childElementName = childElementName;
        this.childElementNamespace = childElementNamespace;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getChildElementName() {
        return childElementName;
    }

    public String getChildElementNamespace() {
        return childElementNamespace;
    }

    /** The child element's content (inside it); empty by default. */
    protected CharSequence getChildContent() {
        return "";
    }

    /** The child element as XML. */
    public CharSequence getChildElementXML() {
        if (childElementName == null) return "";
        return new XmlStringBuilder().halfOpenElement(childElementName).optAttribute("xmlns", childElementNamespace)
                .rightAngleBracket().append(getChildContent()).closeElement(childElementName);
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder().halfOpenElement("iq");
        addCommonAttributes(xml);
        xml.attribute("type", type.name()).rightAngleBracket();
        xml.append(getChildElementXML());
        appendExtensions(xml);
        return xml.closeElement("iq");
    }
}
