/*
 * Static bridge to a native live-media engine: the static initializer loads the native libraries,
 * create builds a native instance whose handle is kept in MediaLiveContext, and release frees it.
 * Most members are raw native declarations. The Java wrappers at the end first check that the
 * handle is non-zero, then record the settings in MediaParams fields and forward them to the
 * matching native setter. Calls therefore follow the order load, create, configure, release; after
 * a failed load or a release, the guarded wrappers do nothing.
 */
package com.netease.cloudmusic.media.live;

import android.util.Log;

import com.netease.cloudmusic.media.record.utils.MediaParams;

public class MediaLiveClient {

    /**
     * create stores the returned handle in MediaLiveContext, and zero is treated below as meaning
     * no native instance.
     */
    public static native long nativeCreate(Object obj);

    /**
     * release reaches this only while MediaLiveContext is non-zero, and clears the handle
     * afterwards.
     */
    public static native void nativeRelease();

    public static native int openRec();

    public static native void setVoiceOffset(int nIndex);

    public static native void setVoiceVolume(float value);

    public static native float getVoiceVolume();

    public static native void setVoiceCallBackEnable(int MaxCount);

    public static native int getVoiceData(byte[] byData, int len);

    public static native int closeRec();

    public static native int startRec();

    public static native int stopRec();

    public static native void pauseAudioListener();

    public static native void resumeAudioListener();

    public static native int resetRec();

    public static native int addAudioData(byte[] amrAudioData, int len, long pts);

    public static native void setExternalMicData(byte[] data, int byteLen, int sampleRate, int channelCount);

    public static native int setMusicTimeRange(long nStartTime, long nEndTime);

    public static native int startMusicPlay();

    public static native int stopMusicPlay();

    public static native int pauseMusicPlay();

    public static native int resumeMusicPlay();

    public static native int readPixelPbo(int nIndex, int textureId, long pts);

    public static native void setBassTrebleON(boolean on);

    public static native void setBassTrebleParams(float bass, float treble);

    public static native void setGraphEQGains(float[] gains);

    public static native void setGraphEQON(boolean on);

    public static native void setParametricEQFilterParams(int band, int filterType, float frequency, float q, float gain, boolean on);

    public static native void setParametricEQGain(float gain);

    public static native void setParametricEQON(boolean on);

    public static native void setFIRImpulse(byte[] impulse);

    public static native void setFIRON(boolean on);

    public static native void setReverbFilterParams(int band, int type, int filterType, float frequency, float gain, float q);

    public static native void setReverbInputLevelParams(float directLeft, float directRight);

    public static native void setReverbLevelParams(float earlyReflectionLevel, float lateReverbLevel, float earlyReflectionDelay, float lateReverbDelay);

    public static native void setReverbON(boolean on);

    public static native void setReverbOutputLevelParams(float outDry, float outLeft, float outRight);

    public static native void setReverbParams(float dryLevel, float wetLevel, float delay, float decay, float size, int earlyReflection, float spread, float tail);

    public static native void SetCryptoSessionKey(String key);

    public static native float getMusicVolume();

    public static native void setMusicVolume(float value);

    public static native int startSoundPlay();

    public static native int addVideoData_RGBA(byte[] buff, int len, int width, int nHeight, int rotationDegree, long pts);

    public static native int addVideoData_new(byte[] buff, int len, int width, int nHeight, int mirror, int rotationDegree, int rgbaOrBgra, int bufferType, int extraFlag, long ts);

    public static native int addVideoData(byte[] amrAudioData, int len, int videoType, int mode, long nPts);

    public static native int addVideoPacket(byte[] amrAudioData, int len, int type, long nPts);

    /**
     * Reached through setDstVideoWxH, which first copies the size into MediaParams.
     */
    public static native void nativeSetDstVideoWxH(int width, int height);

    public static native void nativeSetSrcVideoWxH(int width, int height);

    /**
     * Reached through setVideoFpsBitrate, which records both values in MediaParams.
     */
    public static native void nativeSetVideoFpsBitrate(int fps, int bitrate);

    /**
     * Reached through setVideoCodecHW, which records the type as MediaParams.aVideoHW.
     */
    public static native void nativeSetVideoEncType(int enc);

    public static native void nativeChangeBitrate(int bitrate);

    public static native int startMp4Rec();

    public static native int pauseMp4Rec();

    public static native int resumeMp4Rec();

    public static native int stopMp4Rec();

    public static native void setMusicPitch(int pitch);

    public static native void setMusicMode(int mode);

    public static native int addMusic(String path, int loopcount, byte[] rgba, int nLen);

    public static native int addSoundEffect(String path, int loopcount, byte[] rgba, int nLen);

    public static native int addAudioConfig(byte[] byData, int id);

    public static native int addMusicEx(String path, int loopcount, byte[] rgba, int nLen);

    public static native int nativegetCurrentVolumeDB();

    public static native void setPitch(double value);

    public static native void setCompressorON(boolean on);

    public static native void setCompressorParams(float ratio, float knee, float threshold, float attackGain, float releaseGain);

    public static native void setDelayON(boolean on);

    public static native void setDelayParams(float volume, float feedback, float wetDry, float delayTime);

    public static native void setPostCompressorON(boolean on);

    public static native void setPostCompressorParams(float ratio, float limit, float threshold, float attackGain, float releaseGain, float thresholdVolume, float limitVolume);

    public static native void setPitchChangerON(boolean on);

    public static native void setReverbTCEnable(boolean on);

    public static native int nativeSetMp4VideoPath(String mp4Path, int flag);

    /**
     * setRtmpUrlPath calls this but returns its own status, so this result does not reach that
     * wrapper's caller.
     */
    public static native int nativeSetRtmpVideoPath(String rtmpPath, int mode);

    /**
     * setAudioInfo forwards dstRate here and records it as MediaParams.aBitrate.
     */
    public static native void nativeSetAudioInfo(int sampleRate, int nChanel, int dstRate);

    public static native void startAudioPlayerListener();

    public static native void stopAudioPlayerListener();

    public static native void startAudioListener();

    public static native void startAudioRecordListener();

    public static native void stopAudioListener();

    public static native void stopAudioRecordListener();

    public static native void setMinVideoBandWidth(int bandWidth);

    public static native void setMinAudioBandWidth(int bandWidth);

    public static native void setLagWorseTime(int time);

    public static native void setLagWorseRatio(int ratio);

    public static native void setHeadBackOn(int backValue);

    public static native int addGameAudioData(byte[] amrAudioData, int len, long pts);

    public static native void setMusicOutInfo(int sampleRate, int channelCount);

    public static native int addAudioPacket(byte[] amrAudioData, int len, long pts);

    public static native void setAudioRecordListener(long listener);

    public static native void setAudioListener(long listener);

    public static native void setAudioPlayerListener(long listener);

    /**
     * CloudMcdnProbe registers each query result with a non-null CDN type here, indexed by its
     * position in the full result list.
     */
    public static native void addProbeCDN(int nIndex, String url, String type);

    public static native void resetEffect();

    /**
     * CloudMcdnProbe passes the full result count here, untyped entries included, before
     * registering entries.
     */
    public static native void setCDNCount(int count);

    public static native void setReverbERParams(boolean reverbLeft, int reverbDirectLevel, float dryRight, float predelay);

    /**
     * CloudMcdnProbe.startProbeSpeed passes its ntype argument as nUrlNum.
     */
    public static native void startProbe(int nUrlNum, int nIndex, String mAppkey);

    public static native int cancelAddMusic();

    public static native int getMusicPitch();

    public static native void setRobotParams(int value);

    public static native void setRobotizationON(boolean on);

    public static native void stopProbe();

    public static native void setAudioLive(int mode);

    public static native long getMusicPlayTime();

    public static native int getMusicRecordData(byte[] byData, int len, long pts);

    public static native int setExMusic(int bExMusic);

    public static native int getMusicPlaybackData(byte[] byData, int len, long pts);

    public static native long getMusicDuration();

    public static native void setHeadphoneOn(int headphoneOn);

    public static native int readPixelFbo(int nIndex, long tex);

    public static native void nativeRGBAToI420(byte[] rgba, int width, int height, int stride, byte[] rgba_out);

    public static native int addVideoConfig(byte[] byData, int len, int type);

    public static native void setLogOutput(int level);

    /**
     * Handle of the native instance. It is 0 when create has not run, when the libraries failed to
     * load, or after release has cleared it. Being public and static, one handle is shared across
     * the process.
     */
    public static long MediaLiveContext = 0;

    public static int Beautify = 1;
    public static int Beautify_Level = 1;
    public static int ImageBase = 0;
    /**
     * Fixed string returned by getSDKVersion; it is not read from the native side.
     */
    private static String sdkVersion = "1.0.0.0";
    /**
     * Set to 1 by the static initializer when a library fails to load; create checks it before
     * touching native code.
     */
    public static int mLoadSoError = 0;
    private static String TAG = "MediaLiveClient";

    static {
        // Libraries load one by one in this order. If one throws, the ones after it are not
        // attempted and the earlier ones stay loaded. The class still initialises because the
        // error is caught.
        try {
            System.loadLibrary("necmMediaCommon");
            System.loadLibrary("necmAACEnc");
            System.loadLibrary("necmH264Enc");
            System.loadLibrary("necmMediaInfo");
            System.loadLibrary("necmMP3Dec");
            System.loadLibrary("necmAACDec");
            System.loadLibrary("caesar");
            System.loadLibrary("necmMediaLive");

        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            mLoadSoError = 1;
            Log.e(TAG, "System.loadLibrary failt");
        }
    }

    public static void create(Object obj) {
        Log.e(TAG, " create mLoadSoError:" + mLoadSoError);
        // With the libraries missing, nativeCreate would throw UnsatisfiedLinkError, so the handle
        // is left at 0 and every guarded wrapper becomes a no-op.
        if (mLoadSoError != 0){
            MediaLiveContext = 0;
            return;
        }

        // A second create replaces the stored handle without calling nativeRelease, so release
        // first if an instance exists.
        MediaLiveContext = nativeCreate(obj);
    }
    /**
     * Returns the same value as MediaLiveContext, 0 when no instance exists.
     */
    public static long getMediaEditContext(){
        return MediaLiveContext;
    }
    public static String getSDKVersion(){
        return sdkVersion;
    }
    public static void release() {
        // A repeated release returns here, so only the first call reaches nativeRelease.
        if (MediaLiveContext == 0){
            return;
        }
        nativeRelease();
        // Clearing the handle makes later guarded wrappers skip their native calls and lets create
        // build a new instance.
        MediaLiveContext = 0;
    }

    public static void setSrcVideoWxH(int width, int heigth){
        if (MediaLiveContext == 0){
            return;
        }
        Log.i(TAG,"setSrcVideoWxH width"+width + "height"+heigth);
        // Recorded only when a native instance exists, because the guard above returns first.
        MediaParams.preWidth = width;
        MediaParams.preHeight = heigth;
        nativeSetSrcVideoWxH(heigth,width);
    }

    public static void setBeautyLevel(int level){
        // Unlike the other setters, this one has no handle check and makes no native call; the
        // level is only kept in MediaParams.
        MediaParams.beautyLevel = level;
    }
    //目标分辨率
    public static void setDstVideoWxH(int width, int height){
        if (MediaLiveContext == 0){
            return;
        }
        MediaParams.videoWidth = width;
        MediaParams.videoHeight = height;
        nativeSetDstVideoWxH(width,height);
    }
    //视频帧率比特率
    public static void setVideoFpsBitrate(int frameRate, int bitrate){
        if (MediaLiveContext == 0){
            return;
        }
        MediaParams.frameRate = frameRate;
        MediaParams.videoBitrate = bitrate;
        nativeSetVideoFpsBitrate(frameRate,bitrate);
    }
    //视频编码类型
    public static void setVideoCodecHW(int nEncType){
        if (MediaLiveContext == 0){
            return;
        }
        MediaParams.aVideoHW = nEncType;
        nativeSetVideoEncType(nEncType);
    }
    //音频参数
    public static void setAudioInfo(int srcRate, int nChanel, int dstRate ){
        if (MediaLiveContext == 0){
            return;
        }
        MediaParams.sampleRate = srcRate;
        MediaParams.channel = nChanel;
        MediaParams.aBitrate= dstRate;
        nativeSetAudioInfo(srcRate,nChanel,dstRate);
    }

    //rtmp push url
    public static int setRtmpUrlPath(String inPath, int isNewPush){
        if (MediaLiveContext == 0){
            return -1;
        }
        // The URL is stored in MediaParams before the native call.
        MediaParams.rtmpPathUrl= inPath;;
        nativeSetRtmpVideoPath(inPath,isNewPush);
        // Returns 0 whenever a handle exists, whatever the native call reports; -1 means only that
        // no native instance exists.
        return 0;
    }

}
