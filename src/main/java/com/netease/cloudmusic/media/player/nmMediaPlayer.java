/*
 * Links the player's abstract native hooks to JNI code in four shared libraries, which are loaded
 * once when the class is first initialized. A load failure is caught and recorded in the inherited
 * mLoadSoError flag instead of being thrown, so code that uses this class should check that flag
 * before calling any native method. Most instance methods take a long handle as their first
 * argument, while nativeSetup takes an object and a mask instead.
 */
package com.netease.cloudmusic.media.player;

public class nmMediaPlayer extends neMediaPlayer {
    static {
        // Reset first so the flag reflects only this load attempt: 0 after a full load, 1 after
        // any failure.
        mLoadSoError = 0;
        // Libraries load in the order listed; if one throws, the rest are skipped because control
        // jumps straight to the catch.
        try {
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("nmMediaCommon");
            System.loadLibrary("nmMediaInfo");
            System.loadLibrary("nmMediaPlayer");
        } catch (java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
            // Once this is set, calling any native method here throws UnsatisfiedLinkError,
            // because no implementation was bound.
            mLoadSoError = 1;
        }
    }

    private static final String TAG = "NMMediaPlayer";

    @Override
    public native void  nativeSetup(Object weak_this, int usedMask);
    @Override
    public native int   nativeSetDataSourceSync(long obj, String path_or_url, int mime_type);
    @Override
    public native int   nativeSetDataSourceAsync(long obj, String path_or_url, int mime_type);
    @Override
    public native int   nativeSetMediaDataSourceAsync(long obj, IMediaDataSource msds, int mime_type);
    @Override
    public native int   nativeSetSurface(long obj, Object surface);
    @Override
    public native int   nativePlay(long obj);
    @Override
    public native void  nativePause(long obj, boolean bCloseAudioTrack);
    @Override
    public native int   nativeStop(long obj);
    @Override
    public native int   nativeGetStatus(long obj);
    @Override
    public native void  nativeResume(long obj, boolean bCloseAudioTrack);
    @Override
    public native void  nativeRelease(long obj);

    @Override
    public native int   nativeGetPosition(long obj);
    @Override
    public native int   nativeSetPosition(long obj, int seek_ms, int mode);
    @Override
    public native int   nativeDuration(long obj);
    @Override
    public native int   nativeSize(long obj);
    @Override
    public native void  nativeSetVolume(long obj, int leftVolume, int rightVolume);
    @Override
    public native void  nativeSetPlayRange(long obj, int start, int end);

    @Override
    public native int   nativeBufferedSize(long obj);
    @Override
    public native int   nativeBufferedPercent(long obj);
    @Override
    public native int   nativeBufferBandWidth(long obj);
    @Override
    public native int   nativeBufferBandPercent(long obj);
    @Override
    public native void  nativeCongfigProxyServer(long obj, String domain, int port, String proxyServer, boolean using);
    /**
     * This static variant takes no handle, so it can be called without a player instance.
     */
    public native static void nativeCongfigProxyServerByDomain(String domain, int port, String proxyServer, boolean using);
    @Override
    public native void  nativeSetDecoderType(long obj, int decoder_type);
    //for set cache dir
    @Override
    public native void  nativeSetCacheFilePath(long obj, String path);
    @Override
    public native void  nativeReleaseCache();

    /* Visualization */
    @Override
    public native int   nativeGetCurWave(long obj, short[] data, int size);
    @Override
    public native int   nativeGetCurFreq(long obj, short[] data, int size);
    @Override
    public native int   nativeGetCurFreqAndWave(long obj, short[] freq, short[] wave, int size);
    @Override
    public native int   nativeGetCurrentVolumeDB(long obj);

    //for set playRangeStart when playing
    @Override
    public native void  nativeSetPlayRangeStart(long obj, int start);
    //for set playRangeEnd when playing
    @Override
    public native void  nativeSetPlayRangeEnd(long obj, int end);
    //for set audio effect state change.
    @Override
    public native void  nativeSetAudioEffectLowDelay(long obj, boolean bLowDelay);
    //for check net changed.
    @Override
    public native void nativeSetNetWorkchanged(long obj, boolean netChanged);

    //for set timer step
    @Override
    public native void  nativeSetTimerStep(long obj, int value);

    /**
     * This takes no handle, only the metadata string.
     */
    @Override
    public native void nativeSetHostMetadata(String metadata);
}
