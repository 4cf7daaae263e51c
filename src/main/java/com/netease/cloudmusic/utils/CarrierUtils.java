package com.netease.cloudmusic.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.netease.cloudmusic.common.AppContext;

/**
 * The mobile carrier of the SIM, for device info in reports: its MCC+MNC code and its name.
 * Both are empty when there is no SIM or no telephony service.
 */
public class CarrierUtils {

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrierCode() {
        TelephonyManager tm = telephony();
        String code = tm != null ? tm.getSimOperator() : null;
        return code != null ? code : "";
    }

    public static String getCarrierName() {
        TelephonyManager tm = telephony();
        String name = tm != null ? tm.getSimOperatorName() : null;
        return name != null ? name : "";
    }
}
