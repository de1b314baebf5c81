// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): the SASL stream elements (only the failure).
package org.jivesoftware.smack.sasl.packet;

import org.jivesoftware.smack.sasl.SASLError;

public class SaslStreamElements {
    public static class SASLFailure {
        private final String saslErrorString;
        private final SASLError saslError;

        public SASLFailure(String saslError) {
            this.saslErrorString = saslError;
            this.saslError = SASLError.fromString(saslError);
        }

        public SASLError getSASLError() {
            return saslError;
        }

        public String getSASLErrorString() {
            return saslErrorString;
        }
    }
}
