/*
 * Supplies Weex with web socket adapters built on OkHttp. Every adapter shares one static
 * OkHttpClient and holds one WebSocket. connect opens the socket and forwards OkHttp's open, text
 * message, closed and failure events to the Weex listener. send, close and destroy act on the
 * socket only after connect has set it.
 */
package com.valsaro.minebex.weex.okhttp;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Web sockets for Weex pages, one OkHttp web socket per adapter.
 */
public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {

    /**
     * Shared by all adapters, so they reuse one client's connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new IWebSocketAdapter() {
            private WebSocket socket;

            @Override
            public void connect(String url, String protocol, final EventListener listener) {
                Request.Builder builder = new Request.Builder().url(url);
                if (protocol != null && protocol.length() > 0) {
                    // The header is sent only when the protocol string is non-null and non-empty.
                    builder.addHeader("Sec-WebSocket-Protocol", protocol);
                }
                // newWebSocket starts connecting at once. A second connect on the same adapter
                // replaces the stored socket reference.
                socket = client.newWebSocket(builder.build(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        listener.onOpen();
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        listener.onMessage(text);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        // Every close that OkHttp reports as completed is passed on with true as
                        // the third argument.
                        listener.onClose(code, reason, true);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null on.
                        listener.onError(String.valueOf(t.getMessage()));
                    }
                });
            }

            @Override
            public void send(String data) {
                if (socket != null) {
                    socket.send(data);
                }
            }

            @Override
            public void close(int code, String reason) {
                if (socket != null) {
                    socket.close(code, reason);
                }
            }

            @Override
            public void destroy() {
                if (socket != null) {
                    // cancel drops the connection at once, without a closing handshake. Clearing
                    // the field turns later send and close calls into no-ops.
                    socket.cancel();
                    socket = null;
                }
            }
        };
    }
}
