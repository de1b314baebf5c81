// Stand-in for the Weex SDK's DefaultWXHttpAdapter: plain HttpURLConnection on a worker thread.
package com.taobao.weex.adapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DefaultWXHttpAdapter implements IWXHttpAdapter {
    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        // Each request gets its own new thread, so every listener callback after onHttpStart runs
        // on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXResponse response = new WXResponse();
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
                    c.setConnectTimeout(request.timeoutMs);
                    c.setReadTimeout(request.timeoutMs);
                    c.setRequestMethod(request.method);
                    for (Map.Entry<String, String> e : request.paramMap.entrySet()) {
                        c.addRequestProperty(e.getKey(), e.getValue());
                    }
                    if (request.body != null && !"GET".equals(request.method)) {
                        c.setDoOutput(true);
                        OutputStream out = c.getOutputStream();
                        out.write(request.body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = c.getResponseCode();
                    response.statusCode = String.valueOf(code);
                    if (listener != null) {
                        listener.onHeadersReceived(code, c.getHeaderFields());
                    }
                    // Bodies of 4xx and 5xx replies go into originalData here, where Weex's
                    // adapter puts them in errorMsg; onHttpResponseProgress is never called.
                    InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    response.originalData = buf.toByteArray();
                } catch (Exception e) {
                    response.statusCode = "-1";
                    response.errorCode = "-1";
                    response.errorMsg = e.getMessage();
                }
                if (listener != null) {
                    listener.onHttpFinish(response);
                }
            }
        }).start();
    }
}
