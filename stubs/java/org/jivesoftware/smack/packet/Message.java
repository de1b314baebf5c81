// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): a message stanza; the fork's body carries a type attribute.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Holds one body only, unlike Smack's Message, which also has subjects, a thread and bodies per
 * language; Type.fromString here turns null, empty or unknown text into normal instead of
 * throwing.
 */
public class Message extends Stanza {
    public enum Type {
        normal, chat, groupchat, headline, error;

        public static Type fromString(String string) {
            try {
                return string == null || string.isEmpty() ? normal : valueOf(string.toLowerCase());
            } catch (IllegalArgumentException e) {
                return normal;
            }
        }
    }

    private Type type = Type.normal;
    private String body;
    private String bodyType;

    public Message() {
    }

    public Message(String to, String body) {
        setTo(to);
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type != null ? type : Type.normal;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBody(String body, String bodyType) {
        this.body = body;
        this.bodyType = bodyType;
    }

    public String getBodyType() {
        return bodyType;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder().halfOpenElement("message");
        addCommonAttributes(xml);
        if (type != Type.normal) xml.attribute("type", type.name());
        xml.rightAngleBracket();
        if (body != null) {
            xml.halfOpenElement("body").optAttribute("type", bodyType).rightAngleBracket()
                    .escape(body).closeElement("body");
        }
        appendExtensions(xml);
        return xml.closeElement("message");
    }
}
