/*
 * FrameControllerImpl wraps each added request's listener, so an EmptyStateAdapter built from the
 * EmptyConfigSource sees data, success and error before the caller's own listener does. In-flight
 * requests stay in a list until onComplete or removeRequest drops them. destroy finishes the rest
 * and cancels pending loading-state posts. setDelay must be called before addRequest to affect
 * that request.
 */
package com.valsaro.minebex.frame;

import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.frame.state.BaseStateAdapter;
import com.valsaro.minebex.frame.state.EmptyStateAdapter;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a screen's requests and drives its empty/loading state from their results.
 */
public interface FrameController {

    void addRequest(PagedRequest request);

    void removeRequest(PagedRequest request);

    void setDelay(int delay);

    void destroy();

    class FrameControllerImpl implements FrameController {

        private final List<PagedRequest> requests = new ArrayList<>();
        /**
         * Bound to the main looper, so the delayed loading state always runs on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final BaseStateAdapter stateAdapter;
        /**
         * Delay in milliseconds before the loading state shows; it starts at 0, meaning the next
         * loop turn.
         */
        private int delay;

        public FrameControllerImpl(EmptyConfigSource source) {
            stateAdapter = new EmptyStateAdapter(source);
        }

        @Override
        public void setDelay(int delay) {
            this.delay = delay;
        }

        @Override
        public void addRequest(final PagedRequest request) {
            if (request == null) {
                return;
            }
            // The caller's listener is captured before the wrapper replaces it, and it is still
            // called after the state adapter.
            final RequestListener listener = request.getRequestListener();
            request.setRequestListener(new RequestListener() {
                @Override
                public void onSuccess(Object data) {
                    // Data goes in before success, so the adapter already knows whether the result
                    // is empty when it leaves loading.
                    stateAdapter.onDataChanged(data);
                    stateAdapter.onLoadSuccess();
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                }

                @Override
                public void onError(Exception e) {
                    stateAdapter.onLoadError();
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onComplete() {
                    // Completion drops the request from tracking, so destroy does not finish it
                    // again.
                    requests.remove(request);
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            requests.add(request);
            // loading type 3: the list is empty, so the loading state shows (after the delay)
            if (request.getLoadingType() == 3) {
                // With setDelay(300), a request still unfinished after 300 ms shows the loading
                // state, while one that finished in 200 ms never does.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isFinish()) {
                            stateAdapter.onLoadStart();
                        }
                    }
                }, delay);
            }
            // Requests of other types are wrapped and tracked but not sent here.
            if (request instanceof BaseApiRequest) {
                ApiBlockManager.sendRequest((BaseApiRequest) request);
            }
        }

        @Override
        public void removeRequest(PagedRequest request) {
            if (request != null) {
                request.finish();
                requests.remove(request);
            }
        }

        @Override
        public void destroy() {
            // A null token removes every pending callback, so no loading state appears after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            for (PagedRequest request : requests) {
                request.finish();
            }
            requests.clear();
        }
    }
}
