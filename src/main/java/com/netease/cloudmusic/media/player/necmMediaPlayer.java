/*
 * Loads the player's native libraries in a static initializer and redeclares the base class's
 * instance native methods, so JNI binds them to this class while the inherited wrappers, calling
 * through virtual dispatch, reach these versions. Because the static block runs before any
 * instance of this class is constructed, mLoadSoError is already settled when the inherited
 * constructor decides whether to call nativeSetup. The static natives are redeclared as well, but
 * static methods are hidden rather than overridden, so each call uses the declaration of the class
 * it names.
 */
package com.netease.cloudmusic.media.player;

public class necmMediaPlayer extends neMediaPlayer
{
    private static final String TAG = "NECMMediaPlayer";
    /**
     * Hides the base static of the same signature; callers must write
     * necmMediaPlayer.nativeSetLogOpenSwitch to reach this binding, and the same holds for the
     * other statics here.
     */
    public static native void nativeSetLogOpenSwitch(int flag);
    public static native void nativeSetTimeOut(int timeout_s);
    /**
     * Declared only in this class, as is getCDNIpErrCount below; no Java method here calls either
     * one.
     */
    public static native void nativeAddCNameConfig(String cName);
    public static native boolean nativeCheckCacheCompleted(String url, int decodertype);
    public static native int nativeSaveCacheDataSource(String url, String cache, long cacheSize, long checkSize, int decodertype);
    public static native void nativeCongfigProxyServerByDomain(String host, int mode, String proxy, boolean http);
    public static native int getCDNIpErrCount(int decoderPlayer);


    /**
     * Overrides of the base natives: once constructed, an instance of this class routes each
     * inherited wrapper that uses one of them to these declarations.
     */
    @Override public native void nativeInitCDNIpCache(long player, int ipCacheCount);
    @Override public native void nativeAddCDNIp(long player, String cdnName, String ipString, float failRatio);
    @Override public native String nativeGetCurUrl(long player);
    @Override public native String nativeGetCurIP(long player);
    @Override public native void nativeSetCurUrl(long player, String url);
    @Override public native void nativePause(long player, boolean fadeout);
    @Override public native void nativeResume(long player, boolean fadein);
    @Override public native int nativePlay(long player);
    @Override public native void nativeRelease(long player);
    @Override public native void nativeStartCDN(long player, int accountIndex);
    @Override public native void nativeSetCacheFilePath(long player, String szFilePath);
    @Override public native void nativeSetMusicOutInfo(long player, int samplerate, int channel);
    @Override public native void nativeSetNextNDSInfo(long player);
    @Override public native int nativeSetPosition(long player, int msec, int mode);
    @Override public native int nativeStop(long player);
    @Override public native int nativeSetSurface(long player, Object surface);
    @Override public native void nativeSetHostMetadata(String mode);
    @Override public native int nativeSetDataSourceSync(long player, String path, int type);
    @Override public native int nativeSetDataSourceAsync(long player, String path, int type);
    @Override public native int nativeSetMediaDataSourceAsync(long player, IMediaDataSource dataSource, int type);

    @Override public native int nativeSetDataSourceWithCacheAsync(long player, String path, int type, String cache);
    @Override public native void nativeSetVolume(long player, int left, int right);
    @Override public native void nativeCongfigProxyServer(long player, String host, int mode, String proxy, boolean http);
    @Override public native void nativeSetPlayRange(long player, int start_time, int end_time);
    @Override public native void nativeSetDecoderType(long player, int type);
    @Override public native void nativeSetTimerStep(long player, int step);

    @Override public native int nativeGetCurFreqAndWave(long player, short[] freq, short[] wave, int num);
    @Override public native int nativeGetCurWave(long player, short[] wave, int num);
    @Override public native int nativeGetCurFreq(long player, short[] freq, int num);

    @Override public native int nativeBufferedPercent(long player);
    @Override public native int nativeDuration(long player);
    @Override public native int nativeGetPosition(long player);
    @Override public native int nativeGetCurrentVolumeDB(long player);
    @Override public native int nativeGetStatus(long player);
    @Override public native void nativeSetNetWorkchanged(long player, boolean isNetWorkChanged);
    @Override public native void nativeSetPlayRangeStart(long player, int start_time);
    @Override public native void nativeSetPlayRangeEnd(long player, int end_time);
    @Override public native void nativeSetReverbParams(long player, int type, float[] params);
    @Override public native void nativeSetReverbOutPutLevelParams(long player, float wetLevel, float dryLevel, float gain);
    @Override public native void nativeSetHeadPhoneOn(long player, int on);

    @Override public native int nativeSize(long player);
    @Override public native int nativeBufferedSize(long player);
    @Override public native int nativeBufferBandWidth(long player);
    @Override public native int nativeBufferBandPercent(long player);
    /**
     * Takes no handle, yet it is an instance method, so the inherited ReleaseCache reaches this
     * version through dispatch.
     */
    @Override public native void nativeReleaseCache();

    @Override public native int nativeAddMV(long player, String url, int decoderType, String cdnType);
    @Override public native void nativeExitMVLive(long player);
    @Override public native int nativeStartMVPlay(long player);
    @Override public native void nativeStopMVPlay(long player);
    @Override public native void nativePauseMVPlay(long player);
    @Override public native void nativeResumeMVPlay(long player);
    @Override public native void nativeSetSessionKeyandUserID(long player, String sessionKey, String userID);

    @Override public native void nativeSetAudioEffectLowDelay(long player, boolean enable);
    @Override public native void nativeSetMicVoiceVolume(long player, float Volume);
    @Override public native void nativeSetAccompaniment(long player, int hasAccompaniment);
    @Override public native void nativeSetAccompanimentVolume(long player, float Volume);
    @Override public native void nativeSetCDNType(long player, String cdnType, String cdnName);
    @Override public native void nativeUninitCDN(long player);
    @Override public native void nativeSwitchToAccompaniment(long player, int decoder);

    /**
     * The extra short[] parameter makes this an overload, not an override. The inherited
     * setWaveOutputEnable still calls the base two-argument native.
     */
    public native int nativeSetWaveOutputEnable(long player, short[] wave, boolean waveOutputOrNot);
    /**
     * The inherited constructor's call to nativeSetup dispatches here, but only when mLoadSoError
     * is 0.
     */
    @Override public native void nativeSetup(Object weak_this, int max_convert_samplerate);

    @Override public native int nativeGetMVAuidoPlaybackData(long player, byte[] buffer, int size, long timeout);
    @Override public native int nativeGetMVVideoData(long player, byte[] buffer, int size, long timeout);
    @Override public native int nativeGetMicRecordData(long player, byte[] buffer, int size, long timeout);
    /**
     * Base natives with no redeclaration, namely nativeGetMvAVTime, nativeMvAudioSkip and the
     * two-argument nativeSetWaveOutputEnable, stay bound to the base class even on instances of
     * this class.
     */
    @Override public native int nativeGetMVParam(long player, int type);
    static {
        // Cleared before the attempt so the flag reflects only this load.
        mLoadSoError = 0;
        try {
            // The libraries load in this fixed order. The first one that fails jumps to the catch
            // block, and the libraries after it are not loaded.
            System.loadLibrary("caesar");
            System.loadLibrary("necmMediaCommon");
            System.loadLibrary("necmMP3Dec");
            System.loadLibrary("necmAACDec");
            System.loadLibrary("necmH264Dec");
            System.loadLibrary("necmMediaCodecJDec");
            System.loadLibrary("necmMediaInfo");
            System.loadLibrary("neaudioeffects");
            System.loadLibrary("necmMediaPlayer");
        }
        catch (UnsatisfiedLinkError e)
        {
            // Only UnsatisfiedLinkError is caught; after printing the trace, the flag is set to 1
            // and class initialization still completes, so instances can be created but skip
            // nativeSetup and report unavailable.
            e.printStackTrace();
            mLoadSoError = 1;
        }
    }
}
