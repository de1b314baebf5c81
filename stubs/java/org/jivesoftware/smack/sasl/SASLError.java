// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): the SASL failure conditions.
package org.jivesoftware.smack.sasl;

public enum SASLError {
    aborted, account_disabled, credentials_expired, encryption_required, incorrect_encoding, invalid_authzid,
    invalid_mechanism, malformed_request, mechanism_too_weak, not_authorized, temporary_auth_failure;

    public static SASLError fromString(String string) {
        try {
            return valueOf(string.replace('-', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
