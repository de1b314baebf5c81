// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): a filter by stanza class.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public final class StanzaTypeFilter implements StanzaFilter {
    public static final StanzaTypeFilter MESSAGE = new StanzaTypeFilter(Message.class);
    public static final StanzaTypeFilter IQ = new StanzaTypeFilter(org.jivesoftware.smack.packet.IQ.class);

    private final Class<? extends Stanza> type;

    public StanzaTypeFilter(Class<? extends Stanza> type) {
        this.type = type;
    }

    @Override
    public boolean accept(Stanza stanza) {
        return type.isInstance(stanza);
    }
}
