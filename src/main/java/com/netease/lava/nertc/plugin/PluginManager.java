/*
 * Connects the SDK to three helper services: file upload, event reporting and crash capture. All
 * state is static. install builds the upload component, then creates sReportManager and registers
 * trackers that map each event class to a reported name, one set sent at once and one sent on a
 * cycle, then starts crash capture. Events reported before install are kept in sPendingEvents and
 * replayed at the end of install. unInstall tears this down so that later calls fall back to
 * defaults or buffering again. Crashes come back through sCrashCallback and take the same
 * reportEvent path as other events.
 */
package com.netease.lava.nertc.plugin;

import android.content.Context;
import android.util.Log;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.SystemUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.reporter.EventName;
import com.netease.lava.nertc.reporter.api.ApiCounterEvent;
import com.netease.lava.nertc.reporter.api.ApiEvent;
import com.netease.lava.nertc.reporter.api.CallbackEvent;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.nertc.reporter.channel.ReLoginEvent;
import com.netease.lava.nertc.reporter.channel.SwitchChannelEvent;
import com.netease.lava.nertc.reporter.crash.CrashEvent;
import com.netease.lava.nertc.reporter.custom.UserCustomEvent;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.reporter.device.AudioErrorCodeEvent;
import com.netease.lava.nertc.reporter.device.DeviceStateEvent;
import com.netease.lava.nertc.reporter.dump.AudioDumpEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.reporter.log.LogFileEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketDecodeEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketRecvEvent;
import com.netease.lava.nertc.reporter.network.FirstPacketSentEvent;
import com.netease.lava.nertc.reporter.network.FirstRecvVideoFrameCompleteEvent;
import com.netease.lava.nertc.reporter.network.FirstVideoToRenderEvent;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.nertc.reporter.stats.AppStatusChange;
import com.netease.lava.nertc.reporter.stats.StatsChangeEvent;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.NERtcVersion;
import com.netease.yunxin.catcher.sdk.YXCatcher;
import com.netease.yunxin.catcher.sdk.YXCatcherComponent;
import com.netease.yunxin.nos.sdk.NosComponent;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.report.sdk.ReportComponent;
import com.netease.yunxin.report.sdk.ReportManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;
import com.netease.yunxin.report.sdk.tracker.CommonTracker;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class PluginManager {
    private static final String TAG = "PluginManager";
    private static ReportManager sReportManager;
    /**
     * localLog is shared by both components so their log output goes through Trace with a matching
     * level.
     */
    private static NosComponent.LogCallback sNosLogCallback = PluginManager::localLog;
    private static ReportComponent.LogCallback sReportLogCallback = PluginManager::localLog;
    /**
     * Holds events reported while sReportManager is null; install drains it and unInstall discards
     * it.
     */
    private static ArrayList<AbsEvent> sPendingEvents = new ArrayList<>();
    /**
     * Wraps each captured crash in a CrashEvent, which install registers as an immediate event; a
     * crash before install is buffered like any other event.
     */
    private static YXCatcherComponent.CrashCallback sCrashCallback = new YXCatcherComponent.CrashCallback() {
        @Override
        public void onCrash(String crashName, File crashFile, String crashCause, long crashTime, HashMap<String,
                String> extras, boolean isCatched) {
            AbsEvent event = new CrashEvent(crashName, crashFile, crashCause, crashTime, extras);
            reportEvent(event);
        }
    };

    /**
     * Must run after install for the session id and base info to take effect, because before
     * install they are dropped, not buffered. The crash log header is updated only when both ids
     * are positive: for example, cid 0 with uid 5 leaves it unchanged.
     */
    public static void configReportInfo(String sessionId, long cid, long uid) {
        // 设置业务线特有的崩溃日志头部内容
        if (cid > 0 && uid > 0) {
            HashMap<String, String> header = new HashMap<>();
            header.put("cid", String.valueOf(cid));
            header.put("uid", String.valueOf(uid));
            YXCatcher.updateCrashLogHeader("nrtc2", header);
        }
        if (sReportManager == null) {
            return;
        }
        sReportManager.setSessionId(sessionId);
        sReportManager.configBaseInfo(cid, uid);
    }

    /**
     * Returns 0 before install, meaning no offset is applied.
     */
    public static long getEventDiffTimeMS() {
        if (sReportManager == null) {
            return 0;
        }
        return sReportManager.getDiffTimeMS();
    }

    /**
     * Before install this falls back to local wall-clock milliseconds.
     */
    public static long getEventTimestamp() {
        if (sReportManager == null) {
            return System.currentTimeMillis();
        }
        return sReportManager.getEventTimestamp();
    }

    /**
     * The fallback System.nanoTime is a monotonic counter with no fixed origin, so values read
     * before and after install are not comparable.
     */
    public static long getEventTimestampNS() {
        if (sReportManager == null) {
            return System.nanoTime();
        }
        return sReportManager.getEventTimestampNS();
    }

    /**
     * Each server address is optional; a null serverAddresses or a null field keeps the builder
     * defaults.
     */
    public static void install(Context context, String appKey,
                               String crashLogDir, NERtcServerAddresses serverAddresses) {
        // NOS部分初始化
        NosComponent.Builder builder = new NosComponent.Builder(context, appKey);
        builder.logCallback(sNosLogCallback);
        if (serverAddresses != null) {
            // new URL throws on a malformed upload address; the catch then skips any settings
            // after it, such as the token server, while the upload component is still built.
            try {
                if (serverAddresses.nosLbsServer != null) {
                    builder.lbsLink(serverAddresses.nosLbsServer);
                }
                if (serverAddresses.nosUploadSever != null) {
                    builder.uploadDefaultLink(serverAddresses.nosUploadSever);
                    builder.uploadVerifyHost(new URL(serverAddresses.nosUploadSever).getHost());
                }
                if (serverAddresses.nosTokenServer != null) {
                    builder.tokenURL(serverAddresses.nosTokenServer);
                }
            } catch (Exception e) {
                Trace.e(TAG, "set serverAddresses failed: " + e.getMessage());
            }
        }
        NosComponent nos = builder.build();
        NosFacade.setupOnce(nos, false);

        // 数据上报的部分初始化
        ReportComponent.Builder reportBuilder = new ReportComponent.Builder(context, appKey,
                "nrtc2", "4.2.122", DeviceUtils.getDeviceId(context));
        if (serverAddresses != null && serverAddresses.statisticsServer != null) {
            reportBuilder.server(serverAddresses.statisticsServer);
        }
        reportBuilder.logCallback(sReportLogCallback)
                .eventThresholdCount(Integer.MAX_VALUE)
                .dev(SystemUtils.isAppDebug(context) && SystemUtils.isHostLava(context));
        // From here on, reportEvent sends events to this manager instead of buffering them.
        sReportManager = ReportManager.createInstance("nrtc2", reportBuilder.build());
        // 实时上报
        HashMap<Class, AbsEventTracker> immediatelyEventTrackerHashMap = new HashMap<>();
        // Events in this map are sent right away instead of waiting for the cycle.
        immediatelyEventTrackerHashMap.put(LoginEvent.class, new CommonTracker(EventName.LOGIN));
        immediatelyEventTrackerHashMap.put(ReLoginEvent.class, new CommonTracker(EventName.RELOGIN));
        immediatelyEventTrackerHashMap.put(LogoutEvent.class, new CommonTracker(EventName.LOGOUT));
        immediatelyEventTrackerHashMap.put(AudioDumpEvent.class, new CommonTracker(EventName.AUDIO_DUMP));
        immediatelyEventTrackerHashMap.put(LogFileEvent.class, new CommonTracker(EventName.LOG_FILE));
        immediatelyEventTrackerHashMap.put(CrashEvent.class, new CommonTracker(EventName.CRASH_EVENT));
        // 设置实时上报
        sReportManager.setupImmediatelyEventTrackers(immediatelyEventTrackerHashMap);
        // 周期上报
        HashMap<Class, AbsEventTracker> eventTrackerHashMap = new HashMap<>();
        eventTrackerHashMap.put(FirstPacketSentEvent.class, new CommonTracker(EventName.FIRST_PACKET_SENT));
        eventTrackerHashMap.put(FirstPacketRecvEvent.class, new CommonTracker(EventName.FIRST_PACKET_RECV));
        eventTrackerHashMap.put(FirstPacketDecodeEvent.class, new CommonTracker(EventName.FIRST_PACKET_DECODE));
        eventTrackerHashMap.put(FunctionEvent.class, new CommonTracker(EventName.FUNCTION));
        eventTrackerHashMap.put(NetworkChangeEvent.class, new CommonTracker(EventName.NETWORK_CHANGE));
        eventTrackerHashMap.put(DeviceStateEvent.class, new CommonTracker(EventName.DEVICE_ABNORMAL));
        eventTrackerHashMap.put(ApiEvent.class, new CommonTracker(EventName.API_EVENT));
        eventTrackerHashMap.put(CallbackEvent.class, new CommonTracker(EventName.CALLBACK_EVENT));
        eventTrackerHashMap.put(StatsChangeEvent.class, new CommonTracker(EventName.STATS_CHANGE_EVENT));
        eventTrackerHashMap.put(AudioDeviceEvent.class,
                new CommonTracker(EventName.STATS_AUDIO_DEVICE_EVENT));
        eventTrackerHashMap.put(FirstRecvVideoFrameCompleteEvent.class, new CommonTracker(EventName.RECV_FIRST_COMPLETE_VIDEO_FRAME));
        eventTrackerHashMap.put(FirstVideoToRenderEvent.class, new CommonTracker(EventName.FIRST_IMAGE_TO_RENDER));
        eventTrackerHashMap.put(SwitchChannelEvent.class, new CommonTracker(EventName.SWITCH_CHANNEL));
        eventTrackerHashMap.put(ApiCounterEvent.class, new CommonTracker(EventName.API_COUNTER));
        eventTrackerHashMap.put(AppStatusChange.class, new CommonTracker(EventName.APP_STATUS_CHANGE));
        eventTrackerHashMap.put(UserCustomEvent.class, new CommonTracker(EventName.USER_CUSTOM_EVENT));
        eventTrackerHashMap.put(AudioErrorCodeEvent.class, new CommonTracker(EventName.AUDIO_ERROR_CODE));
        sReportManager.setupCycleEventTrackers(eventTrackerHashMap);


        // 添加到sReportManager初始化之前的事件
        for (AbsEvent event : sPendingEvents) {
            reportEvent(event);
        }
        // Cleared once the replay is done, so a buffered event is replayed only once.
        sPendingEvents.clear();

        // 崩溃收集部分初始化
        ArrayList<String> pkgs = new ArrayList<>();
        pkgs.add("com.netease.lava.nertc");
        HashMap<String, String> header = new HashMap<>();
        // The crash log header carries the build branch, host and revision read from
        // NERtc.version().
        NERtcVersion version = NERtc.version();
        header.put("buildBranch", version.buildBranch);
        header.put("buildHost", version.buildHost);
        header.put("buildRevision", version.buildRevision);
        YXCatcher.setup("nrtc2", new YXCatcherComponent.Builder(context,
                "nrtc2", pkgs, sCrashCallback).crashLogHeader(header).logDir(crashLogDir).build());
    }

    /**
     * Maps Android Log levels to Trace; VERBOSE, ASSERT and unknown values all fall to debug.
     */
    private static void localLog(int level, String tag, String log) {
        switch (level) {
            case Log.DEBUG:
                Trace.d(tag, log);
                break;
            case Log.INFO:
                Trace.i(tag, log);
                break;
            case Log.WARN:
                Trace.w(tag, log);
                break;
            case Log.ERROR:
                Trace.e(tag, log);
                break;
            default:
                Trace.d(tag, log);
                break;
        }
    }

    /**
     * Does nothing before install.
     */
    public static void refreshEvent() {
        if (sReportManager == null) {
            return;
        }
        sReportManager.refresh();
    }

    /**
     * Goes through the named overload so the API-name check there also covers this entry point.
     */
    public static void reportApiEvent(String apiName, int error, HashMap<String, Object> extra) {
        reportApiEvent(apiName, new ApiEvent(apiName, error, extra));
    }

    /**
     * Stamps local time, then either queues the event and returns 0, or returns the manager's
     * result. Callers such as reportApiEvent treat a negative result as a rejection, and 0 does
     * not confirm delivery.
     */
    public static long reportEvent(AbsEvent event) {
        event.markLocalTime();
        if (sReportManager == null) {
            sPendingEvents.add(event);
            return 0;
        }
        return sReportManager.addEvent(event);
    }

    /**
     * Calls before install are ignored, so the server start time must be set again after install.
     */
    public static void setServerStartTime(long msTime) {
        if (sReportManager == null) {
            return;
        }
        sReportManager.setServerStartTime(msTime);
    }

    /**
     * Crash capture is released and buffered events are dropped even when install never ran.
     * Nulling sReportManager makes later reportEvent calls buffer again until the next install.
     */
    public static void unInstall() {
        YXCatcher.release("nrtc2");
        sPendingEvents.clear();
        if (sReportManager == null) {
            return;
        }
        sReportManager.release();
        sReportManager = null;
    }

    /**
     * The single-file and list overloads pass the same key and version to NosFacade.uploadSync, so
     * both use the component set up in install.
     */
    public static void uploadFileSync(String filePath, Object extra, NosToken token, UploadCallback cb) {
        NosFacade.uploadSync("nrtc2", "4.2.122", filePath, extra, token, cb);
    }

    /**
     * A null extra is passed through to the ApiEvent constructor.
     */
    public static void reportApiEvent(String apiName, int error) {
        reportApiEvent(apiName, error, null);
    }

    public static void uploadFileSync(ArrayList<String> filePaths, Object extra, NosToken token, UploadCallback cb) {
        NosFacade.uploadSync("nrtc2", "4.2.122", filePaths, extra, token, cb);
    }

    /**
     * Only the five names listed get the frequency flag; any other API keeps the default, for
     * example enableLocalAudio.
     */
    public static void reportApiEvent(String apiName, ApiEvent event) {
        if ("subscribeRemoteAudioStream".equals(apiName)
                || "subscribeRemoteVideoStream".equals(apiName)
                || "muteLocalAudioStream".equals(apiName)
                || "muteLocalVideoStream".equals(apiName)
                || "subscribeRemoteSubStreamVideo".equals(apiName)) {
            // 支持短时间调用多次并上报
            event.setDisableFrequency(true);
        }
        // A rejected event is only logged, and nothing is retried.
        if (reportEvent(event) < 0) {
            Trace.i(TAG, "reportApiEvent too many , tag : " + apiName);
        }
    }
}
