/*
 * Turns telephony call-state changes into a boolean callback for subclasses: idle reports true,
 * ringing reports false and off-hook reports nothing. listenPhoneState registers or removes the
 * manager's wrapper listener with the TelephonyManager. The wrapper forwards each event to the
 * anonymous listener, which calls onCallActiveChanged.
 */
package com.netease.play.player;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.ref.WeakReference;

public abstract class LivePhoneStateManager {

    /**
     * Called with true when the call state returns to idle and with false when a call starts
     * ringing.
     */
    protected abstract void onCallActiveChanged(boolean active);

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.d("LivePhoneStateManager", "onCallStateChanged:" + state);
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                Log.d("LivePhoneStateManager", "CALL_STATE_IDLE " + state);
                onCallActiveChanged(true);
            }
            break;
            // Off-hook is ignored, so after ringing the value stays false until idle. A call that
            // reaches off-hook without ringing reports nothing.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
            case TelephonyManager.CALL_STATE_RINGING: {
                Log.d("LivePhoneStateManager", "CALL_STATE_RINGING " + state);
                onCallActiveChanged(false);
            }
            break;
            default:
                break;
            }
        }

    };

    // Registered with the system instead of the listener itself, so the manager is only weakly held
    private WeakPhoneStateListener weakListener = new WeakPhoneStateListener(phoneStateListener);

    /**
     * Stopping needs the same manager as starting, because LISTEN_NONE removes only the wrapper
     * instance that this manager owns.
     */
    public static void listenPhoneState(Context context, LivePhoneStateManager manager, boolean active) {
        if (active) {
            ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
                .listen(manager.weakListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
                .listen(manager.weakListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private static class WeakPhoneStateListener extends PhoneStateListener {

        private WeakReference<PhoneStateListener> listenerRef;

        public WeakPhoneStateListener(PhoneStateListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Null once the manager and its listener have been collected; the event is then
            // dropped, while the wrapper stays registered until LISTEN_NONE is sent.
            PhoneStateListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCallStateChanged(state, incomingNumber);
            }
        }

    }

}
