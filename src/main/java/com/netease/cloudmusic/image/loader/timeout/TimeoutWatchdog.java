/*
 * Enforces a per-request load timeout. watch wraps the request's callback and cancel listener with
 * a node and inserts the node into a static linked list behind a sentinel head, ordered by
 * deadline. A single watcher thread waits on the class monitor until the first node expires,
 * unlinks it, cancels its request and posts a "Load timeout" failure to the original callback
 * through the node's handler. A result or a cancel unlinks the node early. If the list stays empty
 * for 60 seconds, the thread clears head and exits, and the next insert starts a new thread.
 */
package com.netease.cloudmusic.image.loader.timeout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.image.loader.CancelListener;
import com.netease.cloudmusic.image.loader.DelegatingCallback;
import com.netease.cloudmusic.image.loader.ImageCallback;
import com.netease.cloudmusic.image.loader.ImageRequest2;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class TimeoutWatchdog implements ImageCallback, CancelListener {

    /**
     * Held weakly so a queued node does not keep an abandoned request alive. The reference is
     * cleared when the node is removed.
     */
    private final WeakReference<ImageRequest2> requestRef;
    private final Handler handler;

    private TimeoutWatchdog next;

    private long deadlineNanos;

    /**
     * Set only around the request.cancel call in onTimeout, so that an onCancel reaching this node
     * during that call returns early.
     */
    private boolean timedOut = false;

    private TimeoutWatchdog(ImageRequest2 request, Handler handler) {
        this.requestRef = new WeakReference<>(request);
        this.handler = handler;
    }

    // Guarded by TimeoutWatchdog.class.
    @Nullable
    static TimeoutWatchdog head;

    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(60L);
    private static final long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);

    /**
     * Removes and returns the node after {@link #head} if it has timed out, otherwise
     * waits for it and returns null. Returns {@link #head} itself if the list stayed
     * empty for {@link #timeoutMillis}.
     */
    @Nullable
    private static TimeoutWatchdog takeExpired() throws InterruptedException {
        // Callers hold the class lock. head is non-null here because only the watcher thread
        // clears it, and only after this returns.
        TimeoutWatchdog node = head.next;

        if (node == null) {
            long startNanos = System.nanoTime();
            TimeoutWatchdog.class.wait(timeoutMillis); // May throw.
            // A notify or an early return from wait gives null, and the loop looks again. Only a
            // full idle wait with the list still empty returns head as the stop signal.
            return head.next == null && (System.nanoTime() - startNanos) >= timeoutNanos ? head : null;
        }

        long waitNanos = node.remainingNanos(System.nanoTime());

        // The head request has timed out. Remove it.
        if (waitNanos <= 0) {
            head.next = node.next;
            node.next = null;
            return node;
        }

        // The head request has not timed out. We need to wait.
        TimeoutWatchdog.class.wait(waitNanos / 1000000L, (int) (waitNanos - (waitNanos / 1000000L) * 1000000L)); // May throw.
        return null;
    }

    /**
     * Scans the whole list from head and unlinks the node wherever it is found. A node that is
     * already gone leaves the list unchanged, but its request reference is still cleared.
     */
    private static synchronized void removeEntry(TimeoutWatchdog that) {
        TimeoutWatchdog node = head;

        while (node != null) {
            if (node.next == that) {
                node.next = that.next;
                that.next = null;
            }
            node = node.next;
        }

        that.requestRef.clear();
    }

    private long remainingNanos(long now) {
        return deadlineNanos - now;
    }

    // Sorts in ascending order by remaining time, not absolute time, to avoid numeric overflow.
    private static synchronized void insertEntry(TimeoutWatchdog that, long delayNanos) {
        // The first insert, or the first after the watcher thread has exited, builds a fresh
        // sentinel and starts a new watcher thread.
        if (head == null) {
            head = new TimeoutWatchdog(null, null);
            new WatchdogThread().start();
        }

            long now = System.nanoTime();
            that.deadlineNanos = now + delayNanos;

        long newRemainingNanos = that.remainingNanos(now);

        TimeoutWatchdog node = head;
        // Equal remaining times go after existing nodes, so ties keep insertion order.
        while (node.next != null && newRemainingNanos >= node.next.remainingNanos(now)) {
            node = node.next;
        }

        that.next = node.next;
        node.next = that;

        // Only a new first node can shorten the watcher's current wait, so only then is the
        // waiting thread woken.
        if (node == head) {
            TimeoutWatchdog.class.notify();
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

    private static final class WatchdogThread extends Thread {
        WatchdogThread() {
            super("ImageLoader Watchdog");
        }

        @Override public void run() {
            while (true) {
                try {
                    TimeoutWatchdog request;
                    synchronized (TimeoutWatchdog.class) {
                        request = takeExpired();
                        if (request == null) continue; // Nothing has timed out yet.
                        if (request == head) {
                            head = null;
                            return;
                        }
                    }

                    // Notify the timeout listeners.
                    request.onTimeout();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private void onTimeout() {
        ImageRequest2 request;
        synchronized (TimeoutWatchdog.class) {
            request = requestRef.get();
        }

        if (request == null || request.isFinished()) {
            return;
        }
        timedOut = true;
        request.cancel();
        timedOut = false;
        final Throwable e = new Throwable("Load timeout");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Expects the request's callback to be a delegating wrapper, as watch installs.
                // The failure goes to the wrapped callback, and only if that callback is attached.
                ImageCallback callback = ((DelegatingCallback)request.getCallback()).getDelegate();
                if (callback.isAttached()) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    /**
     * 开始监控 request 是否超时
     */
    public static void watch(ImageRequest2 request, Handler handler) {
        // The delay is in milliseconds and becomes nanoseconds on insert: 1500 ms becomes
        // 1,500,000,000 ns. A zero or negative delay, or a request without a callback, is not
        // watched.
        long timeout = request.getDelayMillis();
        if (timeout <= 0) {
            return;
        }
        ImageCallback callback = request.getCallback();
        if (callback == null) {
            return;
        }
        TimeoutWatchdog node = new TimeoutWatchdog(request, handler);
        request.setCallback(new TimeoutListener(node, callback)).setCancelListener(node);
        insertEntry(node, timeout * 1000000L);
    }

    @Override
    public void onFailure(ImageRequest2 request, Throwable e) {
        removeEntry(this);
    }

    @Override
    public void onSuccess2(ImageRequest2 request, Drawable drawable) {
        removeEntry(this);
    }

    @Override
    public void onCancel(ImageRequest2 request) {
        if (timedOut) {
            return;
        }
        removeEntry(this);
    }
}
