// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): client-side errors.
package org.jivesoftware.smack;

public class SmackException extends Exception {
    public SmackException(String message) {
        super(message);
    }

    public static class NotConnectedException extends SmackException {
        public NotConnectedException() {
            super("Client is not, or no longer, connected");
        }
    }
}
