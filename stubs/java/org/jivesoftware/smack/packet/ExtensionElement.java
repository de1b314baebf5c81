// Stand-in for the Smack 4.1 fork the IM SDK was built on (not served with the fork members): an extension element of a stanza.
package org.jivesoftware.smack.packet;

public interface ExtensionElement {
    String getElementName();

    String getNamespace();

    CharSequence toXML();
}
