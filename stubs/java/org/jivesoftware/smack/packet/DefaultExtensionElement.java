// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): a plain extension element with a text (the fork's setText).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class DefaultExtensionElement implements ExtensionElement {
    private final String elementName;
    private final String namespace;
    private String text;

    public DefaultExtensionElement(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder().halfOpenElement(elementName).optAttribute("xmlns", namespace);
        if (text == null) {
            return xml.closeEmptyElement();
        }
        return xml.rightAngleBracket().escape(text).closeElement(elementName);
    }
}
