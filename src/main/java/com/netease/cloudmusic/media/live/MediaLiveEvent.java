/*
 * Carries event notifications from any calling thread to one process-wide listener, on the thread
 * that constructed the MediaLiveEvent. MessageEvent packs the four values into a Message, and the
 * handler bound to that thread's Looper receives it. handleEventNotify then passes the values to
 * whichever listener is registered at delivery time.
 */
package com.netease.cloudmusic.media.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class MediaLiveEvent {

    private static final String TAG = "MEDIA_EVENT";

    /**
     * Static, so one listener serves every MediaLiveEvent; while it is null, delivered events are
     * dropped.
     */
    private static OnNotifyEventListener mNotifyEventListener = null;
    private EventHandler mEventHandler;

    public MediaLiveEvent() {
        // Binds delivery to the constructing thread's Looper, so that thread needs a prepared
        // Looper.
        this.mEventHandler = new EventHandler(this, Looper.myLooper());
    }

    public interface OnNotifyEventListener {
        void onEventNotify(int what, int arg1, int arg2, Object information);
    }
    public static void setOnNotifyEventListener(OnNotifyEventListener l) {
        mNotifyEventListener = l;
    }

    public void MessageEvent(int nMsgType, int nErrcode, int nParam, Object obj) {
        Log.d(TAG, "MessageEvent nMsgType:" + nMsgType + " nErrcode:" + nErrcode);
        if (this.mEventHandler != null) {
            Message msg = this.mEventHandler.obtainMessage(nMsgType, nErrcode, nParam, obj);
            this.mEventHandler.sendMessage(msg);
        }
    }

    void handleEventNotify(int what, int arg1, int arg2, Object information) {
        if (mNotifyEventListener != null) {
            mNotifyEventListener.onEventNotify(what, arg1, arg2, information);
        }
    }
    private class EventHandler extends Handler {
        public EventHandler(MediaLiveEvent mediaLiveEvent, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handleEventNotify(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    }
}
