// Stand-in for the Smack 4.1 fork (not served with the fork members): the delivery receipt manager,
// which here only keeps the auto-receipt mode per connection.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.XMPPConnection;

import java.util.Map;
import java.util.WeakHashMap;

public class DeliveryReceiptManager {
    public enum AutoReceiptMode {
        disabled, ifIsSubscribed, always
    }

    private static final Map<XMPPConnection, DeliveryReceiptManager> INSTANCES = new WeakHashMap<>();
    private AutoReceiptMode autoReceiptMode = AutoReceiptMode.ifIsSubscribed;

    public static synchronized DeliveryReceiptManager getInstanceFor(XMPPConnection connection) {
        DeliveryReceiptManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new DeliveryReceiptManager();
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    public void setAutoReceiptMode(AutoReceiptMode mode) {
        autoReceiptMode = mode;
    }

    public AutoReceiptMode getAutoReceiptMode() {
        return autoReceiptMode;
    }
}
