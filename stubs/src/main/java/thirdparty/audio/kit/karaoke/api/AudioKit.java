/*
 * Stand-in for a phone maker's audio kit (karaoke in-ear monitoring), which is not available:
 * only the members the app calls. It reports the platform as unsupported.
 */
package thirdparty.audio.kit.karaoke.api;

import android.content.Context;

public class AudioKit {
    /** 2: platform not supported. */
    public static final int PLATFORM_NOT_SUPPORTED = 2;

    public enum FeatureType { HWAUDIO_FEATURE_KARAOKE }

    private final AudioKitCallback callback;

    public AudioKit(Context context, AudioKitCallback callback) {
        this.callback = callback;
    }

    public void initialize() {
        if (callback != null) callback.onResult(PLATFORM_NOT_SUPPORTED);
    }

    public Object createFeature(FeatureType type) {
        return null;
    }
}
