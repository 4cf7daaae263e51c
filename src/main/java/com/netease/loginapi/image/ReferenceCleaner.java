/*
 * Runs a background thread that blocks on a reference queue and hands each dequeued reference to
 * the subclass's onRefRemoved. The queue must be the one the tracked references were registered
 * with; start launches the loop and stop ends it.
 */
package com.netease.loginapi.image;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

public abstract class ReferenceCleaner<T> {
    public ReferenceQueue<T> mViewRef;
    /**
     * Created with the instance but not run until start; a Thread can be started only once, so a
     * stopped cleaner cannot be restarted.
     */
    public Thread mCleanThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                Reference<? extends Object> ref;
                try {
                    ref = mViewRef.remove();
                    if (ref == null) {
                        break;
                    }
                    onRefRemoved((Reference<? extends T>) ref);
                } catch (InterruptedException e) {
                    // An interrupt from stop arrives here while remove is blocked, which ends the
                    // loop and lets the thread exit.
                    e.printStackTrace();
                    break;
                }
            }
        }
    });

    public ReferenceCleaner(ReferenceQueue<T> referenceQueue) {
        mViewRef = referenceQueue;
    }

    public ReferenceQueue<T> getReferenceQueue() {
        return mViewRef;
    }

    public void start() {
        mCleanThread.start();
    }

    public void stop() {
        mCleanThread.interrupt();
    }

    public abstract void onRefRemoved(Reference<? extends T> ref);
}
