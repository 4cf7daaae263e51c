/*
 * Uploads one CrashReport on a worker thread. run checks the network type and the CrashCounter
 * limits, then builds a form-encoded body with "head" and "data" parts and posts it through
 * TimeUtils.upload. On success it increments a per-type counter in the "CrashTimes" preferences
 * and, on mobile data, adds the payload length to "mobileTraffic". On failure, trySend hands the
 * payload to the CrashLogChecker cache. context and strategy must be set before run; if either is
 * null, the exception is caught and the body comes out empty.
 */
package com.netease.nis.bugrpt.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.device.AppFileHash;
import com.netease.nis.bugrpt.device.CrashCounter;
import com.netease.nis.bugrpt.common.CrashLogChecker;
import com.netease.nis.bugrpt.device.CrashUtils;
import com.netease.nis.bugrpt.device.DeviceInfo;
import com.netease.nis.bugrpt.device.ThreadDumper;
import com.netease.nis.bugrpt.device.TimeUtils;
import com.netease.nis.bugrpt.monitor.ActivityStatusMonitor;
import com.netease.nis.bugrpt.user.UserStrategy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportSender extends Thread implements Runnable {
    /**
     * Static, so run in every ReportSender instance is serialised and only one upload is in
     * progress at a time; run releases it in finally.
     */
    private static ReentrantLock uploadLock = new ReentrantLock();
    /**
     * Filled with the head and data lengths while the body is built; it is replayed only for
     * out-of-memory crashes.
     */
    private LinkedList<String> breadcrumbs = new LinkedList<>();
    private CrashReport reportInfo = null;
    public UserStrategy strategy = null;
    public Context context = null;
    public JSONObject customParams = new JSONObject();
    public String endpoint = "";
    /** True when the report was handed to the pool; false on the synchronous crash path. */
    public boolean async = true;
    /** Directory for reports that could not be sent. */
    public String crashLogDir = "";
    /**
     * Cleared once the upload succeeds or the cache accepts the payload, so later trySend calls do
     * nothing.
     */
    private boolean pending = true;
    /**
     * Empty until run builds it, so a trySend before that point is a no-op.
     */
    private String payload = "";
    public boolean encrypt = true;

    public ReportSender(CrashReport reportInfo) {
        this.reportInfo = reportInfo;
    }

    /**
     * Synchronized so that concurrent callers cannot both cache the same payload. For example, if
     * pending is true, the payload is non-empty and cacheReport returns true, pending becomes
     * false and any further call skips caching.
     */
    public final synchronized void trySend() {
        if (this.pending && !this.payload.equals("")) {
            this.pending = !CrashLogChecker.getInstance().cacheReport(this.payload, this.endpoint);
        }
    }

    @Override
    public final void run() {
        // 1 = Wi-Fi, 3 = mobile data, 0 = none or other
        int networkType = 0;
        uploadLock.lock();
        try {
            // If cm or the active network is null, networkType stays 0, and that value passes the
            // traffic-limit test because that test applies only to mobile data.
            ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService("connectivity");
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    int nType = networkInfo.getType();
                    if (nType == 1) {
                        networkType = 1;
                    } else if (nType == 0) {
                        networkType = 3;
                    }
                }
            }
            CrashCounter crashCounter = new CrashCounter(this.context);
            // The mobile traffic limit only blocks uploads on mobile data, while the daily limit,
            // which gets the report, is always checked. For example, on Wi-Fi with the traffic
            // limit reached, the report is still sent if the daily limit allows it.
            if ((networkType != 3 || !crashCounter.isTrafficLimitReached())
                    && !crashCounter.isDailyLimitReached(this.reportInfo)) {
                new StringBuilder().append(Thread.currentThread().getName()).append(" is runing");
                this.payload = buildRequestBody(this.reportInfo);
                // A failed upload keeps pending true, so trySend caches the payload together with
                // endpoint for a later attempt.
                if (!TimeUtils.upload(this.payload, TimeUtils.UploadType2.CRASH_LOG, this.encrypt)) {
                    trySend();
                } else {
                    // Cleared before the counting so that a later trySend cannot cache a report
                    // that was already sent.
                    this.pending = false;
                    CrashReport report = this.reportInfo;
                    try {
                        String key;
                        if (report.isCatchedException()) {
                            key = "catchedExcepitonTimes";
                        } else if (report.isUserLog()) {
                            key = "userLogTimes";
                        } else {
                            key = "crashTimes";
                        }
                        SharedPreferences prefs = crashCounter.context.getSharedPreferences("CrashTimes", 0);
                        // Defaults to 0, so the first successful upload of a type stores 1.
                        int count = prefs.getInt(key, 0) + 1;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt(key, count);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Traffic is counted only on mobile data and uses the String length in chars;
                    // for example, a 5000-char payload adds 5000 to mobileTraffic.
                    if (networkType == 3) {
                        int length = this.payload.length();
                        try {
                            SharedPreferences prefs = crashCounter.context.getSharedPreferences("CrashTimes", 0);
                            int traffic = prefs.getInt("mobileTraffic", 0) + length;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("mobileTraffic", traffic);
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            new StringBuilder("Exception in thread:").append(e.toString());
            e.printStackTrace();
        } catch (NoClassDefFoundError e2) {
            new StringBuilder("NoClassDefFoundError in thread:").append(e2.toString());
            e2.printStackTrace();
        } finally {
            uploadLock.unlock();
        }
    }

    private ReportSender setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    private ReportSender setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Returns an empty object when no strategy is set.
     */
    private JSONObject getUserParam() {
        JSONObject map = new JSONObject();
        if (this.strategy != null) {
            return this.strategy.getUserDefineParam();
        }
        return map;
    }

    private ReportSender setStrategy(UserStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    private ReportSender setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    private ReportSender setCustomParams(JSONObject params) {
        this.customParams = params;
        return this;
    }

    /**
     * Builds the head first, then the data part. It returns "" when the data part is empty or when
     * anything throws, for example a null strategy; otherwise it encodes both parts with
     * TimeUtils.buildQuery as UTF-8.
     */
    private String buildRequestBody(CrashReport report) {
        String str = "";
        boolean avaliable = false;
        try {
            Map<String, String> params = new HashMap<>();
            String payload_head = TimeUtils.buildPayload(this.strategy.getAppID(this.context), true);
            params.put("head", payload_head);
            addBreadcrumb("head:" + payload_head.length());
            String payload_data = buildReportJson(report);
            if (!payload_data.equals("")) {
                avaliable = true;
                params.put("data", payload_data);
                addBreadcrumb("data:" + payload_data.length());
            }
            if (avaliable) {
                str = TimeUtils.buildQuery(params, "UTF-8");
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Any exception returns whatever keys were already added. With org.json, putting a null
     * anrTrace removes the "AnrTrace" key, so an unset trace is simply absent.
     */
    private static JSONObject buildCrashInfoJson(Context context, CrashReport crashInfo) {
        JSONObject crashMsg = new JSONObject();
        try {
            JSONArray threadInfo = crashInfo.threadInfo;
            if (threadInfo == null) {
                threadInfo = ThreadDumper.getAllThreadStacks();
            }
            crashMsg.put("ThreadInfo", threadInfo);
            crashMsg.put("Syslog", ThreadDumper.getLogcat(context));
            crashMsg.put("AnrMessage", crashInfo.anrMessage);
            crashMsg.put("AnrTrace", crashInfo.anrTrace);
            return crashMsg;
        } catch (Exception e) {
            return crashMsg;
        }
    }

    private void addBreadcrumb(String crumb) {
        try {
            if (this.breadcrumbs != null) {
                this.breadcrumbs.add(crumb);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When leaveBreadcrumbs runs here, the list holds only the "head:N" entry, because the "data"
     * crumb is added after this method returns. Any exception yields "", which makes
     * buildRequestBody drop the whole body.
     */
    private String buildReportJson(CrashReport crashInfo) {
        JSONObject json = new JSONObject();
        String str = "";
        try {
            Context context = this.context;
            new AppFileHash();
            String appName = AppFileHash.getAppName(context);
            String appVersion = this.strategy.getAppVersion(context);
            String packageName = context.getPackageName();
            // The text after CrashUtils.truncate with limit 98304 is both sent and the text that
            // leaveBreadcrumbs checks.
            String truncate = CrashUtils.truncate(crashInfo.crashInfo, 98304);
            json.put("crashinfo", truncate);
            json.put("appname", appName);
            json.put("version", appVersion);
            json.put("packagename", packageName);
            json.put("tag", crashInfo.tag);
            json.put("exceptiontype", crashInfo.exceptionType);
            json.put("crashinfoExtends", buildCrashInfoJson(context, crashInfo));
            // Machine info is built together with the start time recorded by CrashHandler.
            json.put("machineInfo", DeviceInfo.buildCrashInfo(context, CrashHandler.getInstance().getStartTime()));
            leaveBreadcrumbs(truncate);
            json.put("extraInfo", buildExtraInfo(context));
            json.put("userParam", getUserParam());
            // The "sdkversion" key carries the filtered custom parameters, not a version read
            // here.
            json.put("sdkversion", collectCustomParams());
            str = CrashUtils.convertString(json.toString());
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Keeps only String values and rewrites each one as "key:value"; for example, {"sdk":"2.1"}
     * becomes {"sdk":"sdk:2.1"}, and numeric values are dropped. A JSONException stops the loop
     * but keeps the entries copied so far.
     */
    private JSONObject collectCustomParams() {
        JSONObject jSONObject = new JSONObject();
        Iterator<String> keys = this.customParams.keys();
        while (true) {
            try {
                if (!keys.hasNext()) {
                    break;
                }
                String key = keys.next();
                Object value = this.customParams.get(key);
                if (value instanceof String) {
                    jSONObject.put(key, key + ":" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return jSONObject;
    }

    /**
     * Relays the breadcrumbs to CrashHandler only when the crash text contains both substrings;
     * all other crashes leave no breadcrumbs.
     */
    private void leaveBreadcrumbs(String crashInfo) {
        try {
            if (crashInfo.contains("java.lang.OutOfMemoryError") && crashInfo.contains("bugrpt")) {
                Iterator it = this.breadcrumbs.iterator();
                while (it.hasNext()) {
                    CrashHandler.leaveBreadcrumb((String) it.next());
                }
            }
        } catch (Exception e) {
        }
    }

    private JSONObject buildExtraInfo(Context context) {
        String channel;
        String strategyChannel = "";
        String userID = "";
        String userTag = "";
        String scene = "";
        String userLog = "";
        if (this.strategy != null) {
            strategyChannel = this.strategy.getChannel();
            userID = this.strategy.getUserId();
            userTag = this.strategy.getUserTag();
            scene = this.strategy.getScene();
            userLog = this.strategy.getTrackLog();
        }
        ActivityStatusMonitor monitor = CrashHandler.getInstance().getActivityStatusMonitor();
        // Defaults to foreground (1) when no monitor exists; otherwise it reads the background
        // flag before updateState refreshes the monitor.
        int focus = 1;
        if (monitor != null) {
            focus = monitor.isBackground() ? 0 : 1;
            ActivityStatusMonitor.updateState(this.context);
        }
        // The strategy's channel wins; the manifest meta-data is consulted only when that channel
        // is empty.
        if (CrashUtils.isEmpty(strategyChannel)) {
            channel = getChannel(context);
        } else {
            channel = strategyChannel;
        }
        JSONObject extraMsg = new JSONObject();
        try {
            extraMsg.put("Channel", channel);
            extraMsg.put("UserId", userID);
            extraMsg.put("UserTag", userTag);
            extraMsg.put("Scene", scene);
            extraMsg.put("UserLog", userLog);
            extraMsg.put("Focus", focus);
        } catch (Exception e) {
        }
        new StringBuilder("jsonboject:").append(extraMsg.toString());
        return extraMsg;
    }

    /**
     * Tries the three meta-data keys in order and returns the first non-empty value, or "" if all
     * are empty.
     */
    private static String getChannel(Context context) {
        String[] CHANNEL_META_DATA = {"UMENG_CHANNEL", "TD_CHANNEL_ID", "CHANNEL"};
        String str;
        for (String key : CHANNEL_META_DATA) {
            str = AppFileHash.getMetaData(context, key);
            if (!CrashUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }
}
