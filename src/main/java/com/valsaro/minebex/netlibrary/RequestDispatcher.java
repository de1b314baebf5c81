/*
 * Posts request results to a Handler's thread. Each deliver call wraps the request, response and
 * error in a DeliveryTask. The task reads the response body in its constructor on the calling
 * thread, and its posted run later calls the request's deliverError and deliverResponse before
 * finishing the request.
 */
package com.valsaro.minebex.netlibrary;

import android.os.Handler;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Response;

public class RequestDispatcher {
    private final Executor executor;

    public RequestDispatcher(final Handler handler) {
        // Every command runs on the thread served by the given Handler's Looper, in post order.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public void deliver(NetRequest request, Response response, Exception error) {
        executor.execute(new DeliveryTask(request, response, error));
    }

    public void deliver(NetRequest request, Response response) {
        executor.execute(new DeliveryTask(request, response, null));
    }

    public void deliver(NetRequest request, Exception error) {
        executor.execute(new DeliveryTask(request, null, error));
    }

    private class DeliveryTask implements Runnable {
        private final NetRequest request;
        private final Response response;
        private final Exception error;
        private String body;

        public DeliveryTask(NetRequest request, Response response, Exception error) {
            this.request = request;
            this.response = response;
            // The body is read here, before posting, so the handler thread does no body I/O. It is
            // consumed once: decoded from MessagePack and rendered as JSON text when useMsgPack is
            // set, or otherwise read as a string.
            if (response != null) {
                try {
                    if (request.useMsgPack) {
                        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(response.body().byteStream());
                        body = unpacker.unpackValue().toJson();
                        unpacker.close();
                    } else {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    // A read failure leaves body null and becomes the error unless one was passed in.
                    e.printStackTrace();
                    if (error == null) {
                        error = e;
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                    // An out-of-memory while reading replaces any passed-in error with an
                    // ErrorTipException carrying a user-facing message, and body stays null.
                    error = new ErrorTipException("您的手机内存不够啦，正在努力回收中...", e);
                }
            }
            this.error = error;
        }

        @Override
        public void run() {
            // A request already marked finished gets nothing, so once one task for a request has
            // run, later deliveries for it are dropped.
            if (!request.isFinish()) {
                // With both an error and a response, the error is delivered first and then the
                // response, so one request can see both callbacks.
                if (error != null) {
                    request.deliverError(error);
                    if (response != null) {
                        request.deliverResponse(response, body);
                    }
                } else if (response != null) {
                    request.deliverResponse(response, body);
                }
                request.finish();
            }
        }
    }
}
