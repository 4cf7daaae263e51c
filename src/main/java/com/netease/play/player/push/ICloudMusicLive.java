/*
 * Declares the contract for a live push engine: RTMP streaming, MP4 and image recording,
 * background music mixing, voice effects such as reverb, delay, compressor and EQ, beauty and face
 * filters, camera control and bitmap overlays. Callers register an EventNotifyListener, and the
 * engine reports events as int codes. The ENotify constants below name those codes, which fit the
 * listener's int type argument. The interface holds no state of its own, so any required call
 * order is left to the implementation.
 */
package com.netease.play.player.push;

import android.content.Intent;
import android.graphics.Bitmap;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.media.record.widget.MediaCameraView;

/**
 * Fields declared in an interface are implicitly public static final, so every code below is a
 * compile-time constant shared by all implementations.
 */
public interface ICloudMusicLive extends INoProguard {

    /**
     * Codes are neither contiguous nor in declaration order (10, 12, 19 and 21 are unused, and 51
     * is declared before 50 and 52), so compare against the named constants rather than relying on
     * ranges or position.
     */
    int ENotifyLiveNone = 0;
    int ENotifyRtmpConnect_OK = 1;
    int ENotifyRtmpConnect_Failt = 2;//服务器地址连不上
    int ENotifyRtmpConnect_Error = 3;//连接流地址失败
    int ENotifyRtmp_Disconnected = 4;//直播过程中流断掉
    int ENotifyRtmp_AudioBitrate = 5;//音频bitrate调整通知
    int ENotifyRtmp_VideoBitrate = 6;//视频bitrate调整通知
    int ENotifyRtmpConnect_Retry = 7;//重连
    int ENotifyRtmpConnectStatus = 8;//断开重连中的连接状态改变
    int ENotifyRtmpBadConnected = 9;	  //网络连接质量差


    int ENotifyRecord_FILEFINSH_OK = 11;  //音视频录制完毕，输出文件
    int ENotifyRecord_FILESTARTED_OK = 13; //音视频开始录制


    int ENotifyMusicFILEOPEN_OK = 14;    //声音文件打开
    int ENotifyMusicFILEOPEN_FAIL = 15;    //声音文件打开失败
    int ENotifyMusicStart = 16;    //播放声音开始
    int ENotifyMusicEnd = 17;    //播放声音结束


    int ENotifyStartLive_FAIL = 18;    //开始直播失败
    int ENotifyRtmpBadNetWork = 20;    //网络堵塞

    int ENotifyProbeBandInfo = 22; //探测带宽单位 bps
    int ENotifyProbeErroInfo = 23; //探测错误码

    int ENotifyVoiceCallBack = 30;

    int ENotifyCameraError = 36;    //camera error
    int ENotifyAudioRecordError = 37;    //audio record error
    int ENotifyReconnected = 51;    //重连成功

    int ENotifyRtmpStartInfo = 50; //推流已开始
    int ENotifyTime10sInfo = 52; //已推流十秒
    int ENotifyFeedbackInfo = 60; //日志输出
    /**
     * At -1 this sentinel cannot collide with any of the non-negative codes above.
     */
    int INVALIDE_LIVE_TYPE = -1;


    //EMUSIC_PLAY_TYPE
    int EMUSIC_NORMAL = 0;
    /**
     * EMUSIC_NORMAL (0) and EMUSIC_ONLY (1) form a separate value set, so 1 here and
     * ENotifyRtmpConnect_OK (also 1) mean different things depending on which parameter carries
     * them.
     */
    int EMUSIC_ONLY = 1;

    /**
     * Enum ordinals follow declaration order: NONE is 0, BLACKWHITE is 11, FILTER_TYPE_V_2_1 is 12
     * and FILTER_TYPE_V_2_21 is 32, so inserting a constant anywhere but the end shifts the
     * ordinal of every later one.
     */
    enum FilterType {
        // 没有滤镜效果
        NONE,
        // 美白
        Whiten,
        Lime,
        Milk,
        Mousse,
        JapStyle,
        // 自然
        Nature,
        //清爽
        CLEAN,
        // 健康
        HEALTHY,
        // 肤白
        SKINWHITEN,
        //老照片
        OLD,
        //黑白
        BLACKWHITE,
        /*新增的滤镜种类占位*/
        FILTER_TYPE_V_2_1,
        FILTER_TYPE_V_2_2,
        FILTER_TYPE_V_2_3,
        FILTER_TYPE_V_2_4,
        FILTER_TYPE_V_2_5,
        FILTER_TYPE_V_2_6,
        FILTER_TYPE_V_2_7,
        FILTER_TYPE_V_2_8,
        FILTER_TYPE_V_2_9,
        FILTER_TYPE_V_2_10,
        FILTER_TYPE_V_2_11,
        FILTER_TYPE_V_2_12,
        FILTER_TYPE_V_2_13,
        FILTER_TYPE_V_2_14,
        FILTER_TYPE_V_2_15,
        FILTER_TYPE_V_2_16,
        FILTER_TYPE_V_2_17,
        FILTER_TYPE_V_2_18,
        FILTER_TYPE_V_2_19,
        FILTER_TYPE_V_2_20,
        FILTER_TYPE_V_2_21
    }

    /**
     * A single callback receives every event; param1 and param2 carry event-specific extras, and
     * because param2 is an Object a listener has to check or cast it according to type.
     */
    interface EventNotifyListener {
        /**
         * @param type   事件类型
         * @param status 事件状态
         */
        void onEventNotify(int type, int status, int param1, Object param2);
    }


    /**
     * Declares no methods, so it serves only as the parameter type of captureFrame.
     */
    interface FrameCallback {
    }

    /**
     * Pairs with unsetEventNotifyListener, which takes the listener to remove as its argument.
     */
    void setOnEventNotifyListener(EventNotifyListener listener);

    void unsetEventNotifyListener(EventNotifyListener listener);

    int setRtmpUrlPath(String url, int streamType);

    void setMp4UrlPath(String url, int mWidth);

    /**
     * Starting returns an int while stopLiveStreaming returns nothing, so only the start step
     * reports a result to the caller.
     */
    int startLiveStreaming();

    void stopLiveStreaming();

    void destroy();

    void resetListener();

    void setShotAudio(boolean isShotAudio);

    void switchCamera();

    void requestShotService();

    void resetEffect();

    void setFilterType(FilterType filterType);

    void setFilterLevel(float level);

    void setSmoothLevel(float smoothLevel);

    void setWhiteLevel(float whiteLevel);

    void setEnLargeEyeLevel(float enLargeEyeLevel);

    void setShrinkFaceLevel(float shrinkFaceLevel);

    void setSrcVideoWxH(int width, int height);

    void setDstVideoWxH(int width, int height);

    void setVideoFpsBitrate(int fps, int bitrate);

    void setVideoCodecHW(boolean bHW);

    void setAutoBitrateReduce(boolean bAutoReduce);

    void setMinVideoBandWidth(int minVideoBandWidth);

    void setMinAudioBandWidth(int minAudioBandWidth);

    /**
     * These four audio listener calls form a start, stop, pause and resume set, unlike the enable
     * setters further down that take long or int values instead of booleans.
     */
    void startAudioListener();

    void stopAudioListener();

    void pauseAudioListener();

    void resumeAudioListener();

    void setAudioListener(long audioListenerEnable);

    void setAudioLive(int audioLiveEnable);

    void setAudioRecordListener(long audioRecordEnable);

    void setAudioPlayerListener(long audioPlayerEnable);

    void setAudioInfo(int sampleRate, int channel, int codeRate);

    /**
     * Probing takes its settings as plain ints and a domain string; stopProbe ends it with no
     * arguments.
     */
    void startProbeSpeed(int autoUpResolution, int maxUpSpeed, String diagnosisDomain);

    void stopProbe();

    /**
     * Image recording has two start overloads, one taking a file path and one taking a Bitmap, and
     * it shares pause, resume and stop with no arguments.
     */
    void pauseImageRecord();

    void startImageRecord(String path);

    void startImageRecord(Bitmap bitmap);

    void resumeImageRecord();

    void stopImageRecord();

    void pauseMp4Record();

    /**
     * Of the MP4 recording calls, only this start returns an int; pause, resume and stop return
     * nothing.
     */
    int startMp4Record();

    void resumeMp4Record();

    void stopMp4Record();

    void startShortService(int notifyId, Intent notification);

    void stopShotService();

    /**
     * Several music calls return int, while the duration and play time getters return long,
     * matching the long argument of seekMusicTime.
     */
    int addMusic(String musicPath, int musicType);

    int removeMusic();

    int pauseMusicPlay();

    int resumeMusicPlay();

    int stopMusicPlay();

    long getMusicDuration();

    long getMusicPlayTime();

    float getMusicVolume();

    int seekMusicTime(long time);

    /**
     * The caller supplies the buffer and its length; the int result is the only output besides the
     * filled buffer.
     */
    int getMusicRecordData(byte[] buffer, int length, long time);

    int getVoiceData(byte[] buffer, int flags);

    void setExternalMicData(byte[] buffer, int length, int sampleRate, int channel);

    void setMusicMode(int flag);

    float getVoiceVolume();

    void setVoiceVolume(float volume);

    int addSoundEffect(String jsonPath, int seekTime);

    void setMusicVolume(float volume);

    void startSoundPlay();

    void setVoiceOffset(int offset);

    int getCurrentVolumeDB();

    int getExposureCompensation();

    void setExposureCompensation(int compensation);

    int getMinExposureCompensation();

    int getMaxExposureCompensation();

    void setMotionSticker(String path, String key);

    void probeUrl(String url);

    void setHeadphoneOn(int on);

    void setHeadBackOn(int on);

    int getMusicPitch();

    void setPitch(double pitch);

    void setPreload(boolean bPreLoad);

    void setCryptoSessionKey(String key);

    void setWhitenTeethLevel(float whitenTeethLevel);

    void setSmallNoseLevel(float smallNoseLevel);

    void setEyesDistanceLevel(float eyesDistanceLevel);

    void setFaceJawLevel(float faceJawLevel);

    void setThinFaceLevel(float mThinFaceLevel);

    void setBrightEyeLevel(float brightEyeLevel);

    /**
     * These getters mirror the face setters above one for one, each returning a float.
     */
    float getWhitenTeethLevel();

    float getSmallNoseLevel();

    float getEyesDistanceLevel();

    float getFaceJawLevel();

    float getThinFaceLevel();

    float getBrightEyeLevel();

    void setNeBeautyEnable(boolean neBeautyEnable);

    boolean getNeBeautyEnable();

    void setVoiceCallBackEnable(boolean bEnable);

    void captureFrame(FrameCallback callback);

    void setHorizontalFlip(boolean isHorizontalFlip);

    boolean getHorizontalFlip();

    void setMusicPitch(int pitch);

    void setZoomRatio(int zoomRatio);

    void setLagWorseTime(int lag_time);

    void setLagWorseRatio(int nRatio);

    int getMusicPlaybackData(byte[] buffer, int iLength, long timeStampInByteTime);

    /**
     * The public modifier is redundant, because interface methods are implicitly public and
     * abstract just like the unmarked ones.
     */
    public void setMusicOutInfo(int nSampleRate, int nChannel);

    void setDelayON(boolean isDelayON);

    void setDelayParams(float delay_ms, float decay_rate, float feedback_rate, float wetness_level);

    void setReverbON(boolean isReverbON);

    void setReverbParams(float reverb_time, float reverb_high_factor, float diffusion, float density, float low_freq, int bandwidth_freq, float room_size, float wetness_level);

    void setReverbERParams(boolean early_reverb_enable, int early_room_size, float early_wetness_level, float early_decay);

    void setReverbLevelParams(float attack_time, float release_time, float noise_gate_threshold, float max_gain);

    void setReverbFilterParams(int parametric_eq_quantity_exp, int cut_on_freq, int cut_off_freq, float resonance, float flter_shape, float filter_slope);

    void setReverbInputLevelParams(float input_level, float featured_channel_attenuation);

    void setReverbOutputLevelParams(float high_freq_damping, float output_level, float returned_level);

    void setReverbTCEnable(boolean isEnable);

    /**
     * Effects here follow an on/off switch plus parameter setter pattern: FIR, compressor,
     * robotization, graph EQ, parametric EQ and post compressor.
     */
    void setFIRON(boolean bFIRON);

    void setFIRImpulse(byte[] floatArrayOfCoef2Bytes);

    void setCompressorON(boolean isON);

    void setCompressorParams(float attack_time, float release_time, float peak_reduction, float lookahead_time, float hold_time, float isHardKnee, float knee_width);

    void setRobotizationON(boolean isON);

    void setRobotParams(int bImprovedQuality);

    void setPitchChangerON(boolean isON);

    void setGraphEQON(boolean isON);

    void setGraphEQGains(float[] floatArrayOfCoef6Bytes);

    /**
     * setBitmapRect, showBitmap, hideBitmap and deleteBitmap each take an int id, the same type
     * this method returns.
     */
    int setBitmap(Bitmap bitmap);

    int setBitmapRect(int id, float startX, float startY, float endX, float endY);

    void showBitmap(int id);

    void hideBitmap(int id);

    void deleteBitmap(int id);

    void setParametricEQON(boolean isON);

    void setParametricEQGain(float gain);

    /**
     * Each parametric EQ band is addressed by an int id and carries its own on/off flag, separate
     * from the global switch in setParametricEQON.
     */
    void setParametricEQFilterParams(int id, int cut_off_freq, float width_factor, float gain, float frequency, boolean isON);

    void setPostCompressorON(boolean isON);

    void setPostCompressorParams(float attack_time, float release_time, float threshold_level, float gain, float knee, float ratio, float lookahead_in_ms);

    boolean isRecording();

    void startMusicPlay();

    public int setExMusic(int music_type);

    public int addMusicEx(String musicPath, int currWord);

    public void setLogOutput(int level);

    public float getWhiteLevel();

    public float getSmoothLevel();

    public float getShrinkFaceLevel();

    public float getEnLargeEyeLevel();

    public MediaCameraView getCameraView();

}
