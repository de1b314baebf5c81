package com.valsaro.im.xmppsdk.example;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.broadcast.IMEventReceiver;
import com.valsaro.im.xmppsdk.db.ChatProvider;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.MessageReceiver;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

/**
 * A short use of the SDK: hear its connection events, log a user in, send a text, store the
 * messages that arrive in the IM database (MessageDao) and read a conversation back through
 * ChatProvider.
 */
public final class ChatExample {
    private static final String TAG = "ChatExample";

    private ChatExample() {
    }

    /** Passes the SDK's connection events to the listener until the returned receiver is unregistered. */
    public static IMEventReceiver watch(Context context, IMEventListener listener) {
        IMEventReceiver receiver = new IMEventReceiver(listener);
        IntentFilter filter = new IntentFilter();
        // These must match the actions BXmppManager broadcasts exactly, misspellings included, or
        // that event never arrives.
        for (String action : new String[]{"IM_logining", "IM_onconnect", "IM_authenticated", "IM_reconnectiong",
                "IM_disconnect", "IM_disconnect_error", "IM_badToken"}) {
            filter.addAction(action);
        }
        // Local broadcasts stay in this process; the caller must unregister the receiver through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    /** Logs uid in on its own manager; chat messages it receives are stored as received. */
    public static BXmppManager login(final Context context, String server, String uid, String token) {
        // A new manager, and so a new connection, on every call.
        BXmppManager manager = new BXmppManager(context);
        manager.setServerName(server);
        manager.setMessageListener(new MessageReceiver() {
            @Override
            public void messageArrive(Message message) {
                // Headlines come through this listener too and are not chat messages.
                if (message.getType() == Message.Type.headline) {
                    return;
                }
                try {
                    ChatMessage msg = IMXmlParseHelper.parseReceiveMessageToMsg(message);
                    // Receipts are not stored as messages.
                    if (msg != null && !msg.isReceipt()) {
                        MessageDao.getInstant(context).insertMessage(msg, ChatMessage.Status.SUCCESS, true);
                    }
                } catch (IMException e) {
                    // An unreadable message is logged and dropped; other exceptions reach the
                    // caller of messageArrive.
                    Log.e(TAG, "unreadable message " + message.getStanzaId(), e);
                }
            }
        });
        manager.login(uid, token, null, "example-device", System.currentTimeMillis());
        return manager;
    }

    /** Sends a text from uid to the participant (sent only while logged in). */
    public static ChatMessage sendText(BXmppManager manager, String uid, String participant, String text) {
        ChatMessage msg = ChatMessage.createSimpleMessage(text, uid, participant);
        msg.setTo(participant);
        manager.sendMessage(msg);
        return msg;
    }

    /** The texts exchanged with the participant, oldest first, read through ChatProvider. */
    public static List<String> readTexts(Context context, String participant) {
        List<String> texts = new ArrayList<>();
        // The participant is passed as a ? argument, not put into the SQL text; rows come by send
        // time, oldest first.
        Cursor cursor = context.getContentResolver().query(ChatProvider.CONTENT_MSG_URI, null,
                MessageDao.COLUMN_NAME_PARTICIPANT + "=?", new String[]{participant},
                MessageDao.COLUMN_NAME_SENDTIME + " ASC");
        if (cursor == null) {
            // A null cursor gives an empty list.
            return texts;
        }
        try {
            MessageDao dao = MessageDao.getInstant(context);
            while (cursor.moveToNext()) {
                texts.add(IMXmlParseHelper.getMessageStr(dao.cusorToMsg(cursor)));
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close();
        }
        return texts;
    }
}
