// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): a connection as listeners see it.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Stanza;

public interface XMPPConnection {
    boolean isConnected();

    boolean isAuthenticated();

    String getUser();

    void sendStanza(Stanza stanza) throws SmackException.NotConnectedException;
}
