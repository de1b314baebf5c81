// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): server-side errors.
package org.jivesoftware.smack;

public class XMPPException extends Exception {
    public XMPPException(String message) {
        super(message);
    }
}
