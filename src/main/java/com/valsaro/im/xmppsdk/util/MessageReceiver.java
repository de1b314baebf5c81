package com.valsaro.im.xmppsdk.util;

import org.jivesoftware.smack.packet.Message;

/** Gets every chat, group chat and headline message the connection receives. */
public interface MessageReceiver {
    /**
     * Headlines arrive here too, so implementations filter by type.
     */
    void messageArrive(Message message);
}
