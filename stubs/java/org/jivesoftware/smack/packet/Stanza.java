// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): the base of messages and IQs.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.XmlStringBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps only to, from, id and extensions, without Smack's error and language; each new stanza's id
 * is a per-process prefix from the nano clock plus a rising counter.
 */
public abstract class Stanza {
    private static final AtomicLong ID = new AtomicLong();
    private static final String PREFIX = Long.toString(System.nanoTime() & 0xfffff, 36) + "-";

    private String to;
    private String from;
    private String stanzaId = PREFIX + ID.incrementAndGet();
    private final List<ExtensionElement> extensions = new ArrayList<>();

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getStanzaId() {
        return stanzaId;
    }

    public void setStanzaId(String id) {
        this.stanzaId = id;
    }

    public void addExtension(ExtensionElement extension) {
        if (extension != null) extensions.add(extension);
    }

    public List<ExtensionElement> getExtensions() {
        return extensions;
    }

    public abstract CharSequence toXML();

    protected void addCommonAttributes(XmlStringBuilder xml) {
        xml.optAttribute("to", to).optAttribute("from", from).optAttribute("id", stanzaId);
    }

    protected void appendExtensions(XmlStringBuilder xml) {
        for (ExtensionElement e : extensions) {
            xml.append(e.toXML());
        }
    }

    @Override
    public String toString() {
        return toXML().toString();
    }
}
