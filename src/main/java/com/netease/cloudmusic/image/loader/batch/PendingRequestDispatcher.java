/*
 * Holds back the results of a group of image requests and delivers them together once every
 * request has succeeded, failed or been cancelled. Construction swaps each request's callback for
 * a forwarding wrapper and registers the dispatcher as cancel listener. Each outcome lowers a
 * pending count, and each result also queues a Runnable. When the count reaches zero, the queued
 * Runnables run in arrival order. Each delivery checks again that the original callback is
 * attached and the request not cancelled.
 */
package com.netease.cloudmusic.image.loader.batch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.image.loader.CancelListener;
import com.netease.cloudmusic.image.loader.ImageCallback;
import com.netease.cloudmusic.image.loader.ImageRequest2;
import com.netease.cloudmusic.image.loader.WeakContextCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *  意图是把多个图的加载回调转换成一次性的.
 */
public class PendingRequestDispatcher implements ImageCallback, CancelListener {

    private final Handler handler;

    private int pendingCount;

    private final List<Runnable> pendingActions = new ArrayList<>();

    /**
     * A request without a callback gets a weak-context callback, so every request has a delegate
     * for the queued deliveries to unwrap.
     */
    private PendingRequestDispatcher(Context context, Handler handler, ImageRequest2... requests) {
        this.handler = handler;
        for (final ImageRequest2 request : requests) {
            ImageCallback listener = request.getCallback();
            if (listener == null) {
                listener = new WeakContextCallback(context);
            }
            request.setCallback(new ForwardingListenerWrapper(this, listener)).setCancelListener(this);
        }
        // Every request is counted. For two requests, the queue is flushed only when the second
        // outcome takes the count from 1 to 0.
        pendingCount = requests.length;
    }

    /**
     * A cancellation queues nothing. It only lowers the count, which may release results already
     * queued by the other requests.
     */
    private void onRequestDone(ImageRequest2 request) {
        pendingCount--;
        runPendingIfIdle();
    }

    private void runPendingIfIdle() {
        if (pendingCount != 0) {
            return;
        }
        for (Runnable action : pendingActions) {
            action.run();
        }
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    @Nullable
    public Context getContext() {
        return null;
    }

    /**
     * The new dispatcher is reachable only through the wrappers and cancel listeners it installs
     * on the requests.
     */
    public static void waitFor(Context context, Handler handler, ImageRequest2... requests) {
        new PendingRequestDispatcher(context, handler, requests);
    }

    @Override
    public void onFailure(final ImageRequest2 request, final Throwable e) {
        pendingCount--;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                ImageCallback listener = ((ForwardingListenerWrapper)request.getCallback()).getDelegate();
                if (listener.isAttached() && !request.isCanceled()) {
                    listener.onFailure(request, e);
                }
            }
        };
        pendingActions.add(action);
        runPendingIfIdle();
    }

    @Override
    public void onSuccess2(final ImageRequest2 request, final Drawable drawable) {
        pendingCount--;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                ImageCallback listener = ((ForwardingListenerWrapper)request.getCallback()).getDelegate();
                if (listener.isAttached() && !request.isCanceled()) {
                    listener.onSuccess2(request, drawable);
                }
            }
        };
        pendingActions.add(action);
        runPendingIfIdle();
    }

    @Override
    public void onCancel(final ImageRequest2 request) {
        // A cancel from another thread is posted to the handler's looper thread, so the count
        // update runs there.
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            onRequestDone(request);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRequestDone(request);
                }
            });
        }
    }
}
