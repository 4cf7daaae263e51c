/*
 * Sends network fault and latency events as HTTP parameter maps to a report URL read once from
 * server config. IM entry points take the server address from LbsManager's current link. Chat room
 * entry points first fetch the chat room plugin interact and return silently when none is
 * registered. Both kinds funnel into private builders that drop the event when the address is
 * empty, merge commonParams with event-specific keys and hand the map to sendReport. The
 * reportEnabled flag, fixed when the singleton is built, gates every method.
 */
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.net.http.client.NimHttpClient;
import com.netease.nimlib.plugin.interact.IChatRoomInteract;
import com.netease.nimlib.plugin.interact.PluginInteractManager;
import com.netease.nimlib.util.NetworkUtil;
import com.netease.nimlib.sdk.SDKOptions;

import java.util.HashMap;
import java.util.Map;

public class NetworkErrorReporter {

    /**
     * Read once per instance; an empty value makes reportEnabled false for the life of the
     * singleton.
     */
    private final String reportUrl = com.netease.nimlib.config.ServerConfig.getNtServerUrl();

    /**
     * Fixed in the constructor, so later changes to SDK options do not re-enable or disable this
     * instance.
     */
    private final boolean reportEnabled;

    /**
     * Holder idiom: the JVM builds the instance, and runs the HTTP client init in the constructor,
     * on the first getInstance call.
     */
    private static class InstanceHolder {
        private final static NetworkErrorReporter instance = new NetworkErrorReporter();
    }

    public static NetworkErrorReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Zero ids and empty messages are left out of the map; for example sid=3, cid=0, msg="" sends
     * only the common keys, event and sid=3.
     */
    public void reportPacketError(int sid, int cid, String msg) {
        if (!reportEnabled) {
            return;
        }

        Map<String, String> params = commonParams();
        params.put("event", "packet_error");
        if (sid != 0) {
            params.put("sid", String.valueOf(sid));
        }
        if (cid != 0) {
            params.put("cid", String.valueOf(cid));
        }
        if (!TextUtils.isEmpty(msg)) {
            params.put("desc", msg);
        }
        // Used only in the log lines of sendReport, never sent as a parameter.
        String desc = " connection decode error";
        // do report
        sendReport(params, desc);
    }

    public void reportImLoginTimeout() {
        if (!reportEnabled) {
            return;
        }

        // A null room leaves out the room key; an empty link address makes reportLoginTimeout drop
        // the event.
        reportLoginTimeout("im", com.netease.nimlib.push.net.lbs.LbsManager.getInstance().getCurrentLinkAddress(), null);
    }

    public void reportImPingTimeout() {
        if (!reportEnabled) {
            return;
        }

        reportPingTimeout("im", com.netease.nimlib.push.net.lbs.LbsManager.getInstance().getCurrentLinkAddress(), null);
    }

    /**
     * Reporting is on when options are absent or useNtServer is set, and the URL is non-empty;
     * options with useNtServer false disable it whatever the URL.
     */
    private NetworkErrorReporter() {
        SDKOptions options = NimGlobals.getOptions();
        // report enabled
        reportEnabled = (options == null || options.useNtServer) && !TextUtils.isEmpty(reportUrl);

        // init http client
        NimHttpClient.getInstance().init(NimGlobals.getContext());
    }

    /**
     * 聊天室登录超时
     *
     * @param roomId 聊天室ID
     */
    public void reportChatRoomLoginTimeout(String roomId) {
        if (!reportEnabled) {
            return;
        }
        // Chat room addresses come from the plugin; without a registered interact nothing is
        // reported.
        IChatRoomInteract interact = (IChatRoomInteract) PluginInteractManager.getInstance().getInteract(IChatRoomInteract.class);
        if (interact == null) {
            return;
        }

        reportLoginTimeout("chatroom", interact.getRoomLinkAddress(roomId), roomId);
    }

    public void reportChatRoomPingTimeout(String roomId) {
        if (!reportEnabled) {
            return;
        }
        IChatRoomInteract interact = (IChatRoomInteract) PluginInteractManager.getInstance().getInteract(IChatRoomInteract.class);
        if (interact == null) {
            return;
        }

        reportPingTimeout("chatroom", interact.getRoomLinkAddress(roomId), roomId);
    }

    /**
     * The enabled check repeats the callers' so the method is safe to call directly; an empty
     * server means there is nothing useful to attribute the timeout to, so the event is dropped.
     */
    private void reportLoginTimeout(String type, String server, String roomId) {
        if (!reportEnabled) {
            return;
        }

        if (TextUtils.isEmpty(server)) {
            return;
        }

        Map<String, String> params = commonParams();
        params.put("event", "login_timeout");
        params.put("type", type);
        params.put("server", server);

        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }

        // For example type "chatroom" gives the log label "chatroom login timeout".
        String desc = type + " login timeout";

        // do report
        sendReport(params, desc);
    }


    /**
     * Same shape as reportLoginTimeout, differing only in the event value and log label.
     */
    private void reportPingTimeout(String type, String server, String roomId) {
        if (!reportEnabled) {
            return;
        }

        if (TextUtils.isEmpty(server)) {
            return;
        }

        Map<String, String> params = commonParams();
        params.put("event", "ping_timeout");
        params.put("type", type);
        params.put("server", server);

        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }

        String desc = type + " heart beat timeout";

        // do report
        sendReport(params, desc);
    }

    public void reportImConnectTimeout() {
        if (!reportEnabled) {
            return;
        }

        reportConnectTimeout("im", com.netease.nimlib.push.net.lbs.LbsManager.getInstance().getCurrentLinkAddress(), null);
    }

    public void reportChatRoomConnectTimeout(String roomId) {
        if (!reportEnabled) {
            return;
        }
        IChatRoomInteract interact = (IChatRoomInteract) PluginInteractManager.getInstance().getInteract(IChatRoomInteract.class);
        if (interact == null) {
            return;
        }

        reportConnectTimeout("chatroom", interact.getRoomLinkAddress(roomId), roomId);
    }

    /**
     * Same shape as the other timeout builders, with event "connect_timeout".
     */
    private void reportConnectTimeout(String type, String server, String roomId) {
        if (!reportEnabled) {
            return;
        }

        if (TextUtils.isEmpty(server)) {
            return;
        }

        Map<String, String> params = commonParams();
        params.put("event", "connect_timeout");
        params.put("type", type);
        params.put("server", server);

        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }

        String desc = type + " connection timeout";

        // do report
        sendReport(params, desc);
    }

    /**
     * The value is passed through as given; its unit is whatever the caller measured.
     */
    public void reportImLoginLatency(long value) {
        if (!reportEnabled) {
            return;
        }

        reportLoginLatency("im", com.netease.nimlib.push.net.lbs.LbsManager.getInstance().getCurrentLinkAddress(), value, null);
    }

    public void reportChatRoomLoginLatency(long value, String roomId) {
        if (!reportEnabled) {
            return;
        }
        IChatRoomInteract interact = (IChatRoomInteract) PluginInteractManager.getInstance().getInteract(IChatRoomInteract.class);
        if (interact == null) {
            return;
        }

        reportLoginLatency("chatroom", interact.getRoomLinkAddress(roomId), value, roomId);
    }

    private void reportLoginLatency(String type, String server, long value, String roomId) {
        if (!reportEnabled) {
            return;
        }

        if (TextUtils.isEmpty(server)) {
            return;
        }

        Map<String, String> params = commonParams();
        params.put("event", "login_latency");
        params.put("type", type);
        params.put("server", server);
        // For example value 350 is sent as "350" and logged as "im login latency 350".
        params.put("login_latency_value", String.valueOf(value));

        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }

        String desc = type + " login latency " + value;

        // do report
        sendReport(params, desc);
    }

    /**
     * A new map per call, so each report's added keys never leak into another; values from
     * NimGlobals are put as returned, null included.
     */
    private Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", NimGlobals.getAppKey());
        params.put("uid", NimGlobals.getAccount());
        params.put("os", "aos");
        params.put("session", NimGlobals.getSessionId());
        return params;
    }

    /**
     * No retry or queueing: with no network the event is only logged as a warning and lost.
     */
    private void sendReport(Map<String, String> params, final String desc) {
        if (!NetworkUtil.isNetworkAvailable(NimGlobals.getContext())) {
            NimLog.logNtWarn("unable to report nim runtime exception, as network is unavailable!");
            return;
        }

        NimHttpClient.getInstance().sendRequest(reportUrl, params, new NimHttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response, int code, Throwable e) {
                String tag = "report " + desc + " ";
                // Only code 200 counts as success; any other code, even another 2xx, is logged as
                // failed with the exception message when one exists.
                if (code == 200) {
                    NimLog.logNtInfo(tag + "success!");
                } else {
                    NimLog.logNtInfo(tag + "failed, code=" + code + ", e=" + (e == null ? null : e.getMessage()));
                }
            }
        });
    }
}
