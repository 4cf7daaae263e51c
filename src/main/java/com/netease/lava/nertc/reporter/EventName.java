/*
 * Holds the string names that PluginManager gives CommonTracker for each event class. The value,
 * not the constant's name, is what gets reported.
 */
package com.netease.lava.nertc.reporter;

public interface EventName {
    String HEARTBEAT_EVENT = "heartbeat";
    String LOGIN = "login";
    String RELOGIN = "relogin";
    String LOGOUT = "logout";
    String FUNCTION = "function";
    String USER_CUSTOM_EVENT = "userCustomEvent";
    String STATIC = "static";
    String NETWORK_CHANGE = "networkChange";
    String FIRST_PACKET_SENT = "firstPacketSent";
    String FIRST_PACKET_RECV = "recvFirstPackage";
    /**
     * FirstPacketDecodeEvent is reported as "recvFirstFrame", so the name here differs from the
     * constant.
     */
    String FIRST_PACKET_DECODE = "recvFirstFrame";
    String DEVICE_ABNORMAL = "deviceAbnormal";
    String API_EVENT = "apiEvent";
    String CALLBACK_EVENT = "callbackEvent";
    String STATS_CHANGE_EVENT = "statsChange";
    String STATS_AUDIO_DEVICE_EVENT = "audioDeviceEvent";
    String RECV_FIRST_COMPLETE_VIDEO_FRAME = "recvFirstCompleteFrame";
    String FIRST_IMAGE_TO_RENDER = "firstImageToRender";
    String SWITCH_CHANNEL = "switchChannel";
    String API_COUNTER = "apiCounter";
    String APP_STATUS_CHANGE = "appStatusChange";
    String CRASH_EVENT = "crash";
    String LOG_FILE = "logFile";
    String AUDIO_DUMP = "audioDump";
    String AUDIO_ERROR_CODE = "audioErrorCode";
}
