// Stand-in for the Weex SDK's web socket adapter interface.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapter {
    interface EventListener {
        void onOpen();

        void onMessage(String data);

        void onClose(int code, String reason, boolean wasClean);

        void onError(String msg);
    }

    void connect(String url, String protocol, EventListener listener);

    void send(String data);

    void close(int code, String reason);

    void destroy();
}
