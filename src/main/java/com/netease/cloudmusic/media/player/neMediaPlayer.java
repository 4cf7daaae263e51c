/*
 * Wraps a native media player behind IMediaPlayer: almost every public method passes its
 * arguments, plus the handle in mNativePlayerPara, to a matching native method and returns that
 * result. stop and the data source setters instead turn a nonzero native status into
 * IllegalStateException. Construction builds a main-looper handler, reads the maximum output
 * sample rate, and calls nativeSetup with this object only when the shared library-load flag is
 * zero. Events come back through postEventFromNative, which queues a Message on that handler, so
 * the registered listener runs on the main thread. The native methods are instance methods, so a
 * subclass can redeclare them and the wrappers here will dispatch to its versions.
 */
package com.netease.cloudmusic.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

public class neMediaPlayer implements IMediaPlayer
{
    private static final String TAG = "NMMediaPlayer";

    public static final int OPEN_DEFAULT = 0;
    public static final int OPEN_BUFFER = 1;
    public static final int OPEN_PRE_LOADING = 2;
    public static final int OPEN_PRE_LOADED = 4;

    /**
     * Attenuation that setVolume maps a volume of 0 to; a volume of 1 maps to 0, and the worked
     * numbers are at setVolume.
     */
    private static final int MIN_HARDWARE_VOLUME = -990;
    private static final float PERCENT = 0.01f;

    /**
     * Shared by all instances and written by the subclass's static initializer: 0 means the
     * libraries loaded, 1 means a load failed. The constructor and isAvailable both read it.
     * Nothing in this class assigns it, so it keeps Java's default of 0 until that initializer
     * runs.
     */
    public static int mLoadSoError;

    /**
     * Set to true by release while it holds the instance lock, in the same block as the native
     * release.
     */
    private boolean mPlayerReleased = false;
    /**
     * Handle passed as the first argument to each per-player native call below. Java code here
     * never assigns it beyond its initial 0.
     */
    private long mNativePlayerPara = 0;
    /**
     * Read when each message is handled rather than when it is posted, so a listener replaced in
     * between receives the already-queued events.
     */
    private OnMediaPlayerNotifyEventListener mMediaPlayerNotifyEventListener;
    /**
     * Remembers the surface last handed to the native side; setSurface and setDisplay keep it in
     * step with the nativeSetSurface argument.
     */
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Bound to the main looper, so postEventFromNative can be called from any thread while the
     * delivery happens on the main thread.
     */
    private EventHandler mEventHandler;

    public neMediaPlayer()
    {
        // Created before nativeSetup runs, so any event posted from the moment setup starts finds
        // a non-null handler instead of being dropped by the null check in postEventFromNative.
        mEventHandler = new EventHandler(this, Looper.getMainLooper());
        // Queried even when the libraries failed to load; it is only used as the
        // max_convert_samplerate argument to nativeSetup.
        int max_samplerate = nmAudioTrack.maxOutputSamplerate();
        // When the load failed, nativeSetup is skipped and the instance is never set up natively;
        // isAvailable then returns false, and callers should check it before using the player.
        if (0 == mLoadSoError) {
            nativeSetup(this, max_samplerate);
        }
    }

    private static String sdkVersion = "1.0.0.1";
    public static String GetSdkVersion() {
        return sdkVersion;
    }

    /**
     * Casts player_ref to this class, which throws ClassCastException for any other type. It then
     * wraps the four values in a Message for the player's handler: msg_id becomes what, param0
     * becomes arg1, param1 becomes arg2, and obj is passed through unchanged.
     */
    private static void postEventFromNative(Object player_ref,
                                            int msg_id, int param0, int param1, Object obj) {
        neMediaPlayer obj_ref = (neMediaPlayer) player_ref;
        // A null reference ends the call quietly, with no message posted.
        if (obj_ref == null) {
            return;
        }

        if (obj_ref.mEventHandler != null) {
            Message msg = obj_ref.mEventHandler.obtainMessage(msg_id, param0, param1, obj);
            obj_ref.mEventHandler.sendMessage(msg);
        }
    }

    /**
     * Forwards each message field unchanged to the enclosing player's listener. The mp argument is
     * not stored, so the listener is always looked up on the outer instance.
     */
    private class EventHandler extends Handler {
        public EventHandler(neMediaPlayer mp, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener registered, the event is consumed and lost; it is not kept for a
            // listener set later.
            if (mMediaPlayerNotifyEventListener != null) {
                mMediaPlayerNotifyEventListener.onMediaPlayerNotify(
                        msg.what, msg.arg1, msg.arg2, msg.obj);
            }
        }
    };

    @Override
    public void setOnMediaPlayerNotifyEventListener(OnMediaPlayerNotifyEventListener listener) {
        mMediaPlayerNotifyEventListener = listener;
    }

    @Override
    public boolean isAvailable() {
        // Reports only whether the library load succeeded, not whether nativeSetup or a data
        // source call worked.
        return (0 == mLoadSoError);
    }
    @Override
    public void setCurUrl(String url) {
        nativeSetCurUrl(mNativePlayerPara, url);
    }
    @Override
    public String getCurIP() {
        return nativeGetCurIP(mNativePlayerPara);
    }
    @Override
    public String getCurUrl() {
        return nativeGetCurUrl(mNativePlayerPara);
    }
    @Override
    public void initCDNIpCache(int ipCacheCount) {
        nativeInitCDNIpCache(mNativePlayerPara, ipCacheCount);
    }
    @Override
    public void addCDNIp(String cdnName, String ipString, float failRatio) {
        nativeAddCDNIp(mNativePlayerPara, cdnName, ipString, failRatio);
    }

    /**
     * Any status other than 2, including error codes returned by nativeGetStatus, counts as not
     * playing.
     */
    @Override
    public boolean isPlaying() {
        // status 2: playing
        if (getStatus() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // The native release and the flag update happen together under the lock, so other code
        // synchronized on this instance never sees one done without the other.
        synchronized(this) {
            nativeRelease(mNativePlayerPara);
            mPlayerReleased = true;
        }
    }
    @Override
    public void reset() {
        // Only stops; it inherits stop's IllegalStateException when the native stop returns
        // nonzero.
        stop();
    }
    @Override
    public void pause(boolean fadeout) {
        nativePause(mNativePlayerPara, fadeout);
    }
    @Override
    public void resume(boolean fadein) {
        nativeResume(mNativePlayerPara, fadein);
    }
    @Override
    public int start() {
        return nativePlay(mNativePlayerPara);
    }
    @Override
    public void pause() {
        nativePause(mNativePlayerPara, false);
    }
    @Override
    public void resume() {
        nativeResume(mNativePlayerPara, false);
    }
    @Override
    public void stop() {
        // Any nonzero native result, negative or positive, is treated as failure.
        int stop_ret = nativeStop(mNativePlayerPara);
        if (0 != stop_ret) {
            throw new IllegalStateException("can not be stopped!");
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // A null surface is still sent to the native side, which detaches output, and the stored
        // surface is cleared as well.
        if (surface == null) {
            mSurface = null;
            nativeSetSurface(mNativePlayerPara, null);
            return;
        }
        mSurface = surface;
        nativeSetSurface(mNativePlayerPara, surface);
    }
    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder clears both the stored holder and the stored surface, then detaches native
        // output in the same way as setSurface(null).
        if (sh == null) {
            mSurface = null;
            mSurfaceHolder = null;
            nativeSetSurface(mNativePlayerPara, null);
            return;
        }

        mSurfaceHolder = sh;
        if (mSurfaceHolder != null) {
            // The surface is read from the holder once, at this call; if the holder later supplies
            // a new surface, setDisplay has to be called again.
            mSurface = mSurfaceHolder.getSurface();
        }
        else {
            mSurface = null;
        }

        nativeSetSurface(mNativePlayerPara, mSurface);
    }

    /**
     * Returns -1 for a null url without reaching native code; otherwise it returns the native
     * status from the sync or async routine chosen by is_sync. The only caller passes false.
     */
    private int setDataSource(String url, int type, boolean is_sync) {
        if (null == url) {
            return -1;
        }

        if (is_sync) {
            return nativeSetDataSourceSync(mNativePlayerPara, url, type);
        }
        else {
            return nativeSetDataSourceAsync(mNativePlayerPara, url, type);
        }
    }
    @Override
    public void setDataSourceAsync(String url, int type) {
        // A null url yields -1 from the helper and therefore throws IllegalStateException here,
        // unlike the IMediaDataSource overload, which returns silently.
        int setDataRet = setDataSource(url, type, false);
        if (0 != setDataRet) {
            throw new IllegalStateException("can not setDataSourceAsync !");
        }
    }

    /**
     * The is_sync flag does not change the path here: a non-null source always goes to
     * nativeSetMediaDataSourceAsync.
     */
    private int setDataSource(IMediaDataSource dataSource, int type, boolean is_sync) {
        if (null == dataSource) {
            return -1;
        }

        return nativeSetMediaDataSourceAsync(mNativePlayerPara, dataSource, type);
    }
    @Override
    public void setDataSourceAsync(IMediaDataSource source, int type) {
        // A null source returns without error and without any native call.
        if (null == source) {
            return;
        }
        int setDataRet = setDataSource(source, type, false);
        if (0 != setDataRet) {
            throw new IllegalStateException("can not setDataSourceAsync !");
        }
    }
    @Override
    public void setDataSourceWithCacheAsync(String url, int type, String cacheFile) {
        // Neither url nor cacheFile is checked for null in Java; both go straight to the native
        // call, and any nonzero status throws.
        int setDataRet = nativeSetDataSourceWithCacheAsync(mNativePlayerPara, url, type, cacheFile);
        if (0 != setDataRet) {
            throw new IllegalStateException("can not setDataSourceWithCacheAsync !");
        }
    }

    /**
     * Each channel becomes (1 - volume) * -990 truncated to int: 1.0 gives 0, 0.5 gives -495, 0.25
     * gives -742.5, which truncates to -742, and 0.0 gives -990. Inputs are not clamped, so 1.5
     * gives +495.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // (0.00, 1.00) --> (-990, 0)
        int left = (int)((1 - leftVolume) * MIN_HARDWARE_VOLUME);
        int right = (int)((1 - rightVolume) * MIN_HARDWARE_VOLUME);

        nativeSetVolume(mNativePlayerPara, left, right);
    }
    @Override
    public void setPlayRange(int start_time, int end_time) {
        nativeSetPlayRange(mNativePlayerPara, start_time, end_time);
    }
    @Override
    public void setPlayRangeStart(int start_time) {
        nativeSetPlayRangeStart(mNativePlayerPara, start_time);
    }
    @Override
    public void setPlayRangeEnd(int end_time) {
        nativeSetPlayRangeEnd(mNativePlayerPara, end_time);
    }
    @Override
    public void setDecoderType(int type) {
        nativeSetDecoderType(mNativePlayerPara, type);
    }
    @Override
    public void setTimerStep(int step) {
        nativeSetTimerStep(mNativePlayerPara, step);
    }
    @Override
    public void setWaveOutputEnable(boolean waveOutputOrNot) {
        nativeSetWaveOutputEnable(mNativePlayerPara, waveOutputOrNot);
    }
    @Override
    public int getCurWave(short[] wave, int num) {
        return nativeGetCurWave(mNativePlayerPara, wave, num);
    }
    @Override
    public void startCDN(int accountIndex) {
        nativeStartCDN(mNativePlayerPara, accountIndex);
    }
    @Override
    public void setMusicOutInfo(int samplerate, int channel) {
        nativeSetMusicOutInfo(mNativePlayerPara, samplerate, channel);
    }
    @Override
    public void setNextNDSInfo() {
        nativeSetNextNDSInfo(mNativePlayerPara);
    }
    /**
     * msec is narrowed to int, so values beyond the int range wrap before they reach native code;
     * the int result is widened back to long.
     */
    @Override
    public long seekTo(long msec, int mode) {
        return nativeSetPosition(mNativePlayerPara, (int)msec, mode);
    }
    /**
     * Same as the two-argument form with mode 0, but without narrowing since msec is already an
     * int.
     */
    public int seekTo(int msec) {
        return nativeSetPosition(mNativePlayerPara, msec, 0);
    }
    @Override
    public void setCDNType(String cdnType, String cdnName) {
        nativeSetCDNType(mNativePlayerPara, cdnType, cdnName);
    }
    @Override
    public void uninitCDN() {
        nativeUninitCDN(mNativePlayerPara);
    }
    @Override
    public int addMV(String url, int decoderType, String cdnType) {
        return nativeAddMV(mNativePlayerPara, url, decoderType, cdnType);
    }
    @Override
    public void exitMVLive() {
        nativeExitMVLive(mNativePlayerPara);
    }
    @Override
    public int startMVPlay() {
        return nativeStartMVPlay(mNativePlayerPara);
    }
    @Override
    public void stopMVPlay() {
        nativeStopMVPlay(mNativePlayerPara);
    }
    @Override
    public void pauseMVPlay() {
        nativePauseMVPlay(mNativePlayerPara);
    }
    @Override
    public void resumeMVPlay() {
        nativeResumeMVPlay(mNativePlayerPara);
    }
    @Override
    public int getMVParam(int type) {
        return nativeGetMVParam(mNativePlayerPara, type);
    }
    @Override
    public long getMvAVTime(int type) {
        return nativeGetMvAVTime(mNativePlayerPara, type);
    }
    @Override
    public int getDuration() {
        return nativeDuration(mNativePlayerPara);
    }
    @Override
    public int getCurrentPosition() {
        return nativeGetPosition(mNativePlayerPara);
    }
    // 获得当前音量，单位是dB（分贝）
    @Override
    public int getCurrentVolumeDB() {
        return nativeGetCurrentVolumeDB(mNativePlayerPara);
    }
    /**
     * Raw native status code; isPlaying treats the value 2 as playing.
     */
    public int getStatus() {
        return nativeGetStatus(mNativePlayerPara);
    }
    @Override
    public int getBufferedPercent() {
        return nativeBufferedPercent(mNativePlayerPara);
    }
    @Override
    public void SetNetWorkChanged(boolean isNetWorkChanged) {
        nativeSetNetWorkchanged(mNativePlayerPara, isNetWorkChanged);
    }
    @Override
    public void SetReverbParams(int type, float[] params) {
        nativeSetReverbParams(mNativePlayerPara, type, params);
    }
    @Override
    public void SetReverbOutPutLevelParams(float wetLevel, float dryLevel, float gain) {
        nativeSetReverbOutPutLevelParams(mNativePlayerPara, wetLevel, dryLevel, gain);
    }
    @Override
    public void SetHeadPhoneOn(int on) {
        nativeSetHeadPhoneOn(mNativePlayerPara, on);
    }
    @Override
    public void setSessionKeyandUserID(String sessionKey, String userID) {
        nativeSetSessionKeyandUserID(mNativePlayerPara, sessionKey, userID);
    }

    @Override
    public int mvAudioSkip(int start_msec) {
        return nativeMvAudioSkip(mNativePlayerPara, start_msec);
    }

    @Override
    public int getMVAuidoPlaybackData(byte[] buffer, int size, long timeout) {
        return nativeGetMVAuidoPlaybackData(mNativePlayerPara, buffer, size, timeout);
    }

    @Override
    public int getMVVideoData(byte[] buffer, int size, long timeout) {
        return nativeGetMVVideoData(mNativePlayerPara, buffer, size, timeout);
    }

    @Override
    public int getMicRecordData(byte[] buffer, int size, long timeout) {
        return nativeGetMicRecordData(mNativePlayerPara, buffer, size, timeout);
    }


    @Override
    public void setAudioEffectLowDelay(boolean enable) {
        nativeSetAudioEffectLowDelay(mNativePlayerPara, enable);
    }

    @Override
    public void setMicVoiceVolume(float Volume) {
        nativeSetMicVoiceVolume(mNativePlayerPara, Volume);
    }

    @Override
    public void setAccompaniment(int mode) {
        nativeSetAccompaniment(mNativePlayerPara, mode);
    }

    @Override
    public void setAccompanimentVolume(float Volume) {
        nativeSetAccompanimentVolume(mNativePlayerPara, Volume);
    }

    @Override
    public void switchToAccompaniment(int decoder) {
        nativeSwitchToAccompaniment(mNativePlayerPara, decoder);
    }

    /**
     * These static natives take no player handle and act at class level; a call binds to whichever
     * declaring class is named, because static methods cannot be overridden.
     */
    public static native void nativeSetLogOpenSwitch(int flag);
    public static native void nativeSetTimeOut(int timeout_s);
    public static native boolean nativeCheckCacheCompleted(String url, int decodertype);
    public static native int nativeSaveCacheDataSource(String url, String cache, long cacheSize, long checkSize, int decodertype);
    public static native void nativeCongfigProxyServerByDomain(String host, int mode, String proxy, boolean http);

    @Override
    public void ReleaseCache() {
        nativeReleaseCache();
    }

    /**
     * Every instance native takes the player handle first. The wrappers call them virtually, so a
     * subclass that redeclares one receives every wrapper call made to it.
     */
    public native void nativeInitCDNIpCache(long player, int ipCacheCount);
    public native void nativeAddCDNIp(long player, String cdnName, String ipString, float failRatio);
    public native String nativeGetCurUrl(long player);
    public native String nativeGetCurIP(long player);
    public native void nativeSetCurUrl(long player, String url);
    public native void nativePause(long player, boolean fadeout);
    public native void nativeResume(long player, boolean fadein);
    public native int nativePlay(long player);
    public native void nativeRelease(long player);
    public native void nativeStartCDN(long player, int accountIndex);
    public native void nativeSetCacheFilePath(long player, String szFilePath);
    public native void nativeSetMusicOutInfo(long player, int samplerate, int channel);
    public native void nativeSetNextNDSInfo(long player);
    public native int nativeSetPosition(long player, int msec, int mode);
    public native int nativeStop(long player);
    public native int nativeSetSurface(long player, Object surface);
    public native void nativeSetHostMetadata(String mode);
    public native int nativeSetDataSourceSync(long player, String path, int type);
    public native int nativeSetDataSourceAsync(long player, String path, int type);
    public native int nativeSetMediaDataSourceAsync(long player, IMediaDataSource dataSource, int type);

    public native int nativeSetDataSourceWithCacheAsync(long player, String path, int type, String cache);
    public native void nativeSetVolume(long player, int left, int right);
    public native void nativeCongfigProxyServer(long player, String host, int mode, String proxy, boolean http);
    public native void nativeSetPlayRange(long player, int start_time, int end_time);
    public native void nativeSetDecoderType(long player, int type);
    public native void nativeSetTimerStep(long player, int step);

    public native int nativeGetCurFreqAndWave(long player, short[] freq, short[] wave, int num);
    public native int nativeGetCurWave(long player, short[] wave, int num);
    public native int nativeGetCurFreq(long player, short[] freq, int num);

    public native int nativeBufferedPercent(long player);
    public native int nativeDuration(long player);
    public native int nativeGetPosition(long player);
    public native int nativeGetCurrentVolumeDB(long player);
    public native int nativeGetStatus(long player);
    public native void nativeSetNetWorkchanged(long player, boolean isNetWorkChanged);
    public native void nativeSetPlayRangeStart(long player, int start_time);
    public native void nativeSetPlayRangeEnd(long player, int end_time);
    public native void nativeSetReverbParams(long player, int type, float[] params);
    public native void nativeSetReverbOutPutLevelParams(long player, float wetLevel, float dryLevel, float gain);
    public native void nativeSetHeadPhoneOn(long player, int on);

    public native int nativeSize(long player);
    public native int nativeBufferedSize(long player);
    public native int nativeBufferBandWidth(long player);
    public native int nativeBufferBandPercent(long player);
    public native int nativeAddMV(long player, String url, int decoderType, String cdnType);
    public native void nativeExitMVLive(long player);
    public native int nativeStartMVPlay(long player);
    public native void nativeStopMVPlay(long player);
    public native void nativePauseMVPlay(long player);
    public native void nativeResumeMVPlay(long player);

    public native int nativeGetMVParam(long player, int type);
    public native long nativeGetMvAVTime(long player, int type);
    public native void nativeSetSessionKeyandUserID(long player, String sessionKey, String userID);
    public native void nativeSetAudioEffectLowDelay(long player, boolean enable);
    public native void nativeSetMicVoiceVolume(long player, float Volume);
    public native void nativeSetAccompaniment(long player, int hasAccompaniment);
    public native void nativeSetAccompanimentVolume(long player, float Volume);
    public native void nativeSetCDNType(long player, String cdnType, String cdnName);
    public native void nativeUninitCDN(long player);
    public native void nativeSwitchToAccompaniment(long player, int decoder);

    public native void nativeReleaseCache();

    /**
     * Only this two-argument form is called by setWaveOutputEnable; its int result is dropped
     * there.
     */
    public native int nativeSetWaveOutputEnable(long player, boolean waveOutputOrNot);
    /**
     * Receives the player object itself; that same object comes back as player_ref in
     * postEventFromNative.
     */
    public native void nativeSetup(Object weak_this, int max_convert_samplerate);

    public native int nativeMvAudioSkip(long player, int start_msec);
    public native int nativeGetMVAuidoPlaybackData(long player, byte[] buffer, int size, long timeout);
    public native int nativeGetMVVideoData(long player, byte[] buffer, int size, long timeout);
    public native int nativeGetMicRecordData(long player, byte[] buffer, int size, long timeout);
}
