// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): an XML text builder.
package org.jivesoftware.smack.util;

/**
 * Has only the calls these stubs use, far fewer than Smack's builder; attribute values are
 * single-quoted, and escapeText replaces each of < > & ' " with its entity, so a<b becomes a&lt;b.
 */
public class XmlStringBuilder implements CharSequence {
    private final StringBuilder sb = new StringBuilder();

    public XmlStringBuilder openElement(String name) {
        sb.append('<').append(name).append('>');
        return this;
    }

    public XmlStringBuilder halfOpenElement(String name) {
        sb.append('<').append(name);
        return this;
    }

    public XmlStringBuilder rightAngleBracket() {
        sb.append('>');
        return this;
    }

    public XmlStringBuilder closeElement(String name) {
        sb.append("</").append(name).append('>');
        return this;
    }

    public XmlStringBuilder closeEmptyElement() {
        sb.append("/>");
        return this;
    }

    public XmlStringBuilder attribute(String name, String value) {
        sb.append(' ').append(name).append("='").append(escapeText(value)).append('\'');
        return this;
    }

    /** Writes the attribute only when the value is not null. */
    public XmlStringBuilder optAttribute(String name, String value) {
        return value != null ? attribute(name, value) : this;
    }

    /** Appends text as it is (already escaped or markup). */
    public XmlStringBuilder append(CharSequence text) {
        sb.append(text);
        return this;
    }

    public XmlStringBuilder escape(String text) {
        sb.append(escapeText(text));
        return this;
    }

    public static String escapeText(CharSequence text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '\'': out.append("&apos;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public int length() {
        return sb.length();
    }

    @Override
    public char charAt(int index) {
        return sb.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return sb.subSequence(start, end);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
