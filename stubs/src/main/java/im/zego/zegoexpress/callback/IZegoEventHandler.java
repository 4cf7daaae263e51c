/*
 * Stand-in for the Zego Express SDK (im.zego.zegoexpress), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package im.zego.zegoexpress.callback;

/** Engine events; every one has an empty default. */
public abstract class IZegoEventHandler {
    public void onRoomStateUpdate(String roomID, int state, int errorCode) {
    }

    public void onPublisherStateUpdate(String streamID, int state, int errorCode) {
    }
}
