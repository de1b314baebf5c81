/*
 * Manages one XMPP TCP session for the app. login saves the credentials to fields and preferences,
 * then opens a connection to SERVER under DOMAIN and the chosen resource. Incoming message and IQ
 * stanzas are handed to the registered MessageReceiver, to EventBus and to IQReceiverManagner, and
 * state changes go out as in-process local broadcasts. Once authenticated, a heartbeat runnable
 * repeats on XmppThread's handler. When the connection closes with an error, a reconnect runnable
 * on the same handler retries with the stored credentials, up to reconnectLimit times, each
 * reconnectTime apart. The connection field and the stored credentials are shared by all these
 * paths.
 */
package com.valsaro.im.xmppsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.MessageReceiver;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConfig;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.jivesoftware.smack.sasl.SASLError;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.packet.SaslStreamElements;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

/**
 * xmpp客户端管理类
 */

public class BXmppManager {
    //域名
    private String DOMAIN = "im.example";
    //服务器名称
    private String SERVER = "192.168.121.205";

    private final String TESTSERVER = "172.16.3.54";
    // 协议版本
    private static final String XMPP_VERSION = "3.0";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BXmppManager _INSTANCE;

    private static Handler mainHandler = new Handler();
    /**
     * The only live connection. openConnection replaces it and disConnect sets it to null, so
     * methods that use it check for null first.
     */
    private XMPPTCPConnection connection;
    public static final String SOURCE_MINEBEX = "abb";
    public static final String SOURCE_WESHOP = "axd";
    //默认客户端
    private String resorce =  SOURCE_MINEBEX;
    /**
     * Packet reply timeout in milliseconds, passed to setPacketReplyTimeout. setTimeOut only
     * accepts values above reconnectTime.
     */
    private int timeOut = 5000;
    private int reconnectTime = 2000;
    /**
     * Heartbeat interval: 2 * 60 * 1000 = 120000 ms, which is two minutes.
     */
    private int timerBeat = 2 * 60 * 1000;
    /**
     * Counts retries scheduled since the last successful connect. connected() resets it to 0, so
     * with reconnectLimit 7 at most seven delayed retries are posted per outage.
     */
    private int reconnectCounter;
    private int reconnectLimit = 7;

    /**
     * The four credential fields are kept so connectRunnable can reconnect without the caller.
     * logout sets them to null.
     */
    private String mUid;
    private String mToken;
    private String mPushToken;
    private String mDeviceId;
    private Context mContext;

    private Callback callback;

    private final String TAG = "IM XmppManger";
    /**
     * Local broadcasts are delivered only inside this app's process.
     */
    private LocalBroadcastManager localBroadcastManager;

    public String getTestServer(){
        return TESTSERVER;
    }


    public BXmppManager(Context context) {
        // Keeps the application context, which outlives any Activity passed in, for the preference
        // writes in login.
        mContext = context.getApplicationContext();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * 获取manager实例
     *
     * @return
     */
    public static synchronized BXmppManager getInstance(Context context) {
        // The context is only used on the first call; later calls return the existing instance
        // unchanged.
        if (_INSTANCE == null) {
            _INSTANCE = new BXmppManager(context);
        }
        return _INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A single receiver; setting a new one replaces the old. While it is null, non-headline
     * messages are dropped and no receipts are sent.
     */
    private MessageReceiver mMessageListener;

    public void setMessageListener(MessageReceiver mMessageListener) {
        this.mMessageListener = mMessageListener;
    }

    public void removeMessageListener() {
        mMessageListener = null;
    }


    /**
     * Sends a heartbeat, then schedules itself again timerBeat ms later. If sendHeartbeat throws,
     * for example on a null connection after disConnect, the repost is skipped and the chain stops
     * until the next authentication posts it again.
     */
    private Runnable pongRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("IM", "砰~嘣~");
            try {
                connection.sendHeartbeat();
                XmppThread.getInstance().getHandler().postDelayed(this, timerBeat);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).e(e.getMessage());
            }
        }
    };

    /**
     * 设置DOMAIN
     *
     * @param domain
     */
    public void setDomain(String domain) {
        this.DOMAIN = domain;
    }

    /**
     * 设置serverName：IP地址
     *
     * @param serverName
     */
    public void setServerName(String serverName) {
        this.SERVER = serverName;
    }

    /**
     * 设置resorce
     * 标记IM客户端版本
     *
     * @param resorce
     */
    public void setResorce(String resorce) {
        this.resorce = resorce;
    }

    /**
     * 设置连接超时时间
     *
     * @param timeOut
     */
    public void setTimeOut(int timeOut) {
        // With the default reconnectTime of 2000, setTimeOut(1500) is ignored and setTimeOut(3000)
        // is applied. Calling setReconnectTime first changes this bar.
        if (timeOut > reconnectTime) {
            this.timeOut = timeOut;
        }
    }

    /**
     * 设置重连间隔时间
     *
     * @param reconnectTime
     */
    public void setReconnectTime(int reconnectTime) {
        this.reconnectTime = reconnectTime;
    }

    /**
     * 是否已连接且已登陆
     *
     * @return
     */
    public boolean isAuthenticated() {
        // Both checks are needed: a connected socket that has not finished login still counts as
        // not authenticated.
        if (connection != null)
            return connection.isConnected() && connection.isAuthenticated();
        else return false;
    }


    /**
     * 发送消息
     *
     * @param message 消息体
     */
    public void sendMessage(final ChatMessage message) {
        Message msg;
        if (message.getXml() != null) {
            msg = IMXmlParseHelper.parseXmlToMessage(message.getXml());
        } else {
            msg = ChatMessage.toMessage(message);
            msg.setTo(message.getTo() + "@" + DOMAIN);
        }

        // When not authenticated, the message is dropped without an error or a queue.
        if (isAuthenticated()) {
            try {
                connection.sendStanza(msg);
                Logger.t(TAG).d(msg.toXML().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息
     *
     * @param mIQ 消息体
     */
    public void sendIQ(final IQ mIQ) {

        // Unlike sendMessage, this only needs a connection object, not an authenticated one. Send
        // failures are printed and swallowed.
        if (connection != null) {
                Logger.t(TAG).d("发送IQ 消息：" + "id: "+ mIQ.getStanzaId()+"\n xml:" + mIQ.toXML());
                try {
                    connection.sendStanza(mIQ);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * 发送消息回执
     *
     * @param msgId
     */
    public void sendReceipt(String msgId) {
        // The id is pasted into raw XML in toXML below, so it must be escaped: an id of a"b is
        // sent as a&quot;b.
        String id = escapeXml(msgId);

        Message m = new Message();
        ExtensionElement dompacket = new ExtensionElement() {

            @Override
            public String getElementName() {
                return "received";
            }

            @Override
            public CharSequence toXML() {
                return "<received id=\"" + id + "\"/>";
            }

            @Override
            public String getNamespace() {
                return "";
            }
        };

        m.addExtension(dompacket);
        try {
            // Sent as a plain message with no body. Because messageListener only sends receipts
            // for messages that have a body, a receipt never triggers another receipt.
            connection.sendStanza(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeXml(String s) {
        // Null passes through as null. The ampersand is replaced first so the entities made by the
        // later replacements are not escaped again.
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * 接收消息监听器
     */
    private StanzaListener messageListener = new StanzaListener() {
        // Routing by type: a headline is parsed and posted to EventBus when parsing yields a
        // result, and is always passed raw to the receiver if one is set. Error messages are
        // dropped. All other types go to the receiver, and chat or groupchat messages with a body
        // are then acknowledged.
        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
            if (packet instanceof Message) {
                Message message = (Message) packet;
                Logger.t(TAG).d("receive message:" + message.toXML().toString());
                Message.Type type = message.getType();
                if (type == Message.Type.headline) {
                    Headline headline = IMXmlParseHelper.parseHeadline(message);
                    if (headline != null) {
                        EventBus.getDefault().post(new IMEvent(IMEvent.HEADLINE, headline));
                    }
                    //将headline通知发给外部消息回调
                    if (mMessageListener != null) {
                        mMessageListener.messageArrive(message);
                    }
                } else if (type == Message.Type.error) {
                    //收到错误消息 忽略

                } else {
                    if (mMessageListener != null) {
                        mMessageListener.messageArrive(message);

                        // 如果收到chat/groupchat消息，返回回执
                        if (type == Message.Type.chat || type == Message.Type.groupchat) {
                            // Chat messages without a body get no receipt.
                            if (message.getBody() != null) {
                                sendReceipt(message.getStanzaId());
                            }
                        }
                    }

                }

            }
        }
    };
    //监听IQ消息
    private StanzaListener IQParketListener = new StanzaListener() {
        public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
            if (packet instanceof IQ) {
                Log.d("IM", "收到IQ消息");
                IQ iq = (IQ)packet;
                // Only error and result IQs are handled; get and set requests are ignored.
                if (iq.getType() == IQ.Type.error) {
                     //错误处理
                    Log.e("IQ", "IQ 请求失败");
                }else if(iq.getType() == IQ.Type.result){
                    //解析IM消息对象，根据组件接收并处理
                    try {
                        Log.d("BMIQ","处理IQ消息");
                        // Assumes result IQs arrive unparsed. A parsed IQ subclass throws
                        // ClassCastException here, which is caught below, so such an IQ never
                        // reaches IQReceiverManagner.
                        UnparsedIQ unparsedIQ = (UnparsedIQ) packet;
                        String xml = unparsedIQ.getContent().toString();
                        IQReceiverManagner.onReceive((IQ)packet,xml);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * Synchronized, and runs connect and login on the calling thread, so it blocks until the
     * attempt succeeds or fails.
     */
    public   synchronized void login(String uid, String ipToken, String pushToken, String deviceId, long time) {
        mUid = uid;
        mToken = ipToken;
        mPushToken = pushToken;
        mDeviceId = deviceId;
        IMUtils.setTimeOff(time);

        //保存IM登录信息
        IMPreferencesUtil.putString(mContext, "im_session_uid", mUid);
        IMPreferencesUtil.putString(mContext, "im_session_ipToken", mToken);
        // An empty push token does not overwrite one saved earlier.
        if(!TextUtils.isEmpty( mPushToken )) {
            IMPreferencesUtil.putString(mContext, "im_session_pushToken", mPushToken);
        }
        IMPreferencesUtil.putString(mContext, "im_session_deviceId", mDeviceId);

        // Sent before the connection attempt, so listeners see logging-in even if connecting then
        // fails.
        sendBroadcast("IM_logining");
        connect(uid, ipToken, pushToken, deviceId);
    }

    /**
     * 登出，清除信息，并且断开IM连接
     */
    public void logout() {
        // Only the fields are cleared; the values saved to preferences by login stay.
        mUid = null;
        mToken = null;
        mPushToken = null;
        mDeviceId = null;

        disConnect();
    }

    /**
     * 登陆IM
     */
    public void connect(String uid, String ipToken, String type, String deviceId) {
        // The third argument is used as the push token by innerConnect.
        innerConnect(uid, ipToken, type, deviceId);
    }

    /**
     * 断开连接
     *
     * @return true：断开成功
     * false：断开失败
     */
    public boolean disConnect() {
        boolean success = false;
        try {
            // Cancels any pending retry first, so a manual disconnect is not undone by a queued
            // connectRunnable.
            stopReconnectionTask();
            if (connection != null) {
                connection.disconnect();
                connection.removeConnectionListener(connectionListener);
                connection.removeAsyncStanzaListener(messageListener);
                connection.removeAsyncStanzaListener(IQParketListener);
                // Once null, isAuthenticated returns false and sendMessage drops messages until
                // the next openConnection.
                connection = null;
            }
            // Also true when there was no connection to close.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    //定时重连机制
    private synchronized void reconnect() {
        Log.d(TAG, "try reconnect");
        // Tears down the failed connection before scheduling, so the retry always builds a new
        // one.
        disConnect();
        // Trace: failures with the counter at 0 through 6 each schedule a retry, leaving the
        // counter at 7. The next failure only disconnects, and retrying resumes only after
        // connected() resets the counter.
        if (reconnectCounter < reconnectLimit) {
            Log.d(TAG, "reconnectCounter:" + reconnectCounter);
            reconnectCounter++;
            // Removing first keeps at most one retry queued on the handler.
            XmppThread.getInstance().getHandler().removeCallbacks(connectRunnable);
            XmppThread.getInstance().getHandler().postDelayed(connectRunnable, reconnectTime);
        }
    }

    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            sendBroadcast("IM_reconnectiong");
            connectSync();
        }
    };

    private void connectSync() {

        // Reuses the credentials saved by login.
        innerConnect(mUid, mToken, mPushToken, mDeviceId);
    }

    private synchronized void startReconnectionTask() {
//todo 断线后，重连多少次操作
    }

    private synchronized void stopReconnectionTask() {
        // Cancels only the pending retry; the heartbeat is stopped separately by the close
        // callbacks.
        XmppThread.getInstance().getHandler().removeCallbacks(connectRunnable);
    }

    private void sendBroadcast(String actionName) {
        Intent intent = new Intent();
        intent.setAction(actionName);
        localBroadcastManager.sendBroadcast(intent);
        Log.i(TAG, "发送连线事件广播 " + actionName);

    }

    private void sendBroadcast(String actionName, String headlineContent) {
        Intent intent = new Intent();
        intent.setAction(actionName);
        intent.putExtra("IM_key_headline_content", headlineContent);
        localBroadcastManager.sendBroadcast(intent);
        Log.i(TAG, "发送连线事件广播 " + actionName + "cotent:" + headlineContent);
    }

    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            // A successful connect cancels a pending retry and resets the counter, so a later drop
            // gets the full number of retries.
            stopReconnectionTask();
            sendBroadcast("IM_onconnect");
            reconnectCounter = 0;
            Log.d(TAG, "connected");
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            // Runs the first heartbeat right away; pongRunnable then keeps rescheduling itself.
            XmppThread.getInstance().getHandler().post(pongRunnable);

            sendBroadcast("IM_authenticated");

            Log.d(TAG, "authenticated");
        }

        @Override
        public void connectionClosed() {

            // Stops the heartbeat so it does not keep firing against a closed connection.
            XmppThread.getInstance().getHandler().removeCallbacks(pongRunnable);

            sendBroadcast("IM_disconnect");

            Log.d(TAG, "connectionClosed");

        }

        @Override
        public void connectionClosedOnError(Exception e) {

            XmppThread.getInstance().getHandler().removeCallbacks(pongRunnable);

            sendBroadcast("IM_disconnect_error");

            Log.d(TAG, "connectionClosedOnError");

            // Only a close on error starts this class's retry loop; a normal close does not.
            reconnect();
        }

        @Override
        public void reconnectionSuccessful() {
            Log.d(TAG, "reconnectionSuccessful");
        }

        @Override
        public void reconnectingIn(int seconds) {
            Log.d(TAG, "reconnectingIn: " + seconds);

        }

        @Override
        public void reconnectionFailed(Exception e) {
            Log.d(TAG, "reconnectionFailed: ");
        }
    };


    /**
     * 内部处理重连
     */
    private synchronized void innerConnect(String uid, String ipToken, String pushToken, String deviceId) {
        if (!(connection != null && connection.isConnected() && connection.isAuthenticated()
                && connection.getUser().equals(uid + "@" + DOMAIN + "/" + resorce))) {
            try {
                openConnection(uid, ipToken, pushToken, deviceId);
            } catch (Exception e) {
                // SASL failures are not retried. Only not_authorized, credentials_expired and
                // invalid_authzid produce the IM_badToken broadcast. Any other exception goes to
                // reconnect.
                if (e instanceof SASLErrorException) {
                    //处理token过期
                    SaslStreamElements.SASLFailure saslFailure = ((SASLErrorException) e).getSASLFailure();
                    if (saslFailure != null) {
                        SASLError saslError = saslFailure.getSASLError();
                        if (SASLError.not_authorized.equals(saslError)
                                || SASLError.credentials_expired.equals(saslError)
                                || SASLError.invalid_authzid.equals(saslError)) {
                            sendBroadcast("IM_badToken");
                        }
                    }

                } else {
                    reconnect();
                }
                e.printStackTrace();
            }
        } else {
            // The callback is only told about the already-connected case; fresh connections are
            // reported through the broadcasts instead.
            if (callback != null)
                callback.notifyConnectStateChange(true);
        }
    }

    /**
     * 打开连接
     *
     * @throws IOException
     * @throws XMPPException
     * @throws SmackException
     * @throws NullPointerException
     */
    private void openConnection(String uid, String ipToken, String pushToken, String deviceId) throws IOException,
            XMPPException, SmackException,
            NullPointerException {
        // These are static settings, so they affect every connection, not just this one.
        XMPPConfig.optimizeForMobile = true;
        XMPPConfig.autoInitCompression = true;
        // Drops any old connection first, so the listeners are never attached to two connections
        // at once.
        disConnect();
        Logger.t(TAG).i("IM登陆中... uid:" + mUid
                        + " deviceId:" + deviceId
                        + " server:" +SERVER);

        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration
                .builder()
                .setToken(pushToken)
                .setResource(resorce)
                .setDebuggerEnabled(false)
                .setHost(SERVER)
                .setUsernameAndPassword(uid, ipToken)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setServiceName(DOMAIN)
                .setSendPresence(true)
                .setCompressionEnabled(false)
                .setVersion(XMPP_VERSION)
                .setDeviceId(deviceId)
                .build();


        connection = new XMPPTCPConnection(config);
        // Applies timeOut before connect, so it also limits the login replies.
        connection.setPacketReplyTimeout(timeOut);
        connection.addConnectionListener(connectionListener);
        // Both listeners are asynchronous, so their callbacks run off the connection's reader
        // thread.
        connection.addAsyncStanzaListener(messageListener, StanzaTypeFilter.MESSAGE);
        connection.addAsyncStanzaListener(IQParketListener, StanzaTypeFilter.IQ);

        // 关闭发送消息回执默认行为
        DeliveryReceiptManager drm = DeliveryReceiptManager.getInstanceFor(connection);
        // Automatic receipts are turned off because sendReceipt sends its own received element,
        // and only for chat messages with a body.
        drm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.disabled);
        // Connect and then login; either can throw, and innerConnect sorts the exception into a
        // bad-token broadcast or a retry.
        connection.connect();
        connection.login();

    }


}
