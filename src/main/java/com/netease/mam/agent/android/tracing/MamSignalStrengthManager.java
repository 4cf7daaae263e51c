/*
 * Keeps the latest cellular signal strength in dBm in a shared singleton. setPhoneStateListener
 * registers a private PhoneStateListener with the TelephonyManager. Each signal-change callback
 * reads the dBm value by calling SignalStrength.getDbm through reflection, stores it with
 * setSignalStrength, and getSignalStrength returns it. Before the first callback the stored value
 * is ERROR (0), and a failed reflective read stores ERROR again.
 */
package com.netease.mam.agent.android.tracing;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.netease.mam.agent.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MamSignalStrengthManager {

    /**
     * Value held before any reading arrives, and written whenever getDbm cannot be read.
     */
    public static final int ERROR = 0;

    /**
     * Volatile so that a value written by the telephony callback is seen by threads that call
     * getSignalStrength without taking the lock.
     */
    private volatile int signalStrength = ERROR;

    private static MamSignalStrengthManager instance = null;

    /**
     * Lazy creation with a second null check under the class lock, so concurrent first callers end
     * up sharing one instance.
     */
    public static MamSignalStrengthManager getInstance() {
        if (instance == null) {
            synchronized (MamSignalStrengthManager.class) {
                if (instance == null) {
                    instance = new MamSignalStrengthManager();
                }
            }
        }
        return instance;
    }

    public int getSignalStrength() {
        return this.signalStrength;
    }

    /**
     * Returns false when the context is null or has no telephony service; otherwise registers a
     * new listener and returns true. Each call registers one more listener.
     */
    public boolean setPhoneStateListener(Context c) {
        if (c == null) {
            return false;
        }

        TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            return false;
        }
        telephonyManager.listen(new MamPhoneStateListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return true;
    }

    public synchronized void setSignalStrength(int value) {
        this.signalStrength = value;
    }

    private static class MamPhoneStateListener extends PhoneStateListener {

        private final static String DBM_METHOD = "getDbm";

        public MamPhoneStateListener() {
            super();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {

            // A null callback argument leaves the previous reading in place.
            if (signalStrength != null) {
                int dBm = getDMB(signalStrength);
                MamSignalStrengthManager.getInstance().setSignalStrength(dBm);
            }
        }


        /**
         * Calls getDbm by reflection. If the method is missing or inaccessible, throws, or returns
         * something that is not an Integer (including null), the error is logged and ERROR is
         * returned.
         */
        private int getDMB(SignalStrength signalStrength) {
            if (null == signalStrength) {
                return ERROR;
            }

            int dBm = ERROR;
            try {
                Method DBM = signalStrength.getClass().getMethod(DBM_METHOD);
                dBm = (Integer) DBM.invoke(signalStrength);

            } catch (InvocationTargetException e) {
                LogUtil.logError("get DBM failed InvocationTargetException : " + e.toString());
            } catch (NoSuchMethodException e) {
                LogUtil.logError("get DBM failed NoSuchMethodException : " + e.toString());
            } catch (IllegalAccessException e) {
                LogUtil.logError("get DBM failed IllegalAccessException : " + e.toString());
            } catch (Exception e) {
                LogUtil.logError("get DBM failed Exception : " + e.toString());
            }
            return dBm;
        }
    }

}
