/*
 * Wraps one of three playback engines behind INMMediaPlayer and relays engine events to app
 * listeners while tracking a coarse play status. A constructor picks the engine, falling back to
 * SysMediaPlayer when a native one reports it is not available, and leaves no engine at all on x86
 * devices. Every engine is given the same notify listener, which turns event codes into status
 * changes and callbacks on the state-change and state-info listeners. When preloading is enabled,
 * the URL play calls first ask CdnManager for CDN addresses, load them into the engine, and only
 * then hand over the source. Static members hold settings shared by all instances, such as the
 * preload switch, the CDN probe listener and the CDN query timestamps.
 */
package com.netease.cloudmusic.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.core.net.gslb.CdnManager;
import app.core.net.gslb.CdnQuery;
import app.core.net.gslb.GslbConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaPlayerProxy implements INMMediaPlayer {
    private static final String TAG = "NMMediaPlayer";
    /**
     * Holds the session object from the latest CDN query callback that returned results, and is
     * set to null when a query returns nothing.
     */
    private Object pullSession;
    /**
     * Starts as STOPPED and is changed both by this proxy's own calls and by engine notifications;
     * isPlaying, getCurrentPosition, getCurWave and getCurrentVolumeDB decide what to return from
     * it.
     */
    private PlayStatus mPlayStatus = PlayStatus.STATUS_STOPPED;
    private String mSourceURL;
    private IMediaDataSource mDataSource;
    /**
     * Bit set built from the ESource constants; the cache variant of setDataSource and the CDN
     * callbacks OR extra bits into it before it reaches the engine.
     */
    private int mFlag;
    /**
     * Selects which stored source prepareAsync forwards: 0 is a URL, 1 is an IMediaDataSource, and
     * 2 is a URL plus a cache file.
     */
    private int mMode;
    private String mCacheURL;
    private SurfaceView mSurfaceView = null;
    /**
     * Set only by the video format change notification, so getVideoWidth and getVideoHeight report
     * 0 until the engine sends one.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Records whether a non-null state-change listener is set, so the deferred clear posted by
     * setOnStateChangeListener(null) can tell whether a new listener arrived in the meantime.
     */
    private boolean mStateChanged = false;
    private boolean mStateInfo = false;
    private Map<String, String> resultUrlCDNs;
    private boolean mIsMV = false;
    private boolean bHighMode = false;
    /**
     * Static, so the last config passed to addCNameConfig is shared by every instance; here it is
     * only logged by playVideoHigh.
     */
    private static String localdns;
    public static final int VIDEO_GRAVITY_FIT = 1;
    public static final int VIDEO_GRAVITY_FIT_WITH_CROPPING = 2;
    public static final int ESourceDefault = 0;
    /**
     * Each source flag is a single bit and can be combined with OR, e.g. ESourceBuffer |
     * ESourceBufferIP = 1 | 4 = 5; bits 16 to 18 sit well above the low flags, so they never
     * collide.
     */
    public static final int ESourceBuffer = 1 << 0;
    public static final int ESourceBufCache = 1 << 1;
    public static final int ESourceBufferIP = 1 << 2;
    public static final int ESourceCrpto = 1 << 3;
    public static final int ESourceBufCrpto = 1 << 4;
    public static final int ESourceFrameCrpto = 1 << 5;
    public static final int ESourceChanged = 1 << 18;
    public static final int ESourcePreOpen = 1 << 16;
    public static final int ESourceOpenLoaded = 1 << 17;
    /**
     * Values for the int constructor: 1 builds nmMediaPlayer, 0 builds necmMediaPlayer, and any
     * other value builds SysMediaPlayer.
     */
    public static final int EMediaLivePlayer = 0;
    public static final int EMediaCommonPlayer = 1;
    public static final int EMediaSystemPlayer = 2;
    public static final int SEEK_FAST = 0;
    public static final int SEEK_CORRECT = 1;
    public static final int HUNDRED = 100;
    public static final int EMediaCodecDefualt = 0;
    public static final int EMediaCodecSoft = 1;
    public static final int EMediaCodecHardWare = 2;
    /**
     * Per-instance map from URL to the comma-split CDN fields, filled by the playVideoHigh and
     * setNetWorkChanged callbacks and handed to the probe listener by setNextGslbUrls.
     */
    private Map<String, List<String>> loacalGSLBResults = new LinkedHashMap<String, List<String>>();
    public static int mOpenLog = 0;
    private static OnCDNProbeNotifyListener mCDNProbeListener;
    /**
     * Static switch that every instance shares: when false, the Gslb URL helpers do nothing, and
     * the play calls and setNetWorkChanged skip CdnManager entirely.
     */
    public static boolean mUsePreLoad = false;
    /**
     * Static timestamps in milliseconds; lastcdnquerytime is set when a CDN query starts and is
     * compared with currentcdnquerytime in setNextGslbUrls to limit how often a new query is made.
     */
    private static long currentcdnquerytime = 0;
    private static long lastcdnquerytime = 0;

    /**
     * Rejects a null URL or path, a size of 0 or less, or a negative offset with -1 and does not
     * reach native code, e.g. size 0 returns -1; otherwise it passes mode 1, while the async
     * variant passes 2.
     */
    public static int saveCacheDataSourceSync(String sourceURL, String path, long offset, long size) {
        if (sourceURL == null || path == null || size <= 0 || offset < 0) {
            return -1;
        }
        return necmMediaPlayer.nativeSaveCacheDataSource(sourceURL, path, offset, size, 1);
    }

    /**
     * Same checks as the sync variant; the only difference is the mode value 2 handed to the
     * native call.
     */
    public static int saveCacheDataSourceAsync(String sourceURL, String path, long offset, long size) {
        if (sourceURL == null || path == null || size <= 0 || offset < 0) {
            return -1;
        }
        return necmMediaPlayer.nativeSaveCacheDataSource(sourceURL, path, offset, size, 2);
    }

    /**
     * Keeps the switch in a static field and also forwards it to the native layer, so it applies
     * to every instance.
     */
    public static void setLogOpenSwitch(int onOffSwitch) {
        mOpenLog = onOffSwitch;
        necmMediaPlayer.nativeSetLogOpenSwitch(mOpenLog);
    }

    /**
     * The config is stored statically before it is sent to native code, so later playVideoHigh
     * logs show the last value given.
     */
    public static void addCNameConfig(String config) {
        Log.i(TAG, "addCNameConfig config = " + config);
        localdns = config;
        necmMediaPlayer.nativeAddCNameConfig(localdns);
    }

    public static void setUsePreLoad(boolean preLoad) {
        mUsePreLoad = preLoad;
    }

    public static void setOnCDNProbeListener(OnCDNProbeNotifyListener l) {
        mCDNProbeListener = l;
    }

    /**
     * Sets up CdnManager with a default GslbConfig; CDN lookups in this class all go through
     * CdnManager.
     */
    public static void initGslb(Context context) {
        GslbConfig gslbConfig = new GslbConfig();
        CdnManager.api(context, gslbConfig);
    }

    /**
     * Wraps the single URL in a one-element list so it goes through the same CdnManager.addUrls
     * call as the list overload.
     */
    public static void addGslbUrls(String url) {
        if (mUsePreLoad) {
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(url);
            CdnManager.addUrls(urls);
        }
    }

    public static void addGslbUrls(ArrayList<String> urls) {
        if (mUsePreLoad) {
            CdnManager.addUrls(urls);
        }
    }

    public static void removeGslbUrls(ArrayList<String> urls) {
        if (mUsePreLoad) {
            CdnManager.removeUrls(urls);
        }
    }

    public static void cleanGslbUrls() {
        if (mUsePreLoad) {
            CdnManager.cleanUrls();
        }
    }

    /**
     * Static and sent straight to the native necm layer, whichever engine an instance is using.
     */
    public static void setTimeOutTime(int timeout) {
        necmMediaPlayer.nativeSetTimeOut(timeout);
    }

    /**
     * Passes the path and flag straight to the native check and returns its answer unchanged.
     */
    public static boolean checkCacheCompleted(String path, int flag) {
        return necmMediaPlayer.nativeCheckCacheCompleted(path, flag);
    }

    /**
     * Queries CDN addresses for a URL only to report them: no engine is touched, and the results
     * go to the static probe listener.
     */
    public static void probeUrl(String url) {
        Log.i(TAG, "CDNInfo probeUrl");
        CdnManager.queryStreamUrls(url, true, new CdnQuery.StreamUrlsCallback() {
            @Override
            public void onStreamUrls(Map<String, String> urls, Object session) {
                // A fresh local map that shadows the instance field, so probing never changes what
                // setNextGslbUrls reports.
                Map<String, List<String>> loacalGSLBResults = new LinkedHashMap<String, List<String>>();
                for (String key : urls.keySet()) {
                    List<String> temp = new ArrayList<String>();
                    String[] cdninfo = null;
                    // Keys whose value is null are skipped, so they are absent from the map the
                    // listener receives.
                    if (null == urls.get(key)) {
                        continue;
                    }
                    // A value such as "a,b" becomes the list [a, b]; a value with no comma becomes
                    // a one-element list.
                    cdninfo = urls.get(key).split(",");
                    if (cdninfo != null) {
                        for (String cdn : cdninfo) {
                            temp.add(cdn);
                        }
                    }
                    loacalGSLBResults.put(key, temp);
                    Log.i(TAG, "CDNInfo queryPullGslbUrl  url" + key + ",cdntype = " + urls.get(key));
                }
                // The listener is static, so whichever listener was set last receives results from
                // every instance's probes.
                if (mCDNProbeListener != null) {
                    mCDNProbeListener.onCDNInfoNotify(loacalGSLBResults);
                }
            }
        });
    }

    public interface OnMediaDurationUpdateListener {
        void onMediaDurationUpdated(int duration);
    }

    public interface OnCDNProbeNotifyListener {
        void onCDNInfoNotify(Map<String, List<String>> urls);
    }

    /**
     * The engine in use; it stays null on x86 devices and after release, and every delegating
     * method checks it and returns a default instead.
     */
    private IMediaPlayer mCurMediaPlayer;
    private IMetaData mMetaData;
    /**
     * Bound to the main looper, so the deferred listener clears posted by the two setter methods
     * run on the main thread.
     */
    private Handler mEventSettingHandler = new Handler(Looper.getMainLooper());
    private OnStateChangeListener mStateChangeListener;
    private OnStateInfoListener mStateInfoListener;

    /**
     * Single sink for events from whichever engine was built; each case updates mPlayStatus or
     * size fields where needed and forwards to a listener only if one is set.
     */
    private OnMediaPlayerNotifyEventListener mMediaPlayerNotifyEventListener =
            new OnMediaPlayerNotifyEventListener() {
        @Override
        public void onMediaPlayerNotify(int what, int paraExt1, int paraExt2, Object objExt) {
            switch (what) {
                case OnMediaNotifyMsg.MediaSeekComplete:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onSeekCompleted(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPrepare:{
                    // The status changes before the callback, so a listener calling getPlayStatus
                    // inside onPrepared already sees PREPARED.
                    mPlayStatus = PlayStatus.STATUS_PREPARED;
                    Log.i(TAG,"MediaPrepare: STATUS_PREPARED ");
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onPrepared(mMetaData, paraExt1, paraExt2);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlay:{
                    mPlayStatus = PlayStatus.STATUS_PLAYING;
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onStarted(mMetaData, paraExt2);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPause:{
                    mPlayStatus = PlayStatus.STATUS_PAUSED;
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onPaused(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaClose:{
                    // Close and complete both end in STOPPED, so getCurrentPosition returns 0
                    // after either one.
                    mPlayStatus = PlayStatus.STATUS_STOPPED;
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onStoped(mMetaData);
                    }
                    Log.e(TAG, "MEDIA_CLOSE: proxysize " + paraExt2);
                    break;
                }
                case OnMediaNotifyMsg.MediaException:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onError(mMetaData, paraExt1, paraExt2);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaComplete:{
                    mPlayStatus = PlayStatus.STATUS_STOPPED;
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onCompleted(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaVideoFormatChanged:{
                    // These stored values are what getVideoWidth and getVideoHeight return.
                    mWidth = paraExt1;
                    mHeight = paraExt2;
                    Log.i(TAG,"MediaVideoFormatChanged: mWidth " + mWidth + " mHeight：" + mHeight);
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onVideoFormatchanged(mMetaData, paraExt1, paraExt2);
                    }
                    break;
                }
                // This code is matched as a literal rather than a named constant; its paraExt1
                // goes to onTimeStampInfo.
                case 202:{
                    if (mStateInfoListener != null) {
                        mStateInfoListener.onTimeStampInfo(mMetaData, paraExt1);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaAudioFormatUpsupport:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onAudioFormatUnSupport(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaVideoFormatUpsupport:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onVideoFormatUnSupport(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaBufferingStart:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onBufferingStarted(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaBufferingDone:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onBufferingDone(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaCacheCompleted:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onBufferFinished(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaStartToOpen:{
                    // Only the status changes here; no listener is told that opening has started.
                    mPlayStatus = PlayStatus.STATUS_PREPARING;
                    Log.e(TAG,"MediaStartToOpen: STATUS_PREPARING ");
                    break;
                }
                case OnMediaNotifyMsg.MediaFirstFrame:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onFirstFrameAvailable(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaBufferingUpdate:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onBufferingUpdate(mMetaData, paraExt1);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaBindWidthUpdate:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onBindWidthUpdate(mMetaData, paraExt1);
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlayerInfoStart:{
                    // Each info event passes objExt as its string form and is dropped entirely
                    // when objExt is null.
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onStartInfo(mMetaData, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlayerInfoConnect:{
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onConnectInfo(mMetaData, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlayerInfoFirst:{
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onFirstFrameInfo(mMetaData, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlayerInfo10s:{
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onTimer10sInfo(mMetaData, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlayerInfoSwitch:{
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onSwitchInfo(mMetaData, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlayerInfoEnd:{
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onEndInfo(mMetaData, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.MediaPlayerInfoException:{
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onExceptionInfo(mMetaData, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.ENotifyPlayerLaggingTime10s:{
                    if (mStateInfoListener != null) {
                        mStateInfoListener.onPlayerLaggingTime10s(mMetaData, paraExt1);
                    }
                    break;
                }
                case OnMediaNotifyMsg.ENotifyVideoSEIInfo:{
                    if (mStateInfoListener != null && objExt != null) {
                        mStateInfoListener.onSEIInfo(mMetaData, paraExt1, objExt.toString());
                    }
                    break;
                }
                case OnMediaNotifyMsg.ENotifyConnectFailt:{
                    // Counts only matter in preload mode; a report is sent at 10, 20, 30 and so on
                    // failures for the CDN index in paraExt1, e.g. 15 sends nothing and 20 sends
                    // one.
                    if (mUsePreLoad) {
                        int errorCount = necmMediaPlayer.getCDNIpErrCount(paraExt1);
                        if (errorCount >= 10 && (errorCount % 10 == 0)) {
                            CdnManager.reportCdnError();
                        }
                    }
                    break;
                }
                case OnMediaNotifyMsg.ENotifyVideoCodecType:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onVideoCodecType(mMetaData, paraExt1);
                    }
                    break;
                }
                case OnMediaNotifyMsg.ENotifyVideoEfficiency:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onVideoEfficiency(mMetaData, paraExt1, paraExt2);
                    }
                    break;
                }
                case OnMediaNotifyMsg.EEventLiveReadyToPush:{
                    if (mStateChangeListener != null) {
                        mStateChangeListener.onMVVideoReadyToPush(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.EEventLiveDisplayBufferStatus:{
                    if (mStateInfoListener != null) {
                        mStateInfoListener.onMVLiveBufferPercentToShow(mMetaData);
                    }
                    break;
                }
                case OnMediaNotifyMsg.EEventLiveMVBiteRateNotSupport:{
                    if (mStateInfoListener != null) {
                        mStateInfoListener.onMVBiteRateNotSupport(mMetaData);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * On x86 it returns before building an engine, so the proxy stays inert and
     * getCurMediaPlayerAvaliable returns false.
     */
    public MediaPlayerProxy() {
        if (checkIfCPUx86()) {
            return;
        }
        mCurMediaPlayer =  buildNecmMediaPlayer();
    }

    /**
     * Picks the engine by decoder kind; values other than EMediaCommonPlayer and EMediaLivePlayer,
     * including EMediaSystemPlayer, give SysMediaPlayer.
     */
    public MediaPlayerProxy(int deocdertype) {
        if (checkIfCPUx86()) {
            return;
        }
        if (deocdertype == EMediaCommonPlayer) {
            mCurMediaPlayer =  buildNMMediaPlayer();
        } else if (deocdertype == EMediaLivePlayer) {
            mCurMediaPlayer =  buildNecmMediaPlayer();
        } else {
            mCurMediaPlayer =  buildSysMediaPlayer();
        }
    }

    /**
     * Falls back to SysMediaPlayer when the native engine reports it is not available, then
     * registers the shared notify listener so events reach this proxy from either engine.
     */
    private IMediaPlayer buildNMMediaPlayer() {
        IMediaPlayer lMediaProxy = new nmMediaPlayer();
        if (!lMediaProxy.isAvailable()) {
            lMediaProxy = new SysMediaPlayer();
        }
        lMediaProxy.setOnMediaPlayerNotifyEventListener(mMediaPlayerNotifyEventListener);
        return lMediaProxy;
    }

    private IMediaPlayer buildNecmMediaPlayer() {
        IMediaPlayer lMediaProxy = new necmMediaPlayer();
        if (!lMediaProxy.isAvailable()) {
            lMediaProxy = new SysMediaPlayer();
        }
        lMediaProxy.setOnMediaPlayerNotifyEventListener(mMediaPlayerNotifyEventListener);
        return lMediaProxy;
    }

    /**
     * No availability check is made here; the system engine is used as built.
     */
    private IMediaPlayer buildSysMediaPlayer() {
        IMediaPlayer lMediaProxy = new SysMediaPlayer();
        lMediaProxy.setOnMediaPlayerNotifyEventListener(mMediaPlayerNotifyEventListener);
        return lMediaProxy;
    }

    public void SetHeadPhoneOn(int on) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.SetHeadPhoneOn(on);
        }
    }

    /**
     * Any ABI string containing "x86" counts as x86, which makes both constructors skip building
     * an engine.
     */
    static public boolean checkIfCPUx86() {
        if (getSystemProperty("ro.product.cpu.abi", "arm").contains("x86")) {
            return true;
        }
        return false;
    }

    /**
     * Reads the hidden android.os.SystemProperties getter through reflection; defaultValue is
     * returned only when the reflective lookup or call throws.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", new Class[] { String.class, String.class });
            String value = (String) method.invoke(spClz, name, "");
            return value;
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public PlayStatus getPlayStatus() {
        return mPlayStatus;
    }

    public void SetReverbOutPutLevelParams(float outlevel, float wow, float sonic) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.SetReverbOutPutLevelParams(outlevel, wow, sonic);
        }
    }

    /**
     * Packs the seven scalars a to g into indexes 0 to 6 in that order, and that array is what the
     * engine receives.
     */
    public void SetReverbParams(int reverbtype, float a, float b, float c, float d,
            float e, float f, float g) {
        float[] params = new float[7];
        params[0] = a;

        params[1] = b;

        params[2] = c;

        params[3] = d;

        params[4] = e;

        params[5] = f;

        params[6] = g;
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.SetReverbParams(reverbtype, params);
        }
    }

    @Override
    public void setBufferSize(long size) {
    }

    @Override
    public void setDecoderType(int type) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setDecoderType(type);
        }
    }

    /**
     * Returns 0 when no engine exists; otherwise the engine's own value is passed through.
     */
    public int getBufferedPercent() {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getBufferedPercent();
        }
        return 0;
    }

    /**
     * Only records the source and sets mode 0; nothing reaches the engine until prepareAsync is
     * called, and a null path throws IllegalStateException.
     */
    @Override
    public void setDataSourceAsync(String path, int flag) {
        if (path == null) {
            throw new IllegalStateException("can not setDataSourceAsync null path");
        }
        mSourceURL = path;
        mFlag = flag;
        mPlayStatus = PlayStatus.STATUS_PREPARING;
        mMode = 0;
    }

    /**
     * Records the data source with mode 1 for prepareAsync; a null source throws
     * IllegalStateException.
     */
    @Override
    public void setDataSourceAsync(IMediaDataSource datasource, int flag) {
        if (datasource == null) {
            throw new IllegalStateException("can not setDataSourceAsync null object");
        }
        mDataSource = datasource;
        mPlayStatus = PlayStatus.STATUS_PREPARING;
        mFlag = flag;
        mMode = 1;
    }

    /**
     * Always adds ESourceBufCache to the given flag, e.g. flag 0 becomes 2 and flag 1 becomes 3,
     * and stores the cache path for prepareAsync with mode 2.
     */
    @Override
    public void setDataSourceWithCacheAsync(String path, int flag, String cachefile) {
        if (path == null) {
            throw new IllegalStateException("can not setDataSourceAsync null path");
        }
        mSourceURL = path;
        mFlag = flag | ESourceBufCache;
        mCacheURL = cachefile;
        mPlayStatus = PlayStatus.STATUS_PREPARING;
        mMode = 2;
    }

    @Override
    public void setMediaPlayerMeta(IMetaData Data) {
        mMetaData = Data;
    }

    /**
     * A non-null listener takes effect at once. Clearing is deferred to the main thread and
     * skipped if a non-null listener was set before the posted task ran, so a quick clear-then-set
     * keeps the new listener.
     */
    @Override
    public void setOnStateChangeListener(OnStateChangeListener sListener) {
        if (sListener != null) {
            mStateChanged = true;
            mStateChangeListener = sListener;
        } else {
            mStateChanged = false;
            mEventSettingHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!mStateChanged) {
                        mStateChangeListener = null;
                    }
                }
            });
        }
    }

    /**
     * Hands over whichever source the last setDataSource call recorded, based on mMode; with no
     * engine, nothing happens.
     */
    @Override
    public void prepareAsync() {
        if (mMode == 0) {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.setDataSourceAsync(mSourceURL, mFlag);
            }
        } else if (mMode == 1) {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.setDataSourceAsync(mDataSource, mFlag);
            }
        } else if (mMode == 2) {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.setDataSourceWithCacheAsync(mSourceURL, mFlag, mCacheURL);
            }
        }
    }

    @Override
    public void start() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mCurMediaPlayer != null) {
            // The plain overloads of pause and resume pass false for fade.
            mCurMediaPlayer.pause(false);
        }
    }

    @Override
    public void pause(boolean fade) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.pause(fade);
        }
    }

    /**
     * Without preload, the URL goes straight to the engine. With preload, the engine gets the
     * source only inside the CdnManager callback, so opening waits for that query to answer.
     */
    @Override
    public void playVideo(String url,int flag) {
        mSourceURL = url;
        mFlag = flag;
        Log.i(TAG, "playVideo url = " + url + "mUsePreLoad = " + mUsePreLoad);
        if (!mUsePreLoad) {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.setDataSourceAsync(mSourceURL, mFlag);
            }
            // The status is set to STOPPED right after handing over the source; the engine's later
            // start-to-open and prepare events move it on.
            mPlayStatus = PlayStatus.STATUS_STOPPED;
            return;
        }
        bHighMode = false;
        // The normal path turns the TF domain off, while playVideoHigh turns it on.
        setGslbTFDomain(false);
        CdnManager.queryStreamUrls(url, false, new CdnQuery.StreamUrlsCallback() {
            @Override
            public void onStreamUrls(Map<String, String> urls, Object session) {
                if (urls != null && !urls.isEmpty()) {
                    pullSession = session;
                    String[] cdninfo = null;
                    if (mCurMediaPlayer != null) {
                        // Mode 0 here and mode 1 in playVideoHigh tell the engine which CDN cache
                        // layout to start.
                        mCurMediaPlayer.initCDNIpCache(0);
                        for (Map.Entry<String, String> entry : urls.entrySet()) {
                            cdninfo = entry.getValue().split(",");
                            // A value "type,n" is added with n parsed as an int, e.g. "x,3" adds
                            // type x with 3; a single field is added with 0, and values with more
                            // fields are skipped. A non-numeric second field makes parseInt throw
                            // out of the callback.
                            if (cdninfo.length == 2) {
                                mCurMediaPlayer.addCDNIp(entry.getKey(),
                                        cdninfo[0], Integer.parseInt(cdninfo[1]));
                                Log.i(TAG, "onStreamUrls url = " + entry.getKey() +
                                        "type = " + cdninfo[0] + "sn = " + cdninfo[1]);
                            }
                            if (cdninfo.length == 1) {
                                mCurMediaPlayer.addCDNIp(entry.getKey(), cdninfo[0], 0);
                                Log.i(TAG, "onStreamUrls url = " + entry.getKey() + "type = " + cdninfo[0]);
                            }
                        }
                        mCurMediaPlayer.startCDN(1);
                    }
                    // ESourceBufferIP is added only when CDN results arrived, so an empty answer
                    // plays the URL with the caller's flag unchanged.
                    mFlag = mFlag | MediaPlayerProxy.ESourceBufferIP;

                } else {
                    pullSession = null;
                }
                // The source is handed over whether or not the query returned addresses.
                if (mCurMediaPlayer != null) {
                    mCurMediaPlayer.setDataSourceAsync(mSourceURL, mFlag);
                }
                mPlayStatus = PlayStatus.STATUS_STOPPED;
            }
        });
    }

    public void setCurUrl(String url) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setCurUrl(url);
        }
    }

    /**
     * Same flow as playVideo, but it turns the TF domain on, sets the current URL first, stamps
     * lastcdnquerytime, uses CDN cache mode 1, and keeps the results in loacalGSLBResults.
     */
    public void playVideoHigh(String url, int flag) {
        mSourceURL = url;
        mFlag = flag;
        Log.i(TAG, "playVideoHigh url = " + url + "mUsePreLoad = " + mUsePreLoad + "localdns" + localdns);
        if (!mUsePreLoad) {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.setDataSourceAsync(mSourceURL, mFlag);
            }
            mPlayStatus = PlayStatus.STATUS_STOPPED;
            return;
        }
        // bHighMode is remembered so setNetWorkChanged later rebuilds the CDN cache in the same
        // mode.
        bHighMode = true;
        setGslbTFDomain(true);
        setCurUrl(url);
        lastcdnquerytime = System.currentTimeMillis();
        CdnManager.queryStreamUrls(url, true, new CdnQuery.StreamUrlsCallback() {
            @Override
            public void onStreamUrls(Map<String, String> urls, Object session) {
                if (urls != null && !urls.isEmpty()) {
                    pullSession = session;
                    String[] cdninfo = null;
                    if (mCurMediaPlayer != null) {
                        mCurMediaPlayer.initCDNIpCache(1);
                        for (Map.Entry<String, String> entry : urls.entrySet()) {
                            cdninfo = entry.getValue().split(",");
                            if (cdninfo != null) {
                                if (cdninfo.length == 2) {
                                    mCurMediaPlayer.addCDNIp(entry.getKey(),
                                            cdninfo[0], Integer.parseInt(cdninfo[1]));
                                    Log.i(TAG, "onStreamUrls url = " + entry.getKey() +
                                            "type = " + cdninfo[0] + "sn = " + cdninfo[1]);
                                }
                                if (cdninfo.length == 1) {
                                    mCurMediaPlayer.addCDNIp(entry.getKey(),
                                            cdninfo[0], 0);
                                    Log.i(TAG, "onStreamUrls url = " + entry.getKey() + "type = " + cdninfo[0]);
                                }
                            }
                        }
                        mCurMediaPlayer.startCDN(1);
                        // These lists are what setNextGslbUrls later passes to the probe listener.
                        List<String> temp;
                        for (String tmpurl : urls.keySet()) {
                            temp =  new ArrayList<String>();
                            String[] tmpcdninfo = null;
                            tmpcdninfo = urls.get(tmpurl).split(",");
                            for (String tmpcdn : tmpcdninfo) {
                                temp.add(tmpcdn);
                            }
                            loacalGSLBResults.clear();
                            loacalGSLBResults.put(tmpurl, temp);
                        }
                    }

                    mFlag = mFlag | MediaPlayerProxy.ESourceBufferIP;

                } else {
                    pullSession = null;
                }

                if (mCurMediaPlayer != null) {
                    mCurMediaPlayer.setDataSourceAsync(mSourceURL, mFlag);
                }
                mPlayStatus = PlayStatus.STATUS_STOPPED;
            }
        });
    }
    /**
     * The data-source overload skips the CDN step and sets PREPARING instead of STOPPED.
     */
    @Override
    public void playVideo(IMediaDataSource dataSource, int flag) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setDataSourceAsync(dataSource, flag);
        }
        mPlayStatus = PlayStatus.STATUS_PREPARING;
    }

    @Override
    public void resume() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.resume(false);
        }
    }

    @Override
    public void resume(boolean fade) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.resume(fade);
        }
    }

    @Override
    public void stop() {
        // Holds this proxy's monitor while stopping the engine and setting the status.
        synchronized (this) {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.stop();
            }
            mPlayStatus = PlayStatus.STATUS_STOPPED;
        }

    }

    @Override
    public void reset() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.reset();
        }
        // The status becomes STOPPED even when no engine exists.
        mPlayStatus = PlayStatus.STATUS_STOPPED;
    }

    @Override
    public long seekTo(long msec, int mode) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.seekTo(msec, mode);
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 unless the status is PLAYING or PAUSED, so before the prepare and play events
        // arrive, or after close, the engine is not asked.
        if (mPlayStatus == PlayStatus.STATUS_PLAYING
                || mPlayStatus == PlayStatus.STATUS_PAUSED) {
            if (mCurMediaPlayer != null) {
                return mCurMediaPlayer.getCurrentPosition();
            }
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean getCurMediaPlayerAvaliable() {
        return mCurMediaPlayer != null;
    }

    /**
     * After this the engine is gone for good and every delegating call becomes a no-op, so a new
     * proxy is needed to play again.
     */
    @Override
    public void release() {
        releaseNMMediaPlayer();
        mCurMediaPlayer = null;
    }

    private void releaseNMMediaPlayer() {
        mPlayStatus = PlayStatus.STATUS_STOPPED;
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.release();
            mCurMediaPlayer = null;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setSurface(surface);
        }
    }
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public String getSourcePath() {
        return mSourceURL;
    }

    @Override
    public boolean isPlaying() {
        // Derived from the tracked status, not asked of the engine.
        return mPlayStatus == PlayStatus.STATUS_PLAYING;
    }

    @Override
    public int getVideoWidth() {
        return mWidth;
    }

    @Override
    public int getVideoHeight() {
        return mHeight;
    }

    public String getCurIP() {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getCurIP();
        }
        return null;
    }

    /**
     * With preload it re-queries CDN addresses for the current source, reloads them into the
     * engine and then signals a network change with true whatever bChanged was; without preload it
     * only forwards bChanged.
     */
    @Override
    public void setNetWorkChanged(final boolean bChanged) {
        if (mUsePreLoad) {
            // The stamp is updated when the query starts, which resets the five-minute window
            // checked in setNextGslbUrls.
            lastcdnquerytime =  System.currentTimeMillis();
            CdnManager.queryStreamUrls(mSourceURL, true, new CdnQuery.StreamUrlsCallback() {
                @Override
                public void onStreamUrls(Map<String, String> urls, Object session) {
                    if (urls != null && !urls.isEmpty()) {
                        pullSession = session;
                        String[] cdninfo = null;
                        if (mCurMediaPlayer != null) {
                            // The cache mode follows the last play call: 1 after playVideoHigh and
                            // 0 after playVideo.
                            if (bHighMode) {
                                mCurMediaPlayer.initCDNIpCache(1);
                            } else {
                                mCurMediaPlayer.initCDNIpCache(0);
                            }
                            for (Map.Entry<String, String> entry : urls.entrySet()) {
                                cdninfo = entry.getValue().split(",");
                                if (cdninfo.length == 2) {
                                    mCurMediaPlayer.addCDNIp(entry.getKey(),
                                            cdninfo[0], Integer.parseInt(cdninfo[1]));
                                    Log.i(TAG, "onStreamUrls url = " + entry.getKey() +
                                            "type = " + cdninfo[0] + "sn = " + cdninfo[1]);
                                }
                                if (cdninfo.length == 1) {
                                    mCurMediaPlayer.addCDNIp(entry.getKey(),
                                            cdninfo[0], 0);
                                    Log.i(TAG, "onStreamUrls url = " + entry.getKey() + "type = " + cdninfo[0]);
                                }
                            }
                            // Restarts CDN handling with 0, whereas the play calls pass 1.
                            mCurMediaPlayer.startCDN(0);
                        }
                        List<String> temp;
                        for (String tmpurl : urls.keySet()) {
                            temp =  new ArrayList<String>();
                            String[] tmpcdninfo = null;
                            tmpcdninfo = urls.get(tmpurl).split(",");
                            for (String tmpcdn : tmpcdninfo) {
                                temp.add(tmpcdn);
                            }
                            loacalGSLBResults.clear();
                            loacalGSLBResults.put(tmpurl, temp);
                            Log.i(TAG, " setNetWorkChanged CDNInfo queryPullGslbUrl  url" +
                                    tmpurl + ",cdntype = " + loacalGSLBResults.get(tmpurl));
                        }

                    } else {
                        pullSession = null;
                    }
                    if (mCurMediaPlayer != null) {
                        mCurMediaPlayer.SetNetWorkChanged(true);
                    }
                }
            });
        } else {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.SetNetWorkChanged(bChanged);
            }
        }
    }

    /**
     * Moves the engine to its next DNS entry, then re-queries CDN addresses only if more than five
     * minutes passed since the last query; otherwise it just signals a network change. Either way
     * the probe listener then gets the stored results.
     */
    public void setNextGslbUrls() {
        mCurMediaPlayer.setNextNDSInfo();
        currentcdnquerytime = System.currentTimeMillis();
        // 5 * 60 * 1000 is 300000 ms; e.g. last 1,000,000 and now 1,400,000 differ by 400,000, so
        // a new query runs.
        if (currentcdnquerytime - lastcdnquerytime > 5 * 60 * 1000) {
            setNetWorkChanged(true);
            // setNetWorkChanged already stamps the time when preload is on; this line also stamps
            // it when preload is off and no query was made.
            lastcdnquerytime = currentcdnquerytime;
        } else {
            if (mCurMediaPlayer != null) {
                mCurMediaPlayer.SetNetWorkChanged(true);
            }
        }
        if (mCDNProbeListener != null) {
            mCDNProbeListener.onCDNInfoNotify(loacalGSLBResults);
        }
    }

    /**
     * Same deferred-clear scheme as setOnStateChangeListener, guarded by mStateInfo.
     */
    @Override
    public void setOnStateInfoListener(OnStateInfoListener sListener) {
        if (sListener != null) {
            mStateInfo = true;
            mStateInfoListener = sListener;
        } else {
            mStateInfo = false;
            mEventSettingHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!mStateInfo) {
                        mStateInfoListener = null;
                    }
                }
            });
        }
    }

    @Override
    public void setSessionKeyandUserID(String sessionkey, String userId) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setSessionKeyandUserID(sessionkey, userId);
        }
    }

    /**
     * After setting the CDN type, it always runs setNetWorkChanged(true), which re-queries CDN
     * addresses when preload is on.
     */
    public void setCDNType(String cdn, String url) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setCDNType(cdn, url);
        }
        setNetWorkChanged(true);
    }

    public String getCurUrl() {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getCurUrl();
        }
        return null;
    }
    /**
     * Sets a static CdnManager option, so it affects lookups made by every instance.
     */
    public void setGslbTFDomain(boolean isTFDomain) {
        CdnManager.setTfDomain(isTFDomain);
    }
    public void setGslbIPV6Domain(boolean isIPV6Domian) {
        Log.e(TAG, "setGslbIPV6Domain domain = " + isIPV6Domian);
        CdnManager.setIpv6Domain(isIPV6Domian);
    }


    public void setMicVoiceVolume(float volume) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setMicVoiceVolume(volume);
        }
    }

    public void setAccompanimentVolume(float volume) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setAccompanimentVolume(volume);
        }
    }

    @Override
    public void setAudioEffectLowDelay(boolean bflag) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setAudioEffectLowDelay(bflag);
        }

    }

    public void setMusicOutInfo(int sampleRate, int form) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setMusicOutInfo(sampleRate, form);
        }
    }

    @Override
    public void setTimerStep(int steps) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setTimerStep(steps);
        }
    }

    public void setAccompaniment(int accompaniment) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setAccompaniment(accompaniment);
        }
    }

    public void switchToAccompaniment(int accompaniment) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.switchToAccompaniment(accompaniment);
        }
    }

    @Override
    public int getCurWave(short[] waveform, int value) {
        // Returns -1 unless an engine exists and the status is PLAYING.
        if (mCurMediaPlayer != null
                && mPlayStatus == PlayStatus.STATUS_PLAYING ) {
            return mCurMediaPlayer.getCurWave(waveform, value);
        }
        return -1;
    }
    @Override
    public void setWaveOutputEnable(boolean enable) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setWaveOutputEnable(enable);
        }
    }

    public int getCurrentVolumeDB() {
        if (mCurMediaPlayer != null
                && mPlayStatus == PlayStatus.STATUS_PLAYING ) {
            // Adds 2 * 48 = 96 to the engine's value while playing, e.g. -30 becomes 66; otherwise
            // it returns 0 without asking the engine.
            return (mCurMediaPlayer.getCurrentVolumeDB() + 2 * 48);
        }
        return 0;
    }

    @Override
    public void releaseCache() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.ReleaseCache();
        }
    }

    @Override
    public void setPlayRange(int timeSta, int timeEnd) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setPlayRange(timeSta, timeEnd);
        }
    }

    @Override
    public void setPlayRangeStart(int timeSta) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setPlayRangeStart(timeSta);
        }
    }

    @Override
    public void setPlayRangeEnd(int timeEnd) {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.setPlayRangeEnd(timeEnd);
        }
    }

    /**
     * Like the other MV helpers below, this returns 0 when no engine exists; otherwise the
     * engine's count is returned unchanged.
     */
    public int getMicRecordData(byte[] micData, int dataSize, long timeStamp) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getMicRecordData(micData, dataSize, timeStamp);
        }
        return 0;
    }

    public int getMVAuidoPlaybackData(byte[] audioData, int dataSize, long timeStamp) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getMVAuidoPlaybackData(audioData, dataSize, timeStamp);
        }
        return 0;
    }

    public int getMVVideoData(byte[] videoData, int dataSize, long timeStamp) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getMVVideoData(videoData, dataSize, timeStamp);
        }
        return 0;
    }

    public int mvAudioSkip(int timeOffset) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.mvAudioSkip(timeOffset);
        }
        return 0;
    }

    public int startMVPlay() {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.startMVPlay();
        }
        return 0;
    }

    public void pauseMVPlay() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.pauseMVPlay();
        }
    }

    public void resumeMVPlay() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.resumeMVPlay();
        }
    }

    public void stopMVPlay() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.stopMVPlay();
        }
    }

    public int getMVParam(int nType) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getMVParam(nType);
        }
        return 0;
    }


    /**
     * Forwards the URL, mode and id as given and returns the engine's result, or 0 without an
     * engine.
     */
    public int addMV(String url, int mode, String mvId) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.addMV(url, mode, mvId);
        }
        return 0;
    }


    public void exitMVLive() {
        if (mCurMediaPlayer != null) {
            mCurMediaPlayer.exitMVLive();
        }
    }

    public long getMvAVTime(int type) {
        if (mCurMediaPlayer != null) {
            return mCurMediaPlayer.getMvAVTime(type);
        }
        return 0;
    }

}
