// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): connection state callbacks.
package org.jivesoftware.smack;

public interface ConnectionListener {
    void connected(XMPPConnection connection);

    void authenticated(XMPPConnection connection, boolean resumed);

    void connectionClosed();

    void connectionClosedOnError(Exception e);

    void reconnectionSuccessful();

    void reconnectingIn(int seconds);

    void reconnectionFailed(Exception e);
}
