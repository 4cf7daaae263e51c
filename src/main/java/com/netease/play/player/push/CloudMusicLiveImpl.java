/*
 * Adapts a CloudMusicLive engine object to the ICloudMusicLive interface, passing most calls
 * straight to the wrapped instance and returning its results unchanged. A few methods add their
 * own logic. deleteBitmap turns a negative index into "delete all", and setFilterType translates
 * the interface's filter enum into the engine's MediaFilterType. Event listeners are wrapped in
 * engine-side adapters, which a map keeps so they can be unregistered later. Listener registration
 * and preload go through static CloudMusicLive methods instead of the instance. Apart from that
 * map the wrapper keeps no state, so call order (start/stop, pause/resume, destroy) is left to the
 * caller and the engine.
 */
package com.netease.play.player.push;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.media.live.CloudMusicLive;
import com.netease.cloudmusic.media.record.filter.helper.MediaFilterType;
import com.netease.cloudmusic.media.record.widget.MediaCameraView;

import java.util.HashMap;
import java.util.Map;

/**
 * One wrapper per engine instance. The engine is built and set up by the caller and handed in
 * ready to use; this class does not create it or check it.
 */
public class CloudMusicLiveImpl implements ICloudMusicLive {

    /**
     * The wrapped engine, fixed at construction. Nearly every method calls through it, so a null
     * passed to the constructor only shows up as a NullPointerException on the first forwarded
     * instance call. setPreload and listener registration are static, so they would still work in
     * that case.
     */
    private final CloudMusicLive mCloudLive;

    /**
     * Stores the given reference as is, without validation.
     */
    public CloudMusicLiveImpl(CloudMusicLive cloudMusicLive) {
        mCloudLive = cloudMusicLive;
    }

    /**
     * Path and mode pass through untouched, and the engine's integer result comes back unchanged.
     * addMusicEx below does the same with the engine's addMusicEx. What the return codes mean is
     * defined by the engine.
     */
    @Override
    public int addMusic(String musicPath, int musicMode) {
        return mCloudLive.addMusic(musicPath, musicMode);
    }

    @Override
    public int addMusicEx(String musicPath, int musicMode) {
        return mCloudLive.addMusicEx(musicPath, musicMode);
    }

    /**
     * The volume is forwarded without any clamping, so the engine decides what range it accepts.
     */
    @Override
    public int addSoundEffect(String filePath, int volume) {
        return mCloudLive.addSoundEffect(filePath, volume);
    }

    /**
     * A negative index means "remove every bitmap". For example, index 2 calls deleteBitmap(2) and
     * removes only that overlay, while index -1 takes the else branch and calls deleteAllBitmap.
     * Zero counts as a real index.
     */
    @Override
    public void deleteBitmap(int index) {
        if (index >= 0) {
            mCloudLive.deleteBitmap(index);
        } else {
            mCloudLive.deleteAllBitmap();
        }
    }

    /**
     * Only the engine is destroyed. This wrapper keeps its engine reference and mListenerMap, and
     * any adapters registered through setOnEventNotifyListener are not unregistered here.
     */
    @Override
    public void destroy() {
        mCloudLive.destroy();
    }

    /**
     * This and the other beauty-level getters read the engine's current value on every call.
     * Nothing is cached in this class, so a get after a set reflects whatever the engine now
     * holds.
     */
    @Override
    public float getBrightEyeLevel() {
        return mCloudLive.getBrightEyeLevel();
    }

    /**
     * Reads the engine's public mCameraView field directly instead of going through a method.
     * Callers must handle a null result, as the annotation declares.
     */
    @Nullable
    @Override
    public MediaCameraView getCameraView() {
        return mCloudLive.mCameraView;
    }

    @Override
    public int getCurrentVolumeDB() {
        return mCloudLive.getCurrentVolumeDB();
    }

    @Override
    public float getEnLargeEyeLevel() {
        return mCloudLive.getEnLargeEyeLevel();
    }

    /**
     * There is no clamping in this class. getMinExposureCompensation and
     * getMaxExposureCompensation expose the engine's bounds, and setExposureCompensation forwards
     * whatever value it is given.
     */
    @Override
    public int getExposureCompensation() {
        return mCloudLive.getExposureCompensation();
    }

    @Override
    public float getEyesDistanceLevel() {
        return mCloudLive.getEyesDistanceLevel();
    }

    @Override
    public float getFaceJawLevel() {
        return mCloudLive.getFaceJawLevel();
    }

    @Override
    public boolean getHorizontalFlip() {
        return mCloudLive.getHorizontalFlip();
    }

    @Override
    public int getMaxExposureCompensation() {
        return mCloudLive.getMaxExposureCompensation();
    }

    @Override
    public int getMinExposureCompensation() {
        return mCloudLive.getMinExposureCompensation();
    }

    @Override
    public long getMusicDuration() {
        return mCloudLive.getMusicDuration();
    }

    @Override
    public int getMusicPitch() {
        return mCloudLive.getMusicPitch();
    }

    @Override
    public long getMusicPlayTime() {
        return mCloudLive.getMusicPlayTime();
    }

    /**
     * The caller owns the byte buffer and passes its length and a timestamp. The engine fills the
     * buffer and its integer result is returned as is.
     */
    @Override
    public int getMusicPlaybackData(byte[] playbackData, int playbackDataLen, long timeStamp) {
        return mCloudLive.getMusicPlaybackData(playbackData, playbackDataLen, timeStamp);
    }

    /**
     * Same pattern as getMusicPlaybackData. The buffer parameter keeps the name playbackData even
     * though this is the record-side call.
     */
    @Override
    public int getMusicRecordData(byte[] playbackData, int recordDataLen, long timeStamp) {
        return mCloudLive.getMusicRecordData(playbackData, recordDataLen, timeStamp);
    }

    @Override
    public float getMusicVolume() {
        return mCloudLive.getMusicVolume();
    }

    @Override
    public boolean getNeBeautyEnable() {
        return mCloudLive.getNeBeautyEnable();
    }

    @Override
    public float getShrinkFaceLevel() {
        return mCloudLive.getShrinkFaceLevel();
    }

    @Override
    public float getSmallNoseLevel() {
        return mCloudLive.getSmallNoseLevel();
    }

    @Override
    public float getSmoothLevel() {
        return mCloudLive.getSmoothLevel();
    }

    @Override
    public float getThinFaceLevel() {
        return mCloudLive.getThinFaceLevel();
    }

    /**
     * Fills the caller's buffer through the engine. The size argument is forwarded untouched, so
     * the buffer must be at least that long.
     */
    @Override
    public int getVoiceData(byte[] data, int size) {
        return mCloudLive.getVoiceData(data, size);
    }

    @Override
    public float getVoiceVolume() {
        return mCloudLive.getVoiceVolume();
    }

    @Override
    public float getWhiteLevel() {
        return mCloudLive.getWhiteLevel();
    }

    @Override
    public float getWhitenTeethLevel() {
        return mCloudLive.getWhitenTeethLevel();
    }

    /**
     * Forwards the index unchanged. Unlike deleteBitmap, a negative index gets no special handling
     * here.
     */
    @Override
    public void hideBitmap(int index) {
        mCloudLive.hideBitmap(index);
    }

    /**
     * Asks the engine every time. This wrapper does not track recording state itself, not even
     * across the pause and resume calls below.
     */
    @Override
    public boolean isRecording() {
        return mCloudLive.isRecording();
    }

    /**
     * The pause and resume pairs for the audio listener, image record, MP4 record and music
     * playback each forward one engine call. Nothing here stops a resume without a prior pause, or
     * a double pause.
     */
    @Override
    public void pauseAudioListener() {
        mCloudLive.pauseAudioListener();
    }

    @Override
    public void pauseImageRecord() {
        mCloudLive.pauseImageRecord();
    }

    @Override
    public void pauseMp4Record() {
        mCloudLive.pauseMp4Record();
    }

    /**
     * Music transport calls (pause, resume, seek, stop) return the engine's integer status
     * unchanged.
     */
    @Override
    public int pauseMusicPlay() {
        return mCloudLive.pauseMusicPlay();
    }

    /**
     * URL probing starts here or via startProbeSpeed and is ended with stopProbe. Each is a single
     * forwarded call with no state kept in the wrapper.
     */
    @Override
    public void probeUrl(String url) {
        mCloudLive.probeUrl(url);
    }

    @Override
    public int removeMusic() {
        return mCloudLive.removeMusic();
    }

    @Override
    public void requestShotService() {
        mCloudLive.requestShotService();
    }

    @Override
    public void resetEffect() {
        mCloudLive.resetEffect();
    }

    @Override
    public void resetListener() {
        mCloudLive.resetListener();
    }

    @Override
    public void resumeAudioListener() {
        mCloudLive.resumeAudioListener();
    }

    @Override
    public void resumeImageRecord() {
        mCloudLive.resumeImageRecord();
    }

    @Override
    public void resumeMp4Record() {
        mCloudLive.resumeMp4Record();
    }

    @Override
    public int resumeMusicPlay() {
        return mCloudLive.resumeMusicPlay();
    }

    @Override
    public int seekMusicTime(long time) {
        return mCloudLive.seekMusicTime(time);
    }

    /**
     * Channel count, sample rate and sample size go to the engine in that order, with no
     * validation.
     */
    @Override
    public void setAudioInfo(int channel, int rate, int samplesize) {
        mCloudLive.setAudioInfo(channel, rate, samplesize);
    }

    /**
     * The listener is a long value handed straight to the engine. This class never reads or
     * interprets it, and the same holds for the player and record listener setters below.
     */
    @Override
    public void setAudioListener(long listener) {
        mCloudLive.setAudioListener(listener);
    }

    @Override
    public void setAudioLive(int audioLive) {
        mCloudLive.setAudioLive(audioLive);
    }

    @Override
    public void setAudioPlayerListener(long listener) {
        mCloudLive.setAudioPlayerListener(listener);
    }

    @Override
    public void setAudioRecordListener(long listener) {
        mCloudLive.setAudioRecordListener(listener);
    }

    @Override
    public void setAutoBitrateReduce(boolean on) {
        mCloudLive.setAutoBitrateReduce(on);
    }

    /**
     * Returns the engine's integer result for the added bitmap. That value is what callers hold on
     * to for the index-based calls such as setBitmapRect, hideBitmap and deleteBitmap.
     */
    @Override
    public int setBitmap(Bitmap bitmap) {
        return mCloudLive.setBitmap(bitmap);
    }

    /**
     * Forwards the rectangle edges for the bitmap at index in left, top, right, bottom order. No
     * check is made that left is below right or top below bottom.
     */
    @Override
    public int setBitmapRect(int index, float left, float top, float right, float bottom) {
        return mCloudLive.setBitmapRect(index, left, top,right, bottom);
    }

    /**
     * This and the other beauty setters forward the float level unchanged. Any range limits are
     * applied, if at all, by the engine.
     */
    @Override
    public void setBrightEyeLevel(float level) {
        mCloudLive.setBrightEyeLevel(level);
    }

    @Override
    public void setCompressorON(boolean on) {
        mCloudLive.setCompressorON(on);
    }

    @Override
    public void setCompressorParams(float gain, float threshold, float attackTime, float releaseTime, float rangeRatio, float rangeDB, float dry) {
        mCloudLive.setCompressorParams(gain, threshold, attackTime, releaseTime, rangeRatio);
    }

    @Override
    public void setCryptoSessionKey(String key) {
        mCloudLive.setCryptoSessionKey(key);
    }

    @Override
    public void setDelayON(boolean on) {
        mCloudLive.setDelayON(on);
    }

    /**
     * Dry, wet, delay time and feedback are forwarded in the same order the engine method declares
     * them.
     */
    @Override
    public void setDelayParams(float dry, float wet, float delayTime, float feedbackDB) {
        mCloudLive.setDelayParams(dry, wet, delayTime, feedbackDB);
    }

    /**
     * Sets the output video size. setSrcVideoWxH sets the input size separately, and the two are
     * independent calls with no ordering enforced here.
     */
    @Override
    public void setDstVideoWxH(int dstVideoWidth, int dstVideoHeight) {
        mCloudLive.setDstVideoWxH(dstVideoWidth, dstVideoHeight);
    }

    @Override
    public void setEnLargeEyeLevel(float level) {
        mCloudLive.setEnLargeEyeLevel(level);
    }

    @Override
    public int setExMusic(int mode) {
        return mCloudLive.setExMusic(mode);
    }

    @Override
    public void setExposureCompensation(int compensation) {
        mCloudLive.setExposureCompensation(compensation);
    }

    /**
     * The raw PCM bytes, their length, sample rate and channel count pass straight through. The
     * parameter name channle is kept as spelled.
     */
    @Override
    public void setExternalMicData(byte[] bytes, int length, int sampleRate, int channle) {
        mCloudLive.setExternalMicData(bytes, length, sampleRate, channle);
    }

    @Override
    public void setEyesDistanceLevel(float level) {
        mCloudLive.setEyesDistanceLevel(level);
    }

    /**
     * The impulse bytes are passed by reference, so the engine sees the same array the caller
     * holds.
     */
    @Override
    public void setFIRImpulse(byte[] impulse) {
        mCloudLive.setFIRImpulse(impulse);
    }

    @Override
    public void setFIRON(boolean on) {
        mCloudLive.setFIRON(on);
    }

    @Override
    public void setFaceJawLevel(float level) {
        mCloudLive.setFaceJawLevel(level);
    }

    @Override
    public void setFilterLevel(float filterLevel) {
        mCloudLive.setFilterLevel(filterLevel);
    }

    /**
     * Translates by matching constant names. The local starts at MediaFilterType.NONE, so any
     * FilterType without a case below reaches the engine as NONE. Passing null throws
     * NullPointerException at the switch, before the engine is called.
     */
    @Override
    public void setFilterType(ICloudMusicLive.FilterType filterType) {
        MediaFilterType mediaFilterType = MediaFilterType.NONE;
        switch (filterType){
            // Each case assigns the same-named engine constant, so Milk becomes
            // MediaFilterType.Milk, and break stops the fall-through into the next case.
            case Whiten:
                mediaFilterType = MediaFilterType.Whiten;
                break;
            case Lime:
                mediaFilterType = MediaFilterType.Lime;
                break;
            case Milk:
                mediaFilterType = MediaFilterType.Milk;
                break;
            case Mousse:
                mediaFilterType = MediaFilterType.Mousse;
                break;
            case JapStyle:
                mediaFilterType = MediaFilterType.JapStyle;
                break;
            case Nature:
                mediaFilterType = MediaFilterType.Nature;
                break;
            case CLEAN:
                mediaFilterType = MediaFilterType.CLEAN;
                break;
            case HEALTHY:
                mediaFilterType = MediaFilterType.HEALTHY;
                break;
            case SKINWHITEN:
                mediaFilterType = MediaFilterType.SKINWHITEN;
                break;
            case OLD:
                mediaFilterType = MediaFilterType.OLD;
                break;
            case BLACKWHITE:
                mediaFilterType = MediaFilterType.BLACKWHITE;
                break;

            // The numbered filters map one-to-one onto engine constants of the same name. A
            // FilterType constant added later without a matching case here would fall back to
            // NONE.
            case FILTER_TYPE_V_2_1:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_1;
                break;
            case FILTER_TYPE_V_2_2:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_2;
                break;
            case FILTER_TYPE_V_2_3:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_3;
                break;
            case FILTER_TYPE_V_2_4:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_4;
                break;
            case FILTER_TYPE_V_2_5:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_5;
                break;
            case FILTER_TYPE_V_2_6:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_6;
                break;
            case FILTER_TYPE_V_2_7:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_7;
                break;
            case FILTER_TYPE_V_2_8:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_8;
                break;
            case FILTER_TYPE_V_2_9:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_9;
                break;
            case FILTER_TYPE_V_2_10:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_10;
                break;
            case FILTER_TYPE_V_2_11:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_11;
                break;
            case FILTER_TYPE_V_2_12:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_12;
                break;
            case FILTER_TYPE_V_2_13:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_13;
                break;
            case FILTER_TYPE_V_2_14:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_14;
                break;
            case FILTER_TYPE_V_2_15:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_15;
                break;
            case FILTER_TYPE_V_2_16:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_16;
                break;
            case FILTER_TYPE_V_2_17:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_17;
                break;
            case FILTER_TYPE_V_2_18:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_18;
                break;
            case FILTER_TYPE_V_2_19:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_19;
                break;
            case FILTER_TYPE_V_2_20:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_20;
                break;
            case FILTER_TYPE_V_2_21:
                mediaFilterType = MediaFilterType.FILTER_TYPE_V_2_21;
                break;
        }

        // The engine is always called, even when no case matched, so an unmapped type sends NONE
        // instead of leaving the previous filter in place.
        mCloudLive.setFilterType(mediaFilterType);
    }

    @Override
    public void setGraphEQGains(float[] gains) {
        mCloudLive.setGraphEQGains(gains);
    }

    @Override
    public void setGraphEQON(boolean on) {
        mCloudLive.setGraphEQON(on);
    }

    /**
     * Both headphone-related flags are ints, not booleans, and are forwarded without conversion.
     */
    @Override
    public void setHeadBackOn(int on) {
        mCloudLive.setHeadBackOn(on);
    }

    @Override
    public void setHeadphoneOn(int on) {
        mCloudLive.setHeadphoneOn(on);
    }

    @Override
    public void setHorizontalFlip(boolean flip) {
        mCloudLive.setHorizontalFlip(flip);
    }

    /**
     * These network tuning values (lag ratio and time, minimum audio and video bandwidth) are
     * plain ints passed through, with no defaults or bounds applied here.
     */
    @Override
    public void setLagWorseRatio(int lagWorseRatio) {
        mCloudLive.setLagWorseRatio(lagWorseRatio);
    }

    @Override
    public void setLagWorseTime(int lagWorseTime) {
        mCloudLive.setLagWorseTime(lagWorseTime);
    }

    @Override
    public void setLogOutput(int logOutput) {
        mCloudLive.setLogOutput(logOutput);
    }

    @Override
    public void setMinAudioBandWidth(int minAudioBandWidth) {
        mCloudLive.setMinAudioBandWidth(minAudioBandWidth);
    }

    @Override
    public void setMinVideoBandWidth(int minVideoBandWidth) {
        mCloudLive.setMinVideoBandWidth(minVideoBandWidth);
    }

    @Override
    public void setMotionSticker(String directory, String name) {
        mCloudLive.setMotionSticker(directory, name);
    }

    /**
     * The file path and channel go to the engine unchanged. Recording itself starts only with
     * startMp4Record.
     */
    @Override
    public void setMp4UrlPath(String filepath, int channel) {
        mCloudLive.setMp4UrlPath(filepath, channel);
    }

    @Override
    public void setMusicMode(int mode) {
        mCloudLive.setMusicMode(mode);
    }

    @Override
    public void setMusicOutInfo(int musicChannel, int rate) {
        mCloudLive.setMusicOutInfo(musicChannel, rate);
    }

    @Override
    public void setMusicPitch(int mode) {
        mCloudLive.setMusicPitch(mode);
    }

    @Override
    public void setMusicVolume(float musicVolume) {
        mCloudLive.setMusicVolume(musicVolume);
    }

    @Override
    public void setNeBeautyEnable(boolean on) {
        mCloudLive.setNeBeautyEnable(on);
    }

    /**
     * Created lazily on the first registration. It maps each caller listener to the engine-side
     * adapter built for it, because unregistering needs that exact adapter object, not the
     * caller's listener. Keys are matched by equals and hashCode, and HashMap also accepts a null
     * key.
     */
    private Map<EventNotifyListener, CloudMusicLive.OnEventNotifyListener> mListenerMap;

    /**
     * Every call builds a new adapter and registers it through the static CloudMusicLive method,
     * so registration is engine-wide and not tied to mCloudLive.
     */
    @Override
    public void setOnEventNotifyListener(final EventNotifyListener listener) {
        if (mListenerMap == null) {
            mListenerMap = new HashMap<>();
        }

        // The anonymous adapter captures the final listener parameter and forwards each event's
        // type, two int arguments and message object unchanged.
        CloudMusicLive.OnEventNotifyListener onEventNotifyListener = new CloudMusicLive.OnEventNotifyListener() {
            @Override
            public void onEventNotify(int type, int arg1, int arg2, Object message) {
                // A null listener can be registered. Its adapter then drops every event, and it
                // can still be removed later with unsetEventNotifyListener(null), since HashMap
                // stores null keys.
                if (listener != null) {
                    listener.onEventNotify(type, arg1, arg2, message);
                }
            }
        };

        // Registration happens before the map update, so if the static call throws, the map is
        // left unchanged.
        CloudMusicLive.setOnEventNotifyListener(onEventNotifyListener);
        // Registering the same listener twice overwrites its entry. The map then holds only the
        // newest adapter, and only that one can be removed through unsetEventNotifyListener.
        mListenerMap.put(listener, onEventNotifyListener);
    }

    @Override
    public void setParametricEQFilterParams(int channel, int mode, float gain, float q, float freq, boolean on) {
        mCloudLive.setParametricEQFilterParams(channel, mode, gain, q, freq, on);
    }

    @Override
    public void setParametricEQGain(float gain) {
        mCloudLive.setParametricEQGain(gain);
    }

    @Override
    public void setParametricEQON(boolean on) {
        mCloudLive.setParametricEQON(on);
    }

    /**
     * The pitch is a double forwarded as is. Enabling or disabling the effect is a separate call,
     * setPitchChangerON.
     */
    @Override
    public void setPitch(double pitch) {
        mCloudLive.setPitch(pitch);
    }

    @Override
    public void setPitchChangerON(boolean on) {
        mCloudLive.setPitchChangerON(on);
    }

    /**
     * The boolean parameter named threshold is forwarded as the engine's on/off flag.
     */
    @Override
    public void setPostCompressorON(boolean threshold) {
        mCloudLive.setPostCompressorON(threshold);
    }

    /**
     * All seven values pass through in declared order, with delayTime between releaseTime and
     * rangeRatio.
     */
    @Override
    public void setPostCompressorParams(float gain, float threshold, float attackTime, float releaseTime, float delayTime, float rangeRatio, float dry) {
        mCloudLive.setPostCompressorParams(gain, threshold, attackTime, releaseTime, delayTime, rangeRatio, dry);
    }

    /**
     * Calls the static CloudMusicLive.setPreload, so the setting applies at class level and not
     * just to the wrapped instance.
     */
    @Override
    public void setPreload(boolean enable) {
        CloudMusicLive.setPreload(enable);
    }

    /**
     * Each reverb setter forwards its arguments in declared order. The snake_case names mirror the
     * engine's parameters, and setReverbON and setReverbTCEnable switch the effect parts on or off
     * separately.
     */
    @Override
    public void setReverbERParams(boolean on, int type, float mode, float room_size) {
        mCloudLive.setReverbERParams(on, type, mode, room_size);
    }

    /**
     * frequency, q and on are ints here, while threshold, dry and rear are floats, matching the
     * engine signature one-to-one.
     */
    @Override
    public void setReverbFilterParams(int frequency, int q, int on, float threshold, float dry, float rear) {
        mCloudLive.setReverbFilterParams(frequency, q, on, threshold, dry, rear);
    }

    @Override
    public void setReverbInputLevelParams(float predelay, float relax_time) {
        mCloudLive.setReverbInputLevelParams(predelay, relax_time);
    }

    @Override
    public void setReverbLevelParams(float low, float high, float hf, float hi) {
        mCloudLive.setReverbLevelParams(low, high, hf, hi);
    }

    @Override
    public void setReverbON(boolean reverb_on) {
        mCloudLive.setReverbON(reverb_on);
    }

    @Override
    public void setReverbOutputLevelParams(float low, float high, float band) {
        mCloudLive.setReverbOutputLevelParams(low, high, band);

    }

    @Override
    public void setReverbParams(float dry, float wet, float low, float high, float room, int predelay, float relax_time, float feedback_db) {
        mCloudLive.setReverbParams(dry, wet, low, high, room, predelay, relax_time, feedback_db);
    }

    @Override
    public void setReverbTCEnable(boolean reverb_ER_on) {
        mCloudLive.setReverbTCEnable(reverb_ER_on);
    }

    @Override
    public void setRobotParams(int frequency) {
        mCloudLive.setRobotParams(frequency);
    }

    /**
     * The robot effect's frequency is set through setRobotParams, and this call only toggles it.
     */
    @Override
    public void setRobotizationON(boolean robot_on) {
        mCloudLive.setRobotizationON(robot_on);
    }

    /**
     * Returns the engine's integer result for the RTMP path and mode. startLiveStreaming below
     * likewise returns the engine's status unchanged.
     */
    @Override
    public int setRtmpUrlPath(String path, int mode) {
        return mCloudLive.setRtmpUrlPath(path, mode);
    }

    @Override
    public void setShotAudio(boolean should) {
        mCloudLive.setShotAudio(should);
    }

    @Override
    public void setShrinkFaceLevel(float level) {
        mCloudLive.setShrinkFaceLevel(level);
    }

    @Override
    public void setSmallNoseLevel(float level) {
        mCloudLive.setSmallNoseLevel(level);
    }

    @Override
    public void setSmoothLevel(float level) {
        mCloudLive.setSmoothLevel(level);
    }

    @Override
    public void setSrcVideoWxH(int videoWidth, int videoHeight) {
        mCloudLive.setSrcVideoWxH(videoWidth, videoHeight);
    }

    @Override
    public void setThinFaceLevel(float level) {
        mCloudLive.setThinFaceLevel(level);
    }

    /**
     * The hardware flag is passed unchanged, so choosing between hardware and software codec is
     * left entirely to the engine.
     */
    @Override
    public void setVideoCodecHW(boolean hardware) {
        mCloudLive.setVideoCodecHW(hardware);
    }

    /**
     * Frame rate and bitrate are set together in one call. setAutoBitrateReduce separately allows
     * the engine to lower the bitrate.
     */
    @Override
    public void setVideoFpsBitrate(int fps, int bitrate) {
        mCloudLive.setVideoFpsBitrate(fps, bitrate);
    }

    @Override
    public void setVoiceCallBackEnable(boolean on) {
        mCloudLive.setVoiceCallBackEnable(on);
    }

    @Override
    public void setVoiceOffset(int offset) {
        mCloudLive.setVoiceOffset(offset);
    }

    @Override
    public void setVoiceVolume(float voiceVolume) {
        mCloudLive.setVoiceVolume(voiceVolume);
    }

    @Override
    public void setWhiteLevel(float level) {
        mCloudLive.setWhiteLevel(level);
    }

    @Override
    public void setWhitenTeethLevel(float level) {
        mCloudLive.setWhitenTeethLevel(level);
    }

    @Override
    public void setZoomRatio(int ratio) {
        mCloudLive.setZoomRatio(ratio);
    }

    /**
     * The int argument is named isHide and forwarded as is. Any meaning beyond that comes from the
     * engine.
     */
    @Override
    public void showBitmap(int isHide) {
        mCloudLive.showBitmap(isHide);
    }

    @Override
    public void startAudioListener() {
        mCloudLive.startAudioListener();
    }

    /**
     * This overload takes a file path. The one further down takes a Bitmap, and both end with
     * stopImageRecord.
     */
    @Override
    public void startImageRecord(String path) {
        mCloudLive.startImageRecord(path);
    }

    @Override
    public int startLiveStreaming() {
        return mCloudLive.startLiveStreaming();
    }

    /**
     * Returns the engine's status code. stopMp4Record, pauseMp4Record and resumeMp4Record are the
     * matching forwarded calls.
     */
    @Override
    public int startMp4Record() {
        return mCloudLive.startMp4Record();
    }

    @Override
    public void startMusicPlay() {
        mCloudLive.startMusicPlay();
    }

    /**
     * The bitrate, rate and URL for the speed probe are forwarded unchanged, and stopProbe ends
     * it.
     */
    @Override
    public void startProbeSpeed(int bitrate, int rate, String url) {
        mCloudLive.startProbeSpeed(bitrate, rate, url);
    }

    /**
     * The request code and Intent pass to the engine unchanged. requestShotService and
     * stopShotService are the neighbouring calls in this flow.
     */
    @Override
    public void startShortService(int code, Intent intent) {
        mCloudLive.startShortService(code, intent);
    }

    @Override
    public void startSoundPlay() {
        mCloudLive.startSoundPlay();
    }

    @Override
    public void stopAudioListener() {
        mCloudLive.stopAudioListener();
    }

    @Override
    public void stopImageRecord() {
        mCloudLive.stopImageRecord();
    }

    @Override
    public void stopLiveStreaming() {
        mCloudLive.stopLiveStreaming();
    }

    @Override
    public void stopMp4Record() {
        mCloudLive.stopMp4Record();
    }

    @Override
    public int stopMusicPlay() {
        return mCloudLive.stopMusicPlay();
    }

    @Override
    public void stopProbe() {
        mCloudLive.stopProbe();
    }

    @Override
    public void stopShotService() {
        mCloudLive.stopShotService();
    }

    /**
     * A single forwarded call. The wrapper does not track which camera is active.
     */
    @Override
    public void switchCamera() {
        mCloudLive.switchCamera();
    }

    /**
     * Does nothing unless this instance registered the listener. Otherwise it unregisters the
     * stored adapter through the static engine method and then drops the map entry, so the same
     * listener can be registered again later.
     */
    @Override
    public void unsetEventNotifyListener(EventNotifyListener listener){
        if (mListenerMap != null && mListenerMap.containsKey(listener)) {
            CloudMusicLive.unsetEventNotifyListener(mListenerMap.get(listener));
            mListenerMap.remove(listener);
        }
    }

    /**
     * The Bitmap overload of startImageRecord forwards the bitmap reference to the engine.
     */
    @Override
    public void startImageRecord(Bitmap bitmap) {
        mCloudLive.startImageRecord(bitmap);
    }

    @Override
    public void captureFrame(FrameCallback frameCallback) {

    }
}
