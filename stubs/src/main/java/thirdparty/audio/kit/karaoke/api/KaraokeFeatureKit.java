/*
 * Stand-in for a phone maker's audio kit (karaoke in-ear monitoring), which is not available:
 * only the members the app calls. It reports the platform as unsupported.
 */
package thirdparty.audio.kit.karaoke.api;

public class KaraokeFeatureKit {
    public enum ParamName { CMD_SET_AUDIO_EFFECT_MODE_BASE, CMD_SET_VOCAL_VOLUME_BASE, CMD_SET_VOCAL_EQUALIZER_MODE }

    public int enableKaraoke(boolean enable) {
        return 2;
    }

    public int setParameter(ParamName name, int value) {
        return 2;
    }
}
