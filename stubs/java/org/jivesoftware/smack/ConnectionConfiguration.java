// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): connection settings.
package org.jivesoftware.smack;

/**
 * Plain settings that the TCP builder sets directly; the in-memory connection reads only host,
 * service name, user name, password and resource.
 */
public abstract class ConnectionConfiguration {
    public enum SecurityMode {
        required, ifpossible, disabled
    }

    protected String host;
    protected int port = 5222;
    protected String serviceName;
    protected CharSequence username;
    protected String password;
    protected String resource;
    protected SecurityMode securityMode = SecurityMode.ifpossible;
    protected boolean sendPresence = true;
    protected boolean compressionEnabled;
    protected boolean debuggerEnabled;

    public String getHost() {
        return host;
    }

    public String getServiceName() {
        return serviceName;
    }

    public CharSequence getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getResource() {
        return resource;
    }

    public SecurityMode getSecurityMode() {
        return securityMode;
    }
}
