/*
 * Stand-in for a phone maker's audio kit (karaoke in-ear monitoring), which is not available:
 * only the members the app calls. It reports the platform as unsupported.
 */
package thirdparty.audio.kit.karaoke.api;

public interface AudioKitCallback {
    void onResult(int resultType);
}
