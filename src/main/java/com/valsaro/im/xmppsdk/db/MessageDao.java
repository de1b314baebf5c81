/*
 * Stores chat messages in one SQLite table and reads them back as ChatMessage objects. One shared
 * instance from getInstant holds the database handle and the Gson used to parse the JSON body
 * column. Writes go through insertMessage, insertMessages and several single-column updates keyed
 * by MSGID. insertMessage (when asked), updateMessageStatus and upDateMessageByReceipt also post
 * an IMEvent of type 0 on the default EventBus. insertHistoryMsgs merges a server batch with rows
 * already stored, and getMsgBeforeSpecialId pages a conversation twenty rows at a time, bounded
 * below by the newest row whose FLAG is 1.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息记录数据库操作类
 *
 */
public class MessageDao {

    public static final String TABLE_NAME = "T_IM_MESSAGE";
    /**
     * 会话id
     */
    public static final String COLUMN_NAME_CONVERSATIONID = "CONVERSATIONID";
    /**
     * 自己发出true，别人发出false
     */
    public static final String COLUMN_NAME_ISFROM_ME = "ISFROM_ME";
    /**
     * 对方先生程序id，目前填的jid
     */
    public static final String COLUMN_NAME_PARTICIPANT = "PARTICIPANT";

    public static final String COLUMN_NAME_CHATTYPE = "CHATTYPE";

    /**
     * 群id
     */
    public static final String COLUMN_NAME_GROUPID = "GROUPID";
    /**
     * json无序化消息内容
     */
    public static final String COLUMN_NAME_MSGBODY = "MSGBODY";
    /**
     * 无序化消息类型
     */
    public static final String COLUMN_NAME_MSGTYPE = "MSGTYPE";
    /**
     * 消息排序唯一标识
     */
    public static final String COLUMN_NAME_BMINDEX = "BMINDEX";
    /**
     * 消息备注
     */
    public static final String COLUMN_NAME_REMARK = "REMARK";
    /**
     * 唯一消息Id
     */
    public static final String COLUMN_NAME_MSGID = "MSGID";
    /**
     * 消息ack唯一标识
     */
    public static final String COLUMN_NAME_ISACKED = "ISACKED";
    /**
     * 发送 / 接收 / 失败 / 撤回
     */
    public static final String COLUMN_NAME_STATUS = "STATUS";

    /**
     * 阅读状态 0:未读 1:已读
     */
    public static final String COLUMN_NAME_ISREAD = "ISREAD";
    /**
     * 发送时间/接收时间
     */
    public static final String COLUMN_NAME_SENDTIME = "SENDTIME";
    /**
     * 预留字段
     */
    public static final String COLUMN_NAME_VERBOSE = "VERBOSE";

    /**
     * 标示历史纪录&离线纪录
     */
    public static final String COLUMN_NAME_FLAG = "FLAG";
    /**
     * Opened once in the constructor and reused for every query, insert and update in this class.
     */
    private SQLiteDatabase db;

    private Gson mGson;

    /**
     * Created lazily; getInstant is synchronized, so concurrent first calls still build only one
     * instance.
     */
    private static MessageDao _INSTANT = null;

    public synchronized static MessageDao getInstant(Context context) {
        // The application context is kept so the shared instance does not hold on to whichever
        // component first asked for it.
        if (_INSTANT == null)
            _INSTANT = new MessageDao(context.getApplicationContext());
        return _INSTANT;
    }

    /**
     * Being public, calling this directly gives a separate object with its own handle and Gson,
     * apart from the one getInstant returns.
     */
    public MessageDao(Context context) {
        db = DBHelper.getIMInstance(context).getReadableDatabase();
        mGson = IMUtils.getGson();
    }

    /**
     * 插入一条输入记录
     */
    public long insertMessage(ChatMessage msg, ChatMessage.Status status, boolean isNotify) {
        // Direction, chat type and status are stored as enum ordinals, so reordering those enum
        // constants changes the meaning of rows already on disk.
        ContentValues values = new ContentValues();
        values.put(MessageDao.COLUMN_NAME_MSGID, msg.getmUniqueId());
        values.put(MessageDao.COLUMN_NAME_CONVERSATIONID, msg.getConversationId());
        values.put(MessageDao.COLUMN_NAME_ISFROM_ME, msg.getmDirect().ordinal());
        values.put(MessageDao.COLUMN_NAME_PARTICIPANT, msg.getParticipant());
        values.put(MessageDao.COLUMN_NAME_CHATTYPE, msg.getChatType().ordinal());
        values.put(MessageDao.COLUMN_NAME_GROUPID, msg.getGroupId());
        values.put(MessageDao.COLUMN_NAME_MSGBODY, msg.getMsgBody());
        values.put(MessageDao.COLUMN_NAME_MSGTYPE, msg.getMsgType());
        values.put(MessageDao.COLUMN_NAME_REMARK, msg.getRemark());
        values.put(MessageDao.COLUMN_NAME_SENDTIME, msg.getMsgTime());
        // Status comes from the parameter, not from msg.getStatus() as in insertMessages.
        values.put(MessageDao.COLUMN_NAME_STATUS, status.ordinal());
        values.put(MessageDao.COLUMN_NAME_FLAG, msg.getFlag());
        // Stays 0 if insert throws; SQLiteDatabase.insert itself returns -1 when the row could not
        // be written, so callers can see 0, -1 or a row id.
        long id = 0;
        try {
            id = db.insert(MessageDao.TABLE_NAME, null, values);
            if(isNotify){
                // Posted once insert returns without throwing, including when it returned -1.
                EventBus.getDefault().post(this.generateEvent(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void insertMessages(List<ChatMessage> messages) {
        // Null or empty input returns before any transaction is opened.
        if (messages == null || messages.isEmpty())
            return;
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch; an insert that only returns -1 does not throw, so the other rows still
        // commit. No event is posted here.
        db.beginTransaction();
        try {
            for (ChatMessage msg : messages) {
                ContentValues values = new ContentValues();
                values.put(MessageDao.COLUMN_NAME_MSGID, msg.getmUniqueId());
                values.put(MessageDao.COLUMN_NAME_CONVERSATIONID, msg.getConversationId());
                values.put(MessageDao.COLUMN_NAME_ISFROM_ME, msg.getmDirect().ordinal());
                values.put(MessageDao.COLUMN_NAME_PARTICIPANT, msg.getParticipant());
                values.put(MessageDao.COLUMN_NAME_CHATTYPE, msg.getChatType().ordinal());
                values.put(MessageDao.COLUMN_NAME_GROUPID, msg.getGroupId());
                values.put(MessageDao.COLUMN_NAME_MSGBODY, msg.getMsgBody());
                values.put(MessageDao.COLUMN_NAME_MSGTYPE, msg.getMsgType());
                values.put(MessageDao.COLUMN_NAME_REMARK, msg.getRemark());
                values.put(MessageDao.COLUMN_NAME_SENDTIME, msg.getMsgTime());
                values.put(MessageDao.COLUMN_NAME_STATUS, msg.getStatus().ordinal());
                values.put(MessageDao.COLUMN_NAME_FLAG, msg.getFlag());
                db.insert(MessageDao.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keeps a new message only if no stored row shares its MSGID. Example: batch A (unknown), B
     * (stored FLAG 1, incoming flag 0), C (stored FLAG 1, incoming flag 1): only A is inserted,
     * B's stored FLAG and its entry in the batch both become 0, C is dropped. The whole input list
     * is returned, not just the inserted rows.
     */
    public List<ChatMessage> insertHistoryMsgs(List<ChatMessage> messages) {
        List<ChatMessage> noExMessages = new ArrayList<>();
        // Removals go to this copy so the index loop over messages is not disturbed; a null list
        // throws NullPointerException here.
        noExMessages.addAll(messages);

        for (int i = 0; i < messages.size(); i++) {
            ChatMessage msg = messages.get(i);
            // One query per incoming message.
            ChatMessage localMsg = getMsgByMsgId(msg.getmUniqueId());
            if (localMsg != null) {
                if (localMsg.isFlag()) {
                    if (msg.isFlag()) {
                        // 两条都是服务器拉下来的历史消息
                        noExMessages.remove(msg);
                    } else {
                        // 本次历史纪录有已与有离线消息重合
                        noExMessages.remove(msg);
                        localMsg.setFlag(0);
                        upDateMessageFlag(localMsg.getmUniqueId(), localMsg.getFlag());
                        // This is the same object as msg, so the returned list carries the cleared
                        // flag too.
                        messages.get(i).setFlag(0);
                    }
                } else {
                    noExMessages.remove(msg);
                }
            }
        }
        insertMessages(noExMessages);
        return messages;
    }

    /**
     * Rewrites only MSGBODY for rows with this MSGID and posts no event.
     */
    public void updateMessageBody(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put(MessageDao.COLUMN_NAME_MSGBODY, message.getMsgBody());
        db.update(MessageDao.TABLE_NAME, values, MessageDao.COLUMN_NAME_MSGID
                + " = ?", new String[]{message.getmUniqueId()});
    }

    /**
     * 更新状态
     */
    public void updateMessageStatus(String messageId, ChatMessage.Status status) {
        ContentValues cv = new ContentValues();
        cv.put(MessageDao.COLUMN_NAME_STATUS, status.ordinal());
        db.update(MessageDao.TABLE_NAME, cv, MessageDao.COLUMN_NAME_MSGID + " = ?",
                new String[]{messageId});
        // Posted whether or not any row matched messageId.
        EventBus.getDefault().post(this.generateEvent(0));
    }

    /**
     * 更新历史纪录标志
     */
    private void upDateMessageFlag(String messageId, int flag) {
        ContentValues cv = new ContentValues();
        cv.put(MessageDao.COLUMN_NAME_FLAG, flag);
        db.update(MessageDao.TABLE_NAME, cv, MessageDao.COLUMN_NAME_MSGID + " = ?",
                new String[]{messageId});
    }

    /**
     * 更新消息更新时间
     */
    public void upDateMessageTime(String messageId, String time) {

        // The time is written as a string, matching how SENDTIME is read and compared elsewhere in
        // this class.
        ContentValues cv = new ContentValues();
        cv.put(MessageDao.COLUMN_NAME_SENDTIME, time);
        db.update(MessageDao.TABLE_NAME, cv, MessageDao.COLUMN_NAME_MSGID + " = ?",
                new String[]{messageId});
    }

    /**
     * Marks the row SUCCESS and, when the receipt carries a send time, replaces the stored time
     * with it.
     */
    public void upDateMessageByReceipt(String messageId, ChatMessage receiptMsg) {
        String sendtime = receiptMsg.getMsgTime();

        ContentValues cv = new ContentValues();
        cv.put(MessageDao.COLUMN_NAME_STATUS, ChatMessage.Status.SUCCESS.ordinal());
        // An empty or null receipt time leaves the stored SENDTIME unchanged.
        if (!TextUtils.isEmpty(sendtime))
            cv.put(MessageDao.COLUMN_NAME_SENDTIME, receiptMsg.getMsgTime());
        db.update(MessageDao.TABLE_NAME, cv, MessageDao.COLUMN_NAME_MSGID + " = ?",
                new String[]{messageId});
        EventBus.getDefault().post(this.generateEvent(0));

    }

    /**
     * Returns null when no row matches, and the last row read when several share the id.
     */
    public ChatMessage getMsgByMsgId(String msgId) {
        String sql = "select * from " + MessageDao.TABLE_NAME + " where " + MessageDao.COLUMN_NAME_MSGID
                + " = " + "?";
        // String.valueOf turns a null id into the text "null", so a null lookup searches for that
        // literal value.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(msgId)});

        ChatMessage msg = null;
        // A failure while parsing is printed and swallowed, leaving msg as whatever was parsed
        // before it.
        try {
            while (cursor.moveToNext()) {
                msg = cusorToMsg(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * Returns up to 20 rows of one conversation, oldest first, sent before msgTime (or at it when
     * hasSelf is true) and not before the newest FLAG 1 row. Example: times 1 to 30, no flagged
     * rows, msgTime 25, hasSelf false: the inner query takes 24 down to 5, and the outer query
     * returns 5 through 24. A null msgTime gives the newest 20.
     */
    public List<ChatMessage> getMsgBeforeSpecialId(String participant, String msgTime, boolean isGroup, boolean hasSelf) {
        List<ChatMessage> msgList = new ArrayList<ChatMessage>();

        String minMaxTime = getMaxFlagMsgTime(participant, isGroup);

        // 查询参数按占位符顺序排列
        List<String> args = new ArrayList<String>();
        args.add(participant);

        String condition = "";
        if (!isGroup) {
            condition = " where " + MessageDao.COLUMN_NAME_PARTICIPANT
                    + " = ?"
                    + " and " + MessageDao.COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.Chat.ordinal();
        } else {
            condition = " where " + MessageDao.COLUMN_NAME_GROUPID
                    + " = ?"
                    + " and " + MessageDao.COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.GroupChat.ordinal();
        }

        if (msgTime != null) {
            if (hasSelf) {
                condition += " and " + MessageDao.COLUMN_NAME_SENDTIME + " <= ?";
            } else {
                condition += " and " + MessageDao.COLUMN_NAME_SENDTIME + " < ?";
            }
            args.add(msgTime);
        }
        if (minMaxTime != null) {
            condition += " and " + MessageDao.COLUMN_NAME_SENDTIME + " >= ?";
            args.add(minMaxTime);
        }
        // DESC with a limit picks the 20 newest rows below the bound; sorting ASC first would pick
        // the oldest instead.
        condition += " order by " + MessageDao.COLUMN_NAME_SENDTIME + " DESC limit 0,20";
        String sql = "select * from " + MessageDao.TABLE_NAME + condition;
        // The outer query re-sorts those 20 rows so callers receive them in ascending time.
        sql = "select * from (" + sql + ") order by " + MessageDao.COLUMN_NAME_SENDTIME + " ASC";
        Cursor cursor = db.rawQuery(sql
                , args.toArray(new String[args.size()]));

        try {
            while (cursor.moveToNext()) {
                msgList.add(cusorToMsg(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msgList;
    }

    /**
     * max() over no matching rows still yields one row holding NULL, so the result is null when no
     * FLAG 1 row exists.
     */
    public String getMaxFlagMsgTime(String participant, boolean isGroup) {
        String sql = "select max(" + MessageDao.COLUMN_NAME_SENDTIME + ")"
                + " from " + MessageDao.TABLE_NAME
                + " where " + MessageDao.COLUMN_NAME_FLAG + " = 1";
        if (!isGroup) {
            sql += " and " + MessageDao.COLUMN_NAME_PARTICIPANT + " = ?"
                    + " and " + MessageDao.COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.Chat.ordinal();
        } else {
            sql += " and " + MessageDao.COLUMN_NAME_GROUPID + " = ?"
                    + " and " + MessageDao.COLUMN_NAME_CHATTYPE + " = " + ChatMessage.ChatType.GroupChat.ordinal();
        }
        Cursor cursor = db.rawQuery(sql, new String[]{participant});
        String msgTime = null;
        try {
            while (cursor.moveToNext()) {
                msgTime = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msgTime;
    }

    /**
     * Reads back the columns insert writes except CHATTYPE; the body JSON is parsed into a list of
     * UnparseChildBody and stored with setBodyList.
     */
    public ChatMessage cusorToMsg(Cursor cursor) {
        ChatMessage msg = new ChatMessage();
        msg.setmUniqueId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MSGID)));
        msg.setConversationId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CONVERSATIONID)));
        msg.setmDirect(ChatMessage.Direct.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ISFROM_ME))));
        msg.setParticipant(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARTICIPANT)));
        msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUPID)));
        // Gson returns null for a null body string; malformed JSON throws, which the callers' try
        // blocks catch.
        List<UnparseChildBody> bodyList = mGson.fromJson(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MSGBODY)), new TypeToken<List<UnparseChildBody>>() {
        }.getType());
        msg.setBodyList(bodyList);
        msg.setMsgTime(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SENDTIME)));
        msg.setMsgType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_MSGTYPE)));
        msg.setFlag(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_FLAG)));
        msg.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REMARK)));
        msg.setStatus(ChatMessage.Status.valueOf(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))));

        return msg;
    }

    /**
     * Every event this class posts uses type 0.
     */
    public IMEvent generateEvent(int eventType) {
        return new IMEvent(eventType);
    }
}
