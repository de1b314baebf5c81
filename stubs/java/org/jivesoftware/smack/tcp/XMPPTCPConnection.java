// Stand-in for the Smack 4.1 fork's TCP connection (not served with the fork members). No socket: all
// connections of this process meet in one in-memory server. connect() needs a host and a service name,
// login() a user name and a token (else a SASL not-authorized failure), and a stanza sent to
// "user@service" reaches the asynchronous listeners of every connection logged in as that user.
package org.jivesoftware.smack.tcp;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.packet.SaslStreamElements;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State lives in the connected flag and the user JID: login adds this connection to the shared
 * SERVER map and disconnect takes it out. Unlike Smack, login checks only that a user name and
 * password are non-empty, and port, security mode and reply timeout are never used. Listeners get
 * only connected, authenticated with resumed false, and connectionClosed, never the error or
 * reconnection callbacks.
 */
public class XMPPTCPConnection implements XMPPConnection {
    /** Logged-in connections by bare JID (user@service). */
    private static final Map<String, List<XMPPTCPConnection>> SERVER = new ConcurrentHashMap<>();
    /**
     * One daemon thread runs every delivery of every connection, so listeners run one at a time in
     * send order; an exception is printed and later deliveries still run.
     */
    private static final ExecutorService DELIVERY = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "smack-delivery");
        t.setDaemon(true);
        return t;
    });

    private final XMPPTCPConnectionConfiguration config;
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<StanzaListener, StanzaFilter> asyncListeners = new ConcurrentHashMap<>();
    private volatile boolean connected;
    private volatile String user;
    private long packetReplyTimeout = 5000;
    private long lastHeartbeat;

    public XMPPTCPConnection(XMPPTCPConnectionConfiguration config) {
        this.config = config;
    }

    public void setPacketReplyTimeout(long timeout) {
        packetReplyTimeout = timeout;
    }

    public long getPacketReplyTimeout() {
        return packetReplyTimeout;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addAsyncStanzaListener(StanzaListener listener, StanzaFilter filter) {
        if (listener != null) asyncListeners.put(listener, filter != null ? filter : s -> true);
    }

    public boolean removeAsyncStanzaListener(StanzaListener listener) {
        return listener != null && asyncListeners.remove(listener) != null;
    }

    public synchronized XMPPTCPConnection connect() throws SmackException, IOException, XMPPException {
        if (connected) return this;
        if (isEmpty(config.getHost()) || isEmpty(config.getServiceName())) {
            throw new SmackException("no host or service name to connect to");
        }
        connected = true;
        for (ConnectionListener l : connectionListeners) l.connected(this);
        return this;
    }

    public synchronized void login() throws XMPPException, SmackException, IOException {
        if (!connected) throw new SmackException.NotConnectedException();
        if (user != null) return;
        CharSequence name = config.getUsername();
        if (name == null || isEmpty(name.toString()) || isEmpty(config.getPassword())) {
            throw new SASLErrorException("PLAIN", new SaslStreamElements.SASLFailure("not-authorized"));
        }
        String bare = name + "@" + config.getServiceName();
        user = bare + (isEmpty(config.getResource()) ? "" : "/" + config.getResource());
        SERVER.computeIfAbsent(bare, k -> new CopyOnWriteArrayList<>()).add(this);
        for (ConnectionListener l : connectionListeners) l.authenticated(this, false);
    }

    public void disconnect() {
        boolean was;
        synchronized (this) {
            was = connected;
            leaveServer();
            connected = false;
        }
        if (was) {
            for (ConnectionListener l : connectionListeners) l.connectionClosed();
        }
    }

    private void leaveServer() {
        if (user != null) {
            List<XMPPTCPConnection> list = SERVER.get(bareJid(user));
            if (list != null) list.remove(this);
            user = null;
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isAuthenticated() {
        return user != null;
    }

    @Override
    public String getUser() {
        return user;
    }

    /** The fork's keep-alive ping. */
    public void sendHeartbeat() throws SmackException.NotConnectedException {
        if (!connected) throw new SmackException.NotConnectedException();
        // Only records the time; nothing is sent and nothing else reads lastHeartbeat.
        lastHeartbeat = System.currentTimeMillis();
    }

    @Override
    public void sendStanza(final Stanza stanza) throws SmackException.NotConnectedException {
        if (!connected) throw new SmackException.NotConnectedException();
        if (user != null) stanza.setFrom(user); // the server stamps the sender's full JID
        String to = stanza.getTo();
        if (to == null) return;
        List<XMPPTCPConnection> targets = SERVER.get(bareJid(to));
        if (targets == null) return;
        for (final XMPPTCPConnection target : targets) {
            for (final Map.Entry<StanzaListener, StanzaFilter> e : target.asyncListeners.entrySet()) {
                if (!e.getValue().accept(stanza)) continue;
                DELIVERY.execute(() -> {
                    try {
                        e.getKey().processPacket(stanza);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
        }
    }

    private static String bareJid(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
