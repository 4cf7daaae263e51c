/*
 * Stand-in for the Zego Express SDK (im.zego.zegoexpress), which is not available: only the
 * members the app calls. No media is captured, sent or received.
 */
package im.zego.zegoexpress.callback;

/** Result of loading a media player resource. */
public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
