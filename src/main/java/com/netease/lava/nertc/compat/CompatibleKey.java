/*
 * Declares the configuration keys the compatibility layer understands, each as a Key constant
 * whose CompatiblePolicy.Compatible annotation names a target type and, for some keys, a list of
 * accepted values. A static block reflects over this class's own fields to build a map from key
 * string to annotation. VERIFIER, also reachable through verify, looks a string up in that map and
 * hands the raw value and its annotation to CompatiblePolicy.checkAcceptableThenConvert. A string
 * absent from the map gets null, so a new key needs both a Key constant and its annotation to be
 * recognised.
 */
package com.netease.lava.nertc.compat;

import com.netease.lava.nertc.compat.core.CompatiblePolicy;
import com.netease.lava.nertc.compat.parser.Parser;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Has only static members and one nested class; nothing here creates an instance.
 */
public abstract class CompatibleKey {

    /**
     * The map is read only when onVerify runs, not when this object is built, so declaring
     * VERIFIER above sKeys is harmless: by the time code outside class initialization can call it,
     * the field scan below has finished.
     */
    public static final Parser.KeyVerifier VERIFIER = new Parser.KeyVerifier() {
        @Override
        public Object onVerify(String key, Object value) {
            // Lookup is by the exact string, for example "audio.aec.type", not by Key object; an
            // unregistered string returns null and the policy is never called.
            if (sKeys.containsKey(key)) {
                // The whole annotation is passed, so both its target and its accepts list are
                // available to the policy.
                return CompatiblePolicy.checkAcceptableThenConvert(value, sKeys.get(key));
            }
            return null;
        }
    };

    /**
     * With no elements given, target and accepts take whatever defaults
     * CompatiblePolicy.Compatible declares.
     */
    @CompatiblePolicy.Compatible
    public static final Key KEY_NET_SERVER_TURN = new Key("net.server.turn");

    /** Codec Encoder */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_H265_ENCODE_TYPE = new Key("video.h265.encoder.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_ENCODE_TYPE = new Key("video.encoder.type");

    @CompatiblePolicy.Compatible
    public static final Key KEY_VIDEO_HW_ENCODER_NAME = new Key("video.hw_encoder.name");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_YUV_COLOR_FORMAT = new Key("video.hw_encoder.yuv.color");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_SURFACE_COLOR_FORMAT = new Key("video.hw_encoder.surface.color");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_PROFILE = new Key("video.hw_encoder.profile");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_LEVEL = new Key("video.hw_encoder.level");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_KEYFRAME_INTERVAL_SEC = new Key("video.hw_encoder.keyFrame.interval.sec");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_FORCE_KEYFRAME_INTERVAL_MS = new Key("video.hw_encoder.force.keyFrame.interval.ms");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_INIT_DROPFRAME_COUNT = new Key("video.hw_encoder.init.dropFrame.count");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.STRING)
    public static final Key KEY_VIDEO_ENCODE_PRESET = new Key("videoEncodeParam.preset");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.STRING)
    public static final Key KEY_VIDEO_ENCODE_PROFILE = new Key("videoEncodeParam.profile");

    /** Codec Decoder */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_H265_DECODE_TYPE = new Key("video.h265.decoder.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_DECODE_TYPE = new Key("video.decoder.type");

    @CompatiblePolicy.Compatible
    public static final Key KEY_VIDEO_HW_DECODER_NAME = new Key("video.hw_decoder.name");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_COLOR_FORMAT = new Key("video.hw_decoder.color");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_FLAG = new Key("video.hw_decoder.flag");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.BOOL)
    public static final Key KEY_HW_DECODER_TEXTURE = new Key("video.hw_decoder.texture");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_COUNT_MAX = new Key("video.hw_decoder.count.max");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_INIT_DROPFRAME_COUNT = new Key("video.hw_decoder.init.dropFrame.count");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.STRING)
    public static final Key KEY_VIDEO_HW_DECODER_TYPE_NAME = new Key("video.hw_decoder.type.name");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.BOOL)
    public static final Key KEY_VIDEO_HW_DECODER_MTK_SETVIDEOTALK = new Key("vendor.video.hw_decoder.MTK.setVideoTalk");

    /** Camera Key */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_CAMERA_TYPE = new Key("video.camera.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.BOOL)
    public static final Key KEY_VIDEO_CAMERA_HIGH_QUALITY = new Key("video.camera.high.quality");

    /** Audio Device Module Key */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_AEC_TYPE = new Key("audio.aec.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_AEC_DELAY = new Key("audio.aec.delay");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_AGC_TYPE = new Key("audio.agc.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NS_TYPE = new Key("audio.ns.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NS_LEVEL = new Key("audio.ns.level");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.FLOAT)
    public static final Key KEY_AUDIO_PREPROCESS_GAIN = new Key("audio.preprocess_gain");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NOISE_GATE_NEAR = new Key("audio.noise_gate_near");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NOISE_GATE_FAR = new Key("audio.noise_gate_far");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NOISEIN_TYPE = new Key("audio.noisein.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CHANGE_AEC_TYPE = new Key("audio.changeaec.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_SUBMODULES_ENABLE = new Key("audio.apm.submodules.enable");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_BLUETOOH_CHANGE = new Key("audio.aos.bluetooh.change");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.FLOAT)
    public static final Key KEY_AUDIO_AEC_NLP_VALUE = new Key("audio.apm.aec.nlp.value");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.FLOAT)
    public static final Key KEY_AUDIO_FAR_FIXED_GAIN = new Key("audio.far.fixed.gain");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_SAGC_TYPE = new Key("audio.apm.sagc.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_CNG_LEVEL = new Key("audio.apm.cng.level");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_IO_MODE = new Key("audio.aos.io_mode");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_HOW_LING_ENABLE = new Key("audio.apm.howling.enable");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_STANDARD = new Key("audio.codec.bitrate.standard");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_STANDARD_EXT = new Key("audio.codec.bitrate.standard.ext");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_MIDDLE = new Key("audio.codec.bitrate.middle");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_MIDDLE_STEREO = new Key("audio.codec.bitrate.middle.stereo");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_HIGH = new Key("audio.codec.bitrate.high");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CODEC_MAX_BITRATE_PROFILES_HIGH_STEREO = new Key("audio.codec.bitrate.high.stereo");

    /**
     * The accepts strings go into checkAcceptableThenConvert along with the INT target; here there
     * are six values, from "-2" to "3".
     */
    @CompatiblePolicy.Compatible(accepts = {"-2", "-1", "0", "1", "2", "3"}, target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_MODE = new Key("audio.aos.mode");

    @CompatiblePolicy.Compatible(accepts = {"0", "1", "2", "3", "4", "5"}, target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_PLAYOUT_STREAM_TYPE = new Key("audio.aos.tracktype");

    /**
     * Ten accepted values covering "0" through "9".
     */
    @CompatiblePolicy.Compatible(accepts = {"0", "1", "3", "2", "4", "5", "6", "7", "8", "9"}, target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_RECORDER_SOURCE = new Key("audio.aos.recordertype");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.BOOL)
    public static final Key KEY_1V1_MODEL_ENABLE = new Key("turn_on_1v1");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_HEADSET_MODE = new Key("audio.aos.headsetmode");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_BLUETOOTH_MODE = new Key("audio.aos.bluetoothmode");

    /**
     * The second constructor argument sets Key.collection; every key here with a COLLECTION target
     * passes true, and every other key uses the one-argument form, which gives false.
     */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.COLLECTION)
    public static final Key KEY_AUDIO_PROFILE_VOIP = new Key("audio.profile.voip", true);

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.COLLECTION)
    public static final Key KEY_AUDIO_PROFILE_MUSIC = new Key("audio.profile.music", true);

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.COLLECTION)
    public static final Key KEY_VIDEO_HW_PROFILE_LIVE = new Key("videoHW.profile.live", true);

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.COLLECTION)
    public static final Key KEY_VIDEO_HW_PROFILE_RTC = new Key("videoHW.profile.rtc", true);

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.STRING)
    public static final Key KEY_VIDEO_CAMERA_FPS = new Key("video.camera.fps");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.COLLECTION)
    public static final Key KEY_QOS_CONF = new Key("qos.conf", true);

    /** Key Pool */
    private static final HashMap<String, CompatiblePolicy.Compatible> sKeys = new HashMap<>();
    static {
        // Runs after every Key constant above has been assigned, because static initializers
        // execute in textual order; if this block or the map moved above the constants, field.get
        // would return null and key.key would throw.
        for (Field field : CompatibleKey.class.getDeclaredFields()) {
            // Only scanning Key.class
            if (field.getType() != Key.class) {
                // Skips VERIFIER and sKeys, whose types are not Key.
                continue;
            }
            CompatiblePolicy.Compatible compatible = field.getAnnotation(CompatiblePolicy.Compatible.class);
            // A Key field without the annotation is never registered, so verify returns null for
            // its string.
            if (compatible != null) {
                try {
                    // Lets the scan read non-public Key fields if any are added; the current
                    // constants are all public.
                    field.setAccessible(true);
                    // Passing null works because every scanned field is static.
                    Key key = (Key) field.get(null);
                    // A second field with the same key string would replace the earlier
                    // annotation, since HashMap.put keeps the last value stored.
                    sKeys.put(key.key, compatible);
                } catch (Exception e) {
                    // A field that cannot be read is reported and skipped, and the scan goes on to
                    // register the remaining fields.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as VERIFIER.onVerify: for a registered key it returns the result of
     * checkAcceptableThenConvert, and for an unknown one it returns null.
     */
    public static Object verify(String key, Object value) {
        return VERIFIER.onVerify(key, value);
    }

    public static class Key {
        public final String key;
        /**
         * Not read in this class; it is true only when set through the two-argument constructor.
         */
        public final boolean collection;
        public Key(String key) {
            // The one-argument form marks the key as not a collection.
            this(key, false);
        }

        public Key(String key, boolean collection) {
            // Rejects null and "", so every string registered in the map is non-empty.
            if (key == null || key.length() == 0) {
                throw new IllegalArgumentException("Invalid key");
            }
            this.key = key;
            this.collection = collection;
        }

        /**
         * Equality looks only at the key string: two Keys with the same string but different
         * collection flags compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Key) {
                return this.key.equals(((Key) obj).key);
            }
            return false;
        }

        @Override
        public String toString() {
            // Returns the bare key string, for example "audio.aos.mode".
            return key;
        }
    }
}
