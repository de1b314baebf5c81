// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): the TCP connection settings with the fork's token, version and device id.
package org.jivesoftware.smack.tcp;

import org.jivesoftware.smack.ConnectionConfiguration;

/**
 * Unlike Smack's builder, which makes a new configuration on each build, build() here hands back
 * the one object the builder writes to, so setters called after build() change that configuration
 * too.
 */
public class XMPPTCPConnectionConfiguration extends ConnectionConfiguration {
    String token;
    String version;
    String deviceId;

    public static Builder builder() {
        return new Builder();
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class Builder {
        private final XMPPTCPConnectionConfiguration config = new XMPPTCPConnectionConfiguration();

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setResource(String resource) {
            config.resource = resource;
            return this;
        }

        public Builder setHost(String host) {
            config.host = host;
            return this;
        }

        public Builder setPort(int port) {
            config.port = port;
            return this;
        }

        public Builder setUsernameAndPassword(CharSequence username, String password) {
            config.username = username;
            config.password = password;
            return this;
        }

        public Builder setSecurityMode(SecurityMode mode) {
            config.securityMode = mode;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            config.serviceName = serviceName;
            return this;
        }

        public Builder setSendPresence(boolean sendPresence) {
            config.sendPresence = sendPresence;
            return this;
        }

        public Builder setCompressionEnabled(boolean enabled) {
            config.compressionEnabled = enabled;
            return this;
        }

        public Builder setDebuggerEnabled(boolean enabled) {
            config.debuggerEnabled = enabled;
            return this;
        }

        public XMPPTCPConnectionConfiguration build() {
            return config;
        }
    }
}
