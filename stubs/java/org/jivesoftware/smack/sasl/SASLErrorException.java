// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): a failed login.
package org.jivesoftware.smack.sasl;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.packet.SaslStreamElements;

public class SASLErrorException extends XMPPException {
    private final String mechanism;
    private final SaslStreamElements.SASLFailure saslFailure;

    public SASLErrorException(String mechanism, SaslStreamElements.SASLFailure saslFailure) {
        super("SASLError using " + mechanism + ": " + saslFailure.getSASLErrorString());
        this.mechanism = mechanism;
        this.saslFailure = saslFailure;
    }

    public String getMechanism() {
        return mechanism;
    }

    public SaslStreamElements.SASLFailure getSASLFailure() {
        return saslFailure;
    }
}
