// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): a listener of incoming stanzas.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Stanza;

public interface StanzaListener {
    void processPacket(Stanza packet) throws SmackException.NotConnectedException;
}
