// Stand-in for Glide 4's FutureTarget: a Target whose result can be waited for.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * FutureTarget is a concrete class in this stub that its own callbacks complete, whereas in Glide
 * it is an interface implemented by RequestFutureTarget.
 */
public class FutureTarget<R> implements Future<R>, Target<R> {
    private final CompletableFuture<R> future = new CompletableFuture<>();

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        future.completeExceptionally(new Exception("load failed"));
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        future.complete(resource);
    }

    @Override
    public boolean cancel(boolean b) {
        return future.cancel(b);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public R get(long t, TimeUnit u) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(t, u);
    }
}
