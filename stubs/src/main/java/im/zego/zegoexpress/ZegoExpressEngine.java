/*
 * Stand-in for the Zego Express SDK (im.zego.zegoexpress), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package im.zego.zegoexpress;

import android.app.Application;

import im.zego.zegoexpress.callback.IZegoEventHandler;

/**
 * The engine: a stand-in that keeps the room and stream it is given and reports room and publish
 * states to the event handler (state 2 = logged in / publishing, 0 = out), synchronously.
 */
public class ZegoExpressEngine {
    private static ZegoExpressEngine engine;
    private final IZegoEventHandler handler;
    private String room;
    private String stream;

    private ZegoExpressEngine(IZegoEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, int scenario, Application application, IZegoEventHandler eventHandler) {
        if (engine == null) engine = new ZegoExpressEngine(eventHandler);
        return engine;
    }

    public static synchronized void destroyEngine() {
        engine = null;
    }

    public void loginRoom(String roomID, String userID) {
        room = roomID;
        if (handler != null) handler.onRoomStateUpdate(roomID, 2, 0);
    }

    public void logoutRoom(String roomID) {
        if (room == null || !room.equals(roomID)) return;
        room = null;
        stopPublishingStream();
        if (handler != null) handler.onRoomStateUpdate(roomID, 0, 0);
    }

    public void startPublishingStream(String streamID) {
        stream = streamID;
        if (handler != null) handler.onPublisherStateUpdate(streamID, 2, 0);
    }

    public void stopPublishingStream() {
        if (stream == null) return;
        String s = stream;
        stream = null;
        if (handler != null) handler.onPublisherStateUpdate(s, 0, 0);
    }

    public boolean isInRoom() {
        return room != null;
    }

    public void muteMicrophone(boolean mute) {
    }

    public void muteSpeaker(boolean mute) {
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
    }

    public void enableAudioCaptureDevice(boolean enable) {
    }

    public void enableCamera(boolean enable) {
    }

    public void useFrontCamera(boolean enable) {
    }

    public void setCaptureVolume(int volume) {
    }

    public void setPlayVolume(String streamID, int volume) {
    }

    public void enableHeadphoneMonitor(boolean enable) {
    }

    public void setHeadphoneMonitorVolume(int volume) {
    }

    public void addPublishCdnUrl(String streamID, String targetURL) {
    }

    public void removePublishCdnUrl(String streamID, String targetURL) {
    }
}
