/*
 * When run, builds one startup record and uploads it if the device has a network connection. The
 * record holds the app id and version from the strategy, the package name, the start time, device
 * info and, if set, SDK info. strategy and info are read at run time, so they must be set before
 * the task runs to be included. Every failure in run is swallowed.
 */
package com.netease.nis.bugrpt.monitor;

import android.content.Context;

import com.netease.nis.bugrpt.device.CrashUtils;
import com.netease.nis.bugrpt.device.DeviceInfo;
import com.netease.nis.bugrpt.device.TimeUtils;
import com.netease.nis.bugrpt.user.UserStrategy;

import org.json.JSONObject;

/** Uploads one startup record (app id, version, device info, SDK info) to the startup endpoint. */
public final class StartupInfoTask implements Runnable {
    private final Context context;
    public JSONObject info;
    public UserStrategy strategy;
    /** The body last built, for tests and retries. */
    public String payload = "";

    public StartupInfoTask(Context context) {
        this.context = context;
    }

    public String buildPayload() {
        JSONObject json = new JSONObject();
        try {
            // Without a strategy, appid and version are sent as empty strings.
            json.put("appid", strategy == null ? "" : strategy.getAppID(context));
            json.put("version", strategy == null ? "" : strategy.getAppVersion(context));
            json.put("packagename", context.getPackageName());
            json.put("starttime", System.currentTimeMillis());
            // The clock is read a second time here, so machineInfo's time can differ slightly from
            // starttime.
            json.put("machineInfo", DeviceInfo.buildCrashInfo(context, System.currentTimeMillis()));
            if (info != null) json.put("sdkversion", info);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    @Override
    public void run() {
        try {
            if (!CrashUtils.isNetworkConnected(context)) return;
            // payload keeps the plain JSON; the body uploaded is what CrashUtils.convertString
            // returns for it.
            payload = buildPayload();
            TimeUtils.upload(CrashUtils.convertString(payload), TimeUtils.UploadType2.STARTUP, true);
        } catch (Throwable ignored) {
        }
    }
}
