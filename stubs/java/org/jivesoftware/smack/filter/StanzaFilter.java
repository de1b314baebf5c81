// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): which stanzas a listener gets.
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Stanza;

public interface StanzaFilter {
    boolean accept(Stanza stanza);
}
