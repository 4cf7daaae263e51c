/*
 * Wraps a native live-streaming engine, reached through MediaLiveClient, in one Java object that
 * owns the camera view, the screen-capture service setup, the per-vendor in-ear monitoring helpers
 * and a CDN probe. Each constructor sets the output size and then runs init. init creates a
 * MediaLiveEvent, routes its notifications to mEventListener and creates the native context. Most
 * forwarding methods check getMediaEditContext first and return -1, 0 or nothing when it is 0.
 * Camera, ShotService and ImageRecordThread callbacks pass frames and audio to the engine only
 * while mIsRecording is set, each stamped with milliseconds since nStartSystemTime. Native events
 * go through mEventListener, which adapts the encoder bitrate, relays CDN probe results and
 * forwards every event to a static listener list shared by all instances.
 */
package com.netease.cloudmusic.media.live;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import com.netease.avsdk.jni.AeJniCallback;
import com.netease.cloudmusic.media.record.AudioRecordClient;
import com.netease.cloudmusic.media.record.AudioTrackThread;
import com.netease.cloudmusic.media.record.filter.helper.MediaFilterType;
import com.netease.cloudmusic.media.record.screenshot.ShotService;
import com.netease.cloudmusic.media.record.utils.FileUtils;
import com.netease.cloudmusic.media.record.utils.MediaParams;
import com.netease.cloudmusic.media.record.utils.VivoKTVHelper;
import com.netease.cloudmusic.media.record.utils.VivoSlientPlayer;
import com.netease.cloudmusic.media.record.utils.XiaoMiKTVHelper;
import com.netease.cloudmusic.media.record.widget.ImageRecordThread;
import com.netease.cloudmusic.media.record.widget.MediaCameraView;

import thirdparty.audio.kit.karaoke.api.AudioKit;
import thirdparty.audio.kit.karaoke.api.AudioKitCallback;
import thirdparty.audio.kit.karaoke.api.KaraokeFeatureKit;
import thirdparty.stream.cdn.dispatch.StreamUrlDispatcher;
import thirdparty.stream.cdn.dispatch.StreamUrlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CloudMusicLive
{
	private static String TAG = "CloudMusicLive";
	public static final int EPROBE_AUDIO = 0;
    public static final int EPROBE_VIDEO = 1;
    
    public static final int EMUSIC_NORMAL = 0;
    public static final int EMUSIC_ONLY = 1;

	/**
	 * Message ids carried in aMsgId of onEventNotify. mEventListener acts on
	 * ENotifyRtmp_VideoBitrate, ENotifyCDMProbeInfo and ENotifyProbeErroInfo itself, logs
	 * ENotifyProbeBandInfo, and passes every id on to the registered listeners.
	 */
	public static final int ENotifyLiveNone = 0;
	public static final int ENotifyRtmpConnect_OK = 1;
	public static final int ENotifyRtmpConnect_Failt = 2;
	public static final int ENotifyRtmpConnect_Error = 3;
	public static final int ENotifyRtmp_Disconnected = 4;
	public static final int ENotifyRtmp_AudioBitrate = 5;
	public static final int ENotifyRtmp_VideoBitrate = 6;
	public static final int ENotifyRtmpConnect_Retry = 7;
	public static final int ENotifyRtmpConnectStatus = 8;
	public static final int ENotifyRtmpBadConnected = 9;
	
	/**
	 * ENotifyMusicFILEOPEN_FAIL and ENotifyStartLive_FAIL are also raised from inside this class,
	 * through mEventListener, when the native context is missing, so registered listeners receive
	 * them like native events.
	 */
	public static final int ENotifyRecord_FILEOPEN_FAIL = 10;
	public static final int ENotifyRecord_FILEFINSH_OK = 11;
	public static final int ENotifyRecord_FILEOPEN_OK = 12;
	public static final int ENotifyRecord_FILESTARTED_OK = 13;
	public static final int ENotifyMusicFILEOPEN_OK = 14;
	public static final int ENotifyMusicFILEOPEN_FAIL = 15;
	public static final int ENotifyMusicStart = 16; //!< 音乐开始播放
	public static final int ENotifyMusicEnd = 17; 
	public static final int ENotifyStartLive_FAIL = 18;
	public static final int ENotifyCDMProbeInfo = 21;
	public static final int ENotifyProbeBandInfo = 22;
	public static final int ENotifyProbeErroInfo = 23;
	public static final int ENotifyRtmpBadNetWork = 20;
	
	public static final int ENotifyCameraError = 36;
	public static final int ENotifyAudioRecordError = 37;
	
	public static final int ENotifyVoiceCallBack = 30;
	
	public static final int ENotifyRtmpStartInfo = 50;
	public static final int ENotifyReconnected = 51; //断流重连成功
	public static final int ENotifyTime10sInfo = 52; //10s汇报信息
	
	/**
	 * setHeadBackOn sends this id with aArg1 set to 1 after monitoring is turned on through a
	 * vendor path and to 2 after it is turned off.
	 */
	public static final int ENotifyFeedbackInfo = 60; /**< 返回声音来自耳返 */
	
    public static final int AEMAKEUP_ZUIBA = 0;
    public static final int AEMAKEUP_MEIMAO  = 1;
    public static final int AEMAKEUP_YANJING  = 2;
    public static final int AEMAKEUP_LIAN  = 3;
    
    /**
     * Receives each native event after mEventListener's own handling. The listener held in
     * mNotifyEventListener also receives ENotifyFeedbackInfo directly from setHeadBackOn.
     */
    public interface OnEventNotifyListener
    {
    	public void onEventNotify(int aMsgId,  int aArg1, int aArg2, Object aInfo);
     
    }
    
    /**
     * Only one instance is held, statically. onCDNInfoNotify and onCDNInfoError are called from
     * mEventListener when the matching probe events arrive.
     */
    public interface OnCDNProbeNotifyListener
    {
    	public void onCDNInfoNotify(List<NMCDNInfo> cdnInfoLists);
    	public void onCDNInfoError(String url, String cdnType);
    	public void onCDNEstmateBandInfo(String url, String cdnType, int bandInfo);
    
    }

    /**
     * Cleared by startLiveStreaming and set by stopLiveStreaming. The push-URL callback reads it
     * so that a URL arriving after a stop does not start recording.
     */
    private boolean mStopping = false;
    /**
     * Holds the most recently registered listener and is used only by setHeadBackOn.
     * unsetEventNotifyListener clears it whichever listener is passed.
     */
    private static OnEventNotifyListener mNotifyEventListener = null;
    /**
     * Static, so one list serves every instance. setOnEventNotifyListener skips duplicates, and
     * mEventListener calls the entries in registration order.
     */
    private static ArrayList<OnEventNotifyListener> aNotifyEventListener = new ArrayList<OnEventNotifyListener>();
    private static OnCDNProbeNotifyListener mCDNProbeListener = null;
    /**
     * Static switch for the dispatched-URL start path. It changes how setRtmpUrlPath and
     * startLiveStreaming behave on all instances.
     */
    private static boolean mPreload = false;
    /**
     * Stays null when the instance is built with aCamera false or with a null view. Most
     * camera-facing methods then do nothing.
     */
    public MediaCameraView mCameraView = null;    
    public CloudMcdnProbe mcdnProbe = null;
    private MediaProjection mediaProjection;
	private MediaProjectionManager projectionManager;
    /**
     * These hold the sizes after 16-alignment by setDstVideoWxH. They feed initMediaLiveEvent and
     * the ShotService configuration.
     */
    private int videoWidth = MediaParams.videoWidth;
  	private int videoHeight = MediaParams.videoHeight;
  	/**
  	 * The nanoTime base for every media timestamp. Both start paths reset it so that the first
  	 * frames are stamped near 0 ms.
  	 */
  	private long nStartSystemTime = 0;   
  	/**
  	 * Counts FBO frames seen while recording, skipped ones included, and is used modulo
  	 * fpsMsgDropCount. Only startLiveStreamingpreload resets it.
  	 */
  	private long nReadCount = 0;
  	/**
  	 * Acts as the ceiling that AutoAdjustBitrates climbs back to. setVideoFpsBitrate replaces it.
  	 */
  	private int defaultBitrate = 1200000; //bps
  	/**
  	 * The bitrate last pushed to the camera view. It can drop as low as 400000 through
  	 * AutoAdjustBitrates and is used for the ShotService configuration.
  	 */
  	private int curBitrate = defaultBitrate;
  	/**
  	 * The frame-rate limit that addVideoData_RGBA and addVideoData_new use to drop frames.
  	 */
  	private int defaultFPS = 15; //fps
  	/**
  	 * Count consecutive bitrate reports below 70% of target (D) and above 95% of target (U). A
  	 * report in the other band, or one in between, resets them.
  	 */
  	private int fpsMsgDCount = 0;
  	private int fpsMsgUCount = 0;
  	/**
  	 * A value of 1 reads every FBO frame. A value of n reads one frame in n. AutoAdjustBitrates
  	 * keeps it between 1 and 5.
  	 */
  	private int fpsMsgDropCount = 1;
  	private String musicurl = null;
  	private String musicurlex = null;
  	/**
  	 * The URL given to setRtmpUrlPath. The preload callback falls back to it when the dispatcher
  	 * returns no list or when the first start attempt fails.
  	 */
  	private String firstPushUrl = null;
    /**
     * The URL actually handed to the native side by startLiveStreamingpreload. setRtmpUrlPath
     * clears it.
     */
    private String lastPushUrl = null;
    
  	/**
  	 * Set when AutoAdjustBitrates lowers the bitrate and cleared by stopLiveStreaming.
  	 */
  	private boolean reconfigBitrate = false;
    private boolean autoBitrateReduce = true;
    public static final int SHOT_REQUEST_CODE = 101;
    private Context mContext;
    private AudioRecordClient mAudio = null;
    private AudioTrackThread mAudioTrackThread = null;
    private VivoSlientPlayer mVivoSlientPlayer = null;
    private VivoKTVHelper mVivoKTVHelper = null;
    private XiaoMiKTVHelper mXiaoMiKTVHelper = null;
    
    private AudioKit mHwAudioKit = null;
    private KaraokeFeatureKit mHwAudioKaraokeFeatureKit = null;

    /**
     * getFeedBackByVendor sets these flags. It returns on the first match among the loopback
     * parameter, XiaoMiKTVHelper and VivoKTVHelper, so at most one of those three flags is true.
     * mHuaweiFeedback changes later, from the AudioKit callback.
     */
    private boolean mHuaweiFeedback = false;
    private boolean mVivoFeedback = false;
    private boolean mXiaomiFeedback = false;
    private boolean mOneplusFeedback = false;
    private boolean mOppoFeedback = false;
    /**
     * setVoiceVolume forwards the level to vendor helpers only when this equals 1.
     */
    private int mFeedbackstatus = 0;
    
    private boolean mHorizontalFlag = false;
    /**
     * Chooses the hardware flag passed to ShotService.setConfig and is copied to the camera view.
     */
    private boolean mVideoCodecHW = false;
    
    /**
     * Only the (Context, boolean) constructor sets this. When false, init skips creating a camera
     * view.
     */
    private boolean mbCamera = true;
  	/**
  	 * These hold a one-second frame-rate window shared by addVideoData_RGBA and addVideoData_new,
  	 * so frames from both paths count toward the same limit.
  	 */
  	private int mFrameCounter = 0;
  	private long mLastTime = 0;
	/**
	 * Passed to ShotService.setAudioConfig by startShortService. setAudioInfo updates them.
	 */
	private int mSampleRate = 44100;
	private int mChannels = 2;	
	private long mAudioCount = 0;
	
	/**
	 * Probes in a fixed order: the audio system's ktvLoopback_enable parameter, then
	 * XiaoMiKTVHelper, then VivoKTVHelper. The first match sets its flag and returns true, and
	 * later probes are skipped. If none matches, it starts AudioKit initialization, whose callback
	 * sets mHuaweiFeedback and creates the karaoke kit later. The method still returns false in
	 * that case, so callers must read the flags afterwards rather than rely on the result. init
	 * ignores the result.
	 */
	public boolean getFeedBackByVendor() 
  	{
  		Log.i(TAG, "MODEL = " + Build.MODEL);
  		AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
         
    	String str =audioManager.getParameters("ktvLoopback_enable");
    	// The reply must match this exact string. Any other reply, such as one for a disabled
    	// loopback, falls through to the next probe.
    	if (str.equals(new String("ktvLoopback_enable=true"))) {
    		mOneplusFeedback = true;
    		return true;
    	} else {
    		mOneplusFeedback = false;
    	}   	
    	
    	// A new helper is built on every call and replaces any earlier one in mXiaoMiKTVHelper.
    	mXiaoMiKTVHelper = new XiaoMiKTVHelper(mContext);
    	if (mXiaoMiKTVHelper.isDeviceSupportKaraoke())  {
    		mXiaomiFeedback = true;
    		return true;
    	} else {
    		mXiaomiFeedback = false;
    	}
    	 
    	mVivoKTVHelper = VivoKTVHelper.getInstance(mContext);
    	if (mVivoKTVHelper.isDeviceSupportKaraoke()) {
    		mVivoFeedback = true;
    		return true;
    	} else {
    		mVivoFeedback = false;
    	}

    	// Once the AudioKit callback has set the flag, later calls skip creating another AudioKit.
    	if (!mHuaweiFeedback) { //华为设备耳返能力检测
    		mHwAudioKit = new AudioKit(mContext, new AudioKitCallback() {
    			@Override
    			public void onResult(int resultType) {
    				Log.i(TAG, "resultType = " +resultType);
    				// mHwAudioKaraokeFeatureKit stays null until result 0 arrives, which is why
    				// setVoiceVolume and setHeadBackOn check it before use. Results not listed
    				// here are ignored.
    				switch (resultType) {
    				case 0: // 创建卡拉OK特性
    					mHwAudioKaraokeFeatureKit = (KaraokeFeatureKit) mHwAudioKit.createFeature(AudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
    					break;
    				case 2: // 平台不支持
    					mHuaweiFeedback = false;
    					Log.i(TAG, "huawei device is not supported");
    					break;
    				case 1000: // 设备支持耳返
    					mHuaweiFeedback = true;
    					break;
    				default:
    				}
    			}
    		});
         	mHwAudioKit.initialize();
    	}
    		
    	return false;
  	}
	
	/**
	 * Replaces any previous probe listener for all instances.
	 */
	public static void setOnCDNProbeListener(OnCDNProbeNotifyListener aLister)
	{
		mCDNProbeListener = aLister;
	}
	
	/**
	 * Makes the listener both the single mNotifyEventListener and a member of the shared list.
	 * Registering the same listener twice adds it to the list only once.
	 */
	public static void setOnEventNotifyListener(OnEventNotifyListener aLister)
	{
		mNotifyEventListener = aLister;
		if (!aNotifyEventListener.contains(aLister)) {
			aNotifyEventListener.add(aLister);
		}
		
	}
	
	/**
	 * Registers the same callback with both the native callback singleton and the camera view
	 * class.
	 */
	public static void setOnStickerRelease(AeJniCallback.OnStickerRelease l) {
		AeJniCallback.getInstance().setOnStickerRelease(l);
		MediaCameraView.setOnStickerRelease(l);
	}
	
	/**
	 * Clears mNotifyEventListener even when a different listener was registered last, then removes
	 * the given one from the list.
	 */
	public static void unsetEventNotifyListener(OnEventNotifyListener aLister)
	{
		mNotifyEventListener = null;
		 if (aNotifyEventListener.contains(aLister)) {
			 aNotifyEventListener.remove(aLister);
		 }
	}

	/**
	 * setDstVideoWxH runs before mContext is set and before init. At that point it only updates
	 * the fields, MediaParams and the native size, because mCameraView is still null.
	 * initMediaLiveEvent pushes the size again after the native context is created.
	 */
	public CloudMusicLive(Context aMContext)
	{
		setDstVideoWxH(MediaParams.videoWidth, MediaParams.videoHeight);
		mContext = aMContext;
		init();
	}

	public CloudMusicLive(Context aMContext, boolean aCamera)
	{
		setDstVideoWxH(MediaParams.videoWidth, MediaParams.videoHeight);
		mContext = aMContext;
		mbCamera = aCamera;
		init();
	}


	public CloudMusicLive(Context aMContext, int aWidth, int aHeight)
	{
		setDstVideoWxH(aWidth, aHeight);
		mContext = aMContext;
		init();
	}

	/**
	 * No size is set here, so videoWidth and videoHeight keep the MediaParams values read when the
	 * fields were initialized.
	 */
	public CloudMusicLive(Context aMContext, MediaCameraView aCameraView)
	{
		mContext = aMContext;
		init(aCameraView);
	}

	public CloudMusicLive(Context aMContext, MediaCameraView aCameraView, int aWidth, int aHeight)
	{
		setDstVideoWxH(aWidth, aHeight);
		mContext = aMContext;
		init(aCameraView);
	}

	/**
	 * The source height comes before the source width in this signature and is swapped back when
	 * passed to setSrcVideoWxH.
	 */
	public CloudMusicLive(Context aMContext, MediaCameraView aCameraView, int aWidth, int aHeight, int aSrcHeight, int aSrcWidth)
	{
		setDstVideoWxH(aWidth, aHeight);
		setSrcVideoWxH(aSrcWidth, aSrcHeight);
		mContext = aMContext;
		init(aCameraView);
	}
	
	
	//添加背景音乐
	public int addMusic(String aMusicUrl, int aPlayCount, byte[] aData, int aDataLen)
	{
		// This overload raises ENotifyMusicFILEOPEN_FAIL through mEventListener, so listeners see
		// the failure, before returning -1.
		if (MediaLiveClient.getMediaEditContext() == 0) {
			mEventListener.onEventNotify(ENotifyMusicFILEOPEN_FAIL, 0, 0, null);
			return -1;
		}
		// The URL is recorded before the native call, whatever that call returns.
		musicurl = aMusicUrl;
		return MediaLiveClient.addMusic(aMusicUrl, aPlayCount, aData, aDataLen);
	}
	
	public int addMusic(String aMusicUrl, int aPlayCount)
	{
		// Unlike the byte-array overload, this one returns -1 without notifying anyone.
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		musicurl = aMusicUrl;
		return MediaLiveClient.addMusic(aMusicUrl, aPlayCount, null, 0);
	}
	
	public int addMusicEx(String aMusicUrl, int aPlayCount)
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}    
		// Kept in musicurlex, separate from musicurl, and routed to the native addMusicEx.
		musicurlex = aMusicUrl;
			return MediaLiveClient.addMusicEx(aMusicUrl, aPlayCount, null, 0);
	}
	
	//获取添加的背景音乐的总时长
	public long getMusicDuration()
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.getMusicDuration();
	}
	
	//获取添加的音乐解码后的pcm数据
	public int getMusicPlaybackData(byte[] aData, int aLength, long aTimestamp) {
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.getMusicPlaybackData(aData, aLength, aTimestamp);
	}
	
	//获取录制的背景音乐pcm数据
	public int getMusicRecordData(byte[] aData, int aLength, long aTimestamp) {
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.getMusicRecordData(aData, aLength, aTimestamp);
	}
	
    //获取当前录制的音乐时间
	public long getMusicPlayTime()
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.getMusicPlayTime();
	}
	
	//去掉添加的背景音乐
	public int removeMusic()
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.cancelAddMusic();
	}
	
	//添加音效
	public int addSoundEffect(String aSoundUrl, int aPlayCount)
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		
		Log.i(TAG, "addSoundEffect url" + aSoundUrl);
		return MediaLiveClient.addSoundEffect(aSoundUrl, aPlayCount, null, 0);
	}
	
	//开始播放音效
	public int startSoundPlay()
	{
		if (MediaLiveClient.getMediaEditContext() == 0){
			return -1;
		}
		return MediaLiveClient.startSoundPlay();
	}
	
	
	
	//开始播放背景音乐(如果有)
	public int startMusicPlay()
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.startMusicPlay();
	}

	//停止播放背景音
	public int stopMusicPlay()
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.stopMusicPlay();
	}

	//暂停播放背景音
	public int pauseMusicPlay()
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.pauseMusicPlay();
	}
	
	//恢复播放背景音
	public int resumeMusicPlay()
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.resumeMusicPlay();
	}
	
	//播放背音定位
	public int seekMusicTime(long aTime)
	{
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		// Seeking reuses the time-range call with an end of -1, the same native call that
		// setMusicTimeRange makes.
		return MediaLiveClient.setMusicTimeRange(aTime ,-1);
	}
	
	//设置背景音输出
	public int setExMusic(int aOut) {
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient. setExMusic(aOut);
	}

	//设置背景音占比
	public void setMusicVolume(float aPer)
	{
		if (MediaLiveClient.getMediaEditContext() == 0) return;
		// Values outside 0..1 are dropped silently. For example, 1.2 leaves the current volume
		// unchanged.
		if (aPer >= 0.0f && aPer <= 1.0f)
		 MediaLiveClient.setMusicVolume(aPer);
	}
	
	//获取背景音占比
	public float getMusicVolume()
	{
		// Returns 0.0f when there is no native context, which cannot be told apart from a real
		// zero volume.
		if (MediaLiveClient.getMediaEditContext() == 0) return 0.0f;
		return MediaLiveClient.getMusicVolume();
	}
	
	
	//设置音乐模式
	public void setMusicMode(int aMode) 
	{
		if (MediaLiveClient.getMediaEditContext() == 0) return ;
		MediaLiveClient.setMusicMode(aMode); 
	}
	
	//设置音乐音源
	public void setMusicOutInfo(int aType, int aPath) 
	{
		if (MediaLiveClient.getMediaEditContext() == 0) return ;
		MediaLiveClient.setMusicOutInfo(aType, aPath);
	}
	
	//设置音乐升降调
	public void setMusicPitch(int aPitch) 
	{
		if (MediaLiveClient.getMediaEditContext() == 0) return ;
		MediaLiveClient.setMusicPitch(aPitch); 
	}
	
	//获取全部混音后的音频数据
	public int getVoiceData(byte[] aData, int aLength) {
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		return MediaLiveClient.getVoiceData(aData, aLength);
	}


	//获取当前混音音量的分贝
	public int getCurrentVolumeDB()
	{
		// Shifts the native value up by 96. For example, a native -30 gives 66. There is no
		// context check here.
		return MediaLiveClient.nativegetCurrentVolumeDB() + 96;
	}

	public void startAudioListener()
	{
		MediaLiveClient.startAudioListener();
	}

	public void stopAudioListener()
	{
		MediaLiveClient.stopAudioListener();
	}
	
	//暂停录音
	public void pauseAudioListener()
	{
		MediaLiveClient.pauseAudioListener();
	}

	//恢复录音
	public void resumeAudioListener()
	{
		MediaLiveClient.resumeAudioListener();
	}
	
	public void startAudioPlayerListener() {
		MediaLiveClient.startAudioPlayerListener();
	}
	
	public void stopAudioPlayerListener() {
		MediaLiveClient.stopAudioPlayerListener();
	}
	
	public void startAudioRecordListener() {
		MediaLiveClient.startAudioRecordListener();
	}

	public void stopAudioRecordListener() {
		MediaLiveClient.stopAudioRecordListener();
	}
	
	//麦克风音量占比
	public void setVoiceVolume(float aPer) {
		// The native voice volume is always set. A vendor helper follows only when mFeedbackstatus
		// is 1. For aPer 0.5 the XiaoMi and Vivo helpers get (int)7.5 = 7 on their 0–15 scale, and
		// the karaoke kit gets 50. The mOneplusFeedback branch forwards nothing.
		if (MediaLiveClient.getMediaEditContext() == 0) return;
		MediaLiveClient.setVoiceVolume(aPer);
		if (mFeedbackstatus == 1) {
			if (mOneplusFeedback) {
    		} else if (mXiaomiFeedback) {
  			  mXiaoMiKTVHelper.setMicVolParam((int)(aPer * 15));
  			} else if (mVivoFeedback) {
  			  if(mVivoKTVHelper != null)
  				  mVivoKTVHelper.setMicVolParam((int)(aPer * 15)); 
  			} else if (mHuaweiFeedback) {
  				if (mHwAudioKaraokeFeatureKit != null)
  				  mHwAudioKaraokeFeatureKit.setParameter(KaraokeFeatureKit.ParamName.CMD_SET_VOCAL_VOLUME_BASE, (int)(aPer * 100));
    		}					
  		}
	}
	
	//获取麦克风音量占比
	public float getVoiceVolume() {
		if (MediaLiveClient.getMediaEditContext() == 0) return 0.0f;
		return MediaLiveClient.getVoiceVolume();
	}
	
	//设置其他混音回调
	public void setAudioPlayerListener(long aHandle) {
		MediaLiveClient.setAudioPlayerListener(aHandle);
	}
	
	//设置麦克风回调
	public void setAudioRecordListener(long aHandle) {
		MediaLiveClient.setAudioRecordListener(aHandle);
	}
	
	//设置混音所有声音输出回调
	public void setAudioListener(long aHandle) {
		MediaLiveClient.setAudioListener(aHandle);
	}
	
	//设置外部麦克风
	public void setExternalMicData(byte[] aData, int aPlayCount, int aChannels, int aSize) 
	{
		Log.e(TAG, " setExternalMicData:"+ aPlayCount );
		MediaLiveClient.setExternalMicData(aData, aPlayCount, aChannels, aSize);
	}
	
	/**
	 * Builds two areas around the raw touch point: an 80x80 focus area and an 80x1.5 = 120
	 * metering area. Both use the view's on-screen bounds. With no camera view the touch is
	 * ignored.
	 */
	public void focusOnTouch(MotionEvent event) {
        int[] location = new int[2];
   	    if(mCameraView == null)
   	    	return;
        mCameraView.getLocationOnScreen(location);
        Rect focusRect = calculateTapArea(80, 80, 1f, event.getRawX(), event.getRawY(), location[0],
                location[0] + mCameraView.getWidth(), location[1], location[1] + mCameraView.getHeight());
        Rect meteringRect = calculateTapArea( 80, 80, 1.5f, event.getRawX(), event.getRawY(), location[0],
                location[0] + mCameraView.getWidth(), location[1], location[1] + mCameraView.getHeight());
        mCameraView.focusOnRect(focusRect, meteringRect);
    }
    
    /**
     * Maps a screen point into a -1000..1000 space with the preview centre at 0, where one unit is
     * the preview size divided by 2000 pixels. Example: preview 0..1080 by 0..1920, tap at (540,
     * 960), area 80. unitx is 0.54, so left is (540-40-540)/0.54 truncated to -74 and right is
     * -74+148.1 truncated to 74. top is -41 and bottom is 42. Each edge is clamped on its own, so
     * near a border the rectangle shrinks instead of shifting.
     */
    public Rect calculateTapArea(int focusWidth, int focusHeight, float areaMultiple, float x, float y, int previewleft, int previewRight, int previewTop, int previewBottom) {
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        int centerX = (previewRight + previewleft) / 2;
        int centerY = (previewBottom + previewTop) / 2;
        double unitx = ((double) previewRight - (double) previewleft) / 2000;
        double unity = ((double) previewBottom - (double) previewTop) / 2000;
        int left = clamp((int) (((x - areaWidth / 2 - centerX) / unitx)), -1000, 1000);
        int top = clamp((int) (((y - areaHeight / 2 - centerY) / unity)), -1000, 1000);
        int right = clamp((int) (left + areaWidth / unitx), -1000, 1000);
        int bottom = clamp((int) (top + areaHeight / unity), -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

	/**
	 * Casts mContext to Activity, so the instance must be built with an activity context. The
	 * consent result returns to that activity's onActivityResult under SHOT_REQUEST_CODE, and its
	 * code and Intent are what startShortService takes.
	 */
	public void requestShotService() {
		projectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        ((Activity)mContext).startActivityForResult(captureIntent, SHOT_REQUEST_CODE);

	}
	
	public void startShortService(int aResultCode, Intent aData) {
		
		// setVideoFpsBitrate also copies curBitrate into defaultBitrate. A bitrate already lowered
		// by AutoAdjustBitrates therefore becomes the new ceiling.
		setVideoFpsBitrate(defaultFPS, curBitrate);
	    
	    // The listeners and the configuration are stored on ShotService statically before the
	    // service is started.
	    ShotService.setScreenDataListener(iScreenDataListener);
	    ShotService.setAudioDataListener(iAudioDataListener);
	    ShotService.setOnVideoFrameHWListener(mOnVideoFrameHWCapturedListener);
	    // Both branches differ only in the hardware flag, which follows mVideoCodecHW.
	    if (mVideoCodecHW) {
	    	ShotService.setConfig(videoWidth, videoHeight, curBitrate, true);
	    } else {
	    	ShotService.setConfig(videoWidth, videoHeight, curBitrate, false);
	    }
	    ShotService.setAudioConfig(mSampleRate, mChannels);
	    ShotService.setResultData(aResultCode, aData);
	  
		Intent serviceIntent = new Intent(mContext, ShotService.class);
		mContext.startService(serviceIntent);
	}
	
	public void stopShotService() {
		Intent serviceIntent = new Intent(mContext, ShotService.class);
	    mContext.stopService(serviceIntent);
	}
	
	public void setShotAudio(boolean aAudio)
	{
		ShotService.setAudio(aAudio);
	}
	
	public void setShotAudioUid(int aUid)
	{
		ShotService.setAudioUid(aUid);
	}
	
	public void setShortServiceNotify(int aId,Notification aNotification)
	{
		ShotService.setNotification(aId,aNotification);
	}
	
	//美颜相机
	public void setCosmetic(int aBeauty, String aValue) {
		if(mCameraView != null)
			mCameraView.setCosmetic(aBeauty, aValue);
	}
	
	//整脸功能
    public void setCosmeticValue(int nBeauty, float aValue) {
    	if(mCameraView != null)
    		mCameraView.setCosmeticValue(nBeauty, aValue);
    }
    
	public void setMotionSticker(String aEffect,String aSoundPath) {
		if(mCameraView != null)
			mCameraView.setMotionSticker(aEffect,aSoundPath);	
	}
	

  /**
   * MediaParams.context is set first because it is a static other classes can read. mEventListener
   * is a field with an initializer, so it is already non-null here even though it is declared
   * further down. The event receiver is registered before initMediaLiveEvent creates the native
   * context.
   */
  protected void init()
  {
    MediaParams.context = mContext;
    
    mMediaEvent = new MediaLiveEvent();
	MediaLiveEvent.setOnNotifyEventListener(mEventListener);
    initMediaLiveEvent(mMediaEvent);
    if(mbCamera) {
  		mCameraView = new MediaCameraView(mContext);
	  	if(mCameraView != null) {
	        mCameraView.setOnVideoFrameHWListener(mOnVideoFrameHWCapturedListener);
	        mCameraView.setOnVideoFrameFboListener(mOnVideoFrameFboCapturedListener);
	        mCameraView.setOnVideoFramePboListener(mOnVideoFramePboCapturedListener);
		}
  	}
  	
  	// The result is ignored. Vendor paths are chosen later from the flags this call sets.
  	getFeedBackByVendor();
  	// Only this init copies the filter assets. init(MediaCameraView) does not.
  	FileUtils.copyAllFiles(mContext, "filter");
  	mcdnProbe = new CloudMcdnProbe(mContext);
  }
  
	/**
	 * A null view leaves mCameraView null, and the camera-facing methods then do nothing.
	 */
	protected void init(MediaCameraView aMCameraView)
	{
		MediaParams.context = mContext;
    	mMediaEvent = new MediaLiveEvent();
		MediaLiveEvent.setOnNotifyEventListener(mEventListener);
		initMediaLiveEvent(mMediaEvent);
	  	if(aMCameraView != null)
		{
	        mCameraView = aMCameraView;
	        mCameraView.setOnVideoFrameHWListener(mOnVideoFrameHWCapturedListener);
	        mCameraView.setOnVideoFrameFboListener(mOnVideoFrameFboCapturedListener);
	        mCameraView.setOnVideoFramePboListener(mOnVideoFramePboCapturedListener);
	  	}
          	
	  	getFeedBackByVendor();
	  	mcdnProbe = new CloudMcdnProbe(mContext);
	}
  
  /**
   * Creates the native context and then pushes the aligned output size into it.
   */
  public void initMediaLiveEvent(Object aMediaEvent) {
  	MediaLiveClient.create(aMediaEvent);
  	MediaLiveClient.setDstVideoWxH(videoWidth, videoHeight);
  }

  /**
   * Created with the instance and not reassigned anywhere in this class.
   */
  private ImageRecordThread mImageRecord = new ImageRecordThread();
  
  /**
   * Frames come back through iImageDataListener into addVideoData_RGBA. They are dropped until
   * recording starts and are paced to defaultFPS.
   */
  public void startImageRecord(String aRecordpath)
  {
  	  if(mImageRecord != null) {
  		mImageRecord.setImagePath(aRecordpath);
		mImageRecord.setImageDataListener(iImageDataListener);
  	    mImageRecord.startRecord();
  	  }
  }

  public void startImageRecord(Bitmap aRecordpath)
  {
  	  if(mImageRecord != null) {
  		mImageRecord.setImagePath(aRecordpath);
		mImageRecord.setImageDataListener(iImageDataListener);
  	    mImageRecord.startRecord();
  	  }
  }
  
  public void stopImageRecord() 
  {
	  if(mImageRecord != null) {
		  mImageRecord.stopRecord();
	  }
  }
  
  public void pauseImageRecord() 
  {
	  if(mImageRecord != null) {
		  mImageRecord.pauseRecord();
	  }
  }
  
  public void resumeImageRecord() 
  {
	  if(mImageRecord != null) {
		  mImageRecord.resumeRecord();
	  }
  }

  public void setAudioLive(int aMode) {
	  if (MediaLiveClient.getMediaEditContext() == 0) return ;
	  MediaLiveClient.setAudioLive(aMode);
  }
  
  public void setHeadphoneOn(int aOn) {
	  if (MediaLiveClient.getMediaEditContext() == 0) return ;
	  MediaLiveClient.setHeadphoneOn(aOn);
  }

  public void setLagWorseRatio(int aRatio) {
	  if (MediaLiveClient.getMediaEditContext() == 0) return ;
	  MediaLiveClient.setLagWorseRatio(aRatio);
  }
  
  public void setLagWorseTime(int aTime) {
	  if (MediaLiveClient.getMediaEditContext() == 0) return ;
	  MediaLiveClient.setLagWorseTime(aTime);
  }
  
  
  
  //监听耳返
  public void setHeadBackOn(int aStatus) {
	  if (MediaLiveClient.getMediaEditContext() == 0) return ;
	  
	  if (mOneplusFeedback) {
		  // The mOneplusFeedback path toggles a system audio parameter and reports only to
		  // mNotifyEventListener, not to the shared list.
		  AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		  if (aStatus == 1) {	
			  audioManager.setParameters("loopback_switch=on");
	    	  if (mNotifyEventListener != null) {
	    		  mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,1,0,null);
	    	  } 
		  } else {
			  audioManager.setParameters("loopback_switch=off");
	    	  if (mNotifyEventListener != null) {
	    		  mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,2,0,null);
	    	  }  
		  }
		  return;
    	} else if (mXiaomiFeedback) {
    		mXiaomiFeedback = true;
    		// The XiaoMi path reopens the device, sets feedback to aStatus and the mic level to 13
    		// on every call. It also starts or stops the AudioTrackThread.
    		mXiaoMiKTVHelper.openKTVDevice();
    		mXiaoMiKTVHelper.setPlayFeedbackParam(aStatus);
    		mXiaoMiKTVHelper.setMicVolParam(13);
    		if (aStatus == 1) {
    			startAudioTrackThread();
    			
    			if (mNotifyEventListener != null) {
    	    		  mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,1,0,null);
    	    	  }
    			
    		} else {
    	    		stopAudioTrackThread();
    	    		if (mNotifyEventListener != null) {
    	    			mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,2,0,null);
        	    	} 
    		}
    		return;
		} else if (mVivoFeedback) {
    		// Disabling on the Vivo path returns even when no silent player exists. In that case
    		// no ENotifyFeedbackInfo is sent.
    		if (aStatus == 0) {
    			mVivoKTVHelper.setPlayFeedbackParam(0);
    			if(mVivoSlientPlayer != null) {
    				if(mVivoSlientPlayer.isPlaying() ) {
    					mVivoSlientPlayer.stop();
    				}

    				if (mNotifyEventListener != null) {
    					mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,2,0,null);
    				}
    			}
    			return;
    		} else {
    			// Enabling on the Vivo path writes feedback 1 and custom mode 0, opens the device,
    			// then reads feedback back. Only a nonzero read-back continues to mic level 7 and
    			// the silent player, which is created once and reused.
    			mVivoKTVHelper.setPlayFeedbackParam(1);
    			mVivoKTVHelper.setCustomMode(0);
    			mVivoKTVHelper.openKTVDevice();
    			int send = mVivoKTVHelper.getPlayFeedbackParam();
    			if (send != 0) {
    				mVivoKTVHelper.setMicVolParam(7);
    				if (mVivoSlientPlayer == null)
    				mVivoSlientPlayer = new VivoSlientPlayer();
    				if (!mVivoSlientPlayer.isPlaying())	{			
    					mVivoSlientPlayer.play();
    				}
    				  
    				if (mNotifyEventListener != null) {
    					mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,1,0,null);
					} 
    				
    				Log.i(TAG, "device open feddback successful");
    				return;
    			} 
    		}
    	} else if (mHuaweiFeedback) {
    		if (mHwAudioKaraokeFeatureKit != null) {
    			int resultCode = mHwAudioKaraokeFeatureKit.enableKaraoke(aStatus == 1);
    			// This result clears mHuaweiFeedback, so later calls skip this branch and fall
    			// through to the native monitor.
    			if (resultCode == 1806) // 平台不支持
    			{
    				mHuaweiFeedback = false;
    				Log.i(TAG, "huawei device open error PLATEFORM_NOT_SUPPORT = ");
    			}

    			// Codes 0 and 1805 are both treated as success. Enabling then starts the
    			// AudioTrackThread and sets the vocal volume base to 100.
    			if (resultCode == 0 || resultCode == 1805) 		
    			{	
    				if (aStatus == 1) {
    					startAudioTrackThread();
    					mHwAudioKaraokeFeatureKit.setParameter(KaraokeFeatureKit.ParamName.CMD_SET_VOCAL_VOLUME_BASE, 100);
    					if (mNotifyEventListener != null) {
        					mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,1,0,null);
        				} 
    					Log.i(TAG, "huawei device open success = " + resultCode);
    				} else {
    					stopAudioTrackThread();
    					if (mNotifyEventListener != null) {
        					mNotifyEventListener.onEventNotify(ENotifyFeedbackInfo,2,0,null);
        				} 
    				}
    				return;
    			}
    		}
    	}

	  MediaLiveClient.setHeadBackOn(aStatus);
  }
  
 /**
  * Destroys any existing thread before creating a new one, so at most one thread is held. If
  * destroy throws, the old thread stays in the field. If start throws, the field holds the new,
  * unstarted thread.
  */
 public void startAudioTrackThread() {
		try
		{
			if( mAudioTrackThread != null ) {
				mAudioTrackThread.destroy();
				mAudioTrackThread = null;	
			}
			
			mAudioTrackThread = new AudioTrackThread();
			mAudioTrackThread.start();	
			
			Log.i(TAG, "startAudioTrackThread  start..." );
		}catch( IllegalThreadStateException e)
		{
			Log.e(TAG, "startAudioTrackThread IllegalThreadStateException" );
		}
	}
  
  public void stopAudioTrackThread() {
	  try
	  {
		  	if( mAudioTrackThread != null ) {
				mAudioTrackThread.destroy();
				mAudioTrackThread = null;	
			}  
	  }catch( IllegalThreadStateException e)
	  {
		    	Log.e(TAG, "stopAudioTrackThread, IllegalThreadStateException" );
	  }
  }
  
  /**
   * Reports true when there is no camera view.
   */
  public boolean getHorizontalFlip() {
	  if(mCameraView != null)
		  return mCameraView.getHorizontalFlip();
	  return true;
  }
  

  // 前后摄像图切换
  public void switchCamera()
  {
  	if(mCameraView != null)
  		mCameraView.switchCamera();
  }
  
  //设置镜像
  public void setHorizontalFlip(boolean aHorizontal)
  {
  	mHorizontalFlag = aHorizontal;
  	if(mCameraView != null)
  		mCameraView.setHorizontalFlip(aHorizontal);
  }
  
  public void setFaceJawLevel(float aJaw) {
  	if(mCameraView != null) {
  		// The camera view's beauty parameters are addressed by index. Each setter here has a
  		// matching getter that reads the same slot, for example index 10 for setFaceJawLevel and
  		// getFaceJawLevel, and index 2 for the white level.
  		mCameraView.setNeBeautyParam(10, aJaw);
  	}
}

  // 美白强度
  public void setWhiteLevel(float aWhite)
  {
  	mCameraView.setNeBeautyParam(2, aWhite);
  }
  
  // 牙齿美白强度
  public void setWhitenTeethLevel(float aWhitenTeeth)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(0, aWhitenTeeth);
  }

  // 磨皮强度
  public void setSmoothLevel(float aSmoothLevel)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(3, aSmoothLevel);
  }

  // 大眼
  public void setEnLargeEyeLevel(float aEnlargeEye)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(8, aEnlargeEye);
  }

  // 亮眼
  public void setBrightEyeLevel(float aBrightEye)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(1, aBrightEye);
  }

  // 小鼻子
  public void setSmallNoseLevel(float aSmallNoseLevel)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(4, aSmallNoseLevel);
  }

  // 两眼间距
  public void setEyesDistanceLevel(float aEyesDistance)
  {
  	mCameraView.setNeBeautyParam(5, aEyesDistance);
  }

  // 两眼角度
  public void setEyesAngleLevel(float aEyesAngle)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(6, aEyesAngle);
  }

  // 嘴型
  public void setThinMouthLevel(float aThinMounth)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(7, aThinMounth);
  }

  // 缩脸
  public void setShrinkFaceLevel(float aShrinkLevel)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(9, aShrinkLevel);
  }

  // 瘦脸
  public void setThinFaceLevel(float aThinFace)
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyParam(11, aThinFace);
  }
  
  //美白额度
  public float getWhiteLevel()
  {
  	// Returns 0 when the camera view hands back no parameter array. Otherwise it reads slot 2, the
  	// slot setWhiteLevel writes.
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[2];
  }
  
  //牙齿美白额度
  public float getWhitenTeethLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[0];
  }

  //磨皮额度
  public float getSmoothLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[3];
  }

  //大眼
  public float getEnLargeEyeLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[8];
  }

  //亮眼
  public float getBrightEyeLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[1];
  }
  
  public float getSmallNoseLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[4];
  }
  
  //两眼间距
  public float getEyesDistanceLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[5];
  }
  
  //两眼角度
  public float getEyesAngleLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[6];
  }

  //嘴型
  public float getThinMouthLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[7];
  }
  
  //缩脸
  public float getShrinkFaceLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[9];
  }
  
  //瘦脸
  public float getThinFaceLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[11];
  }
  
  //下巴
  public float getFaceJawLevel()
  {
  	float[] mBeautyParam = mCameraView.getNeBeautyParams();
  	return mBeautyParam == null ? 0 : mBeautyParam[10];
  }
  
  //美颜开关
  public boolean getNeBeautyEnable() 
  {
  	if(mCameraView != null) 
  		return mCameraView.getNeBeautyEnable();
  	return false;
  }

  public void setNeBeautyEnable(boolean aNeBeauty) 
  {
  	if(mCameraView != null)
  		mCameraView.setNeBeautyEnable(aNeBeauty);
  }
  
  //设置Debug输出Log
  public void setLogOutput(int aDebug) 
  {
  	MediaLiveClient.setLogOutput(aDebug);
  }

  //设置录制时输入音频数据的采样率和通道数
  public void setAudioInfo(int aSampleRate, int aChannel, int aBits)
  {
  	// The sample rate and channel count are kept for the next startShortService. aBits goes only
  	// to the native side.
  	mSampleRate = aSampleRate;
  	mChannels = aChannel;
  	MediaLiveClient.setAudioInfo(mSampleRate, mChannels, aBits);
  }

  //传入的视频尺寸
  public void setSrcVideoWxH(int aWidth, int aHeight)
  {
  	MediaLiveClient.setSrcVideoWxH(aWidth, aHeight);
  }
  
  public void setVideoCodecHW(boolean aHW) {
	  mVideoCodecHW = aHW;
	  if(mCameraView != null)
		  mCameraView.setVideoCodecHW(mVideoCodecHW);
  }

  //后处理滤镜
  public void setFilterType(MediaFilterType aFilterType)
  {
  	if(mCameraView != null)
  		mCameraView.setFilter(mContext, aFilterType);
  }
  
  public void setFilter(String aFilter)
  {
  	if(mCameraView != null)
  		mCameraView.setFilter(aFilter);
  }

  // 美颜等级
  public void setBeautyLevel(int aBeautyLevel)
  {
  	// MediaParams.beautyLevel is a static, so the level applies to every instance. The camera view
  	// is then told to reread it.
  	MediaParams.beautyLevel = aBeautyLevel;
  	if(mCameraView != null)
  		mCameraView.onBeautyLevelChanged();
  }
  
  //美颜或美妆等级设置
  public void setBeautyParam(int aType, float aLevel, float aStrength) {
	  if(mCameraView != null) 
  		mCameraView.setBeautyParam(aType, aLevel, aStrength);
  }

  // 滤镜强度
  public void setFilterLevel(float aLevel)
  {
  	if(mCameraView != null)
  		mCameraView.setFilterLevel(aLevel);
  }

  public void setVoiceCallBackEnable(boolean aEnable)
  {
  	if (MediaLiveClient.getMediaEditContext() == 0) return ;
  	// The native call takes an int, so the flag is sent as 1 or 0.
  	if (aEnable == true) {
  		MediaLiveClient.setVoiceCallBackEnable(1);
  	} else {
  		MediaLiveClient.setVoiceCallBackEnable(0);
  	}	
  }
  
  //设置人声偏移
  public void setVoiceOffset(int aOffsetms) 
  {
	  MediaLiveClient.setVoiceOffset(aOffsetms);
  }
  
  public void setCryptoSessionKey(String aSecret) {
	  	MediaLiveClient.SetCryptoSessionKey(aSecret);
  }
  
  //设置mp4视频路径
  public int setMp4UrlPath(String aVideourl, int aPlaycount)
  {
      // No native-context check is made before this call.
      return  MediaLiveClient.nativeSetMp4VideoPath(aVideourl, aPlaycount);
  }
  
  public void setExposureCompensation(int aProg) {
	  
		if(mCameraView != null) {
			mCameraView.setExposureCompensation(aProg); 
		}
	}

	public int getExposureCompensation() {
		if(mCameraView != null)
			return mCameraView.getExposureCompensation();
		return 0;
	}
	
	public void setZoomRatio(int aZoom) {
		if(mCameraView != null) 
			mCameraView.setZoomRatio(aZoom);
	}
	  
	public int getMaxExposureCompensation() {
		if(mCameraView != null)
			return mCameraView.getMaxExposureCompensation();
		return 0;
	}
		
	public int getMinExposureCompensation() {
		if(mCameraView != null)
			return mCameraView.getMinExposureCompensation();
		return 0;
	}
	
  public void setMosaicEnable(boolean aEnable)
	{
		if(mCameraView != null) {
			mCameraView.setMosaicEffectEable(aEnable);
		}	
	}
  
  //设置编码的帧率、码率
  public void setVideoFpsBitrate(int aFPS, int aBitrate) {
	  // Resets the ceiling and the current bitrate together, so automatic adjustment restarts from
	  // aBitrate. fpsMsgDropCount is left as it was.
	  defaultBitrate = aBitrate;
	  defaultFPS = aFPS;
	  curBitrate = aBitrate;
	  MediaLiveClient.setVideoFpsBitrate(aFPS, aBitrate);
  }
  
  //视频截屏
  public void captureFrame(MediaCameraView.OnVideoFrameBitmapCapturedListener aListener) {
  	if(mCameraView != null) {
  		mCameraView.captureFrame(aListener);
  	}
  }

  //设置推流地址和重试次数
  public int setRtmpUrlPath(String aFirstRtmpurl, int aRetrycount)
  {
	 
	  // Ignored while recording: the method returns 0 and keeps the old URL.
	  if (mIsRecording.get())
		  return 0;
	  
	  firstPushUrl = aFirstRtmpurl;
	  // Cleared so that a stale dispatched URL is not reused.
	  lastPushUrl = null;
	  
	  // In preload mode only the URL is kept, and aRetrycount is discarded.
	  // startLiveStreamingpreload later passes a URL with a retry count of 1.
	  if (mPreload) {
		  return 0;
	  }
	  
	  return MediaLiveClient.setRtmpUrlPath(aFirstRtmpurl, aRetrycount);
  }

  public boolean isRecording() {
		return mIsRecording.get();
	}

  
  /**
   * Assumes aMin <= aMax. Example: clamp(1200, -1000, 1000) returns 1000 and clamp(-5, -1000,
   * 1000) returns -5.
   */
  public int clamp (int aX, int aMin, int aMax) {
	  if (aX > aMax) {
		  return aMax;
	  }
	  
	  if (aX < aMin) {
		  return aMin;
	  }
	  
	  return aX;
  }
  
  /**
   * Reattaches the three frame listeners to the current camera view, for cases where they were
   * replaced on the view.
   */
  public void resetListener () {
	  if(mCameraView != null) {
	        mCameraView.setOnVideoFrameHWListener(mOnVideoFrameHWCapturedListener);
	        mCameraView.setOnVideoFrameFboListener(mOnVideoFrameFboCapturedListener);
	        mCameraView.setOnVideoFramePboListener(mOnVideoFramePboCapturedListener);
	  }
  }
  
  
  public int startMp4Record()
  {
	  // The MP4 record calls are forwarded without a context check, and their results come
	  // straight from native.
	  return MediaLiveClient.startMp4Rec();
  }
  
  public int pauseMp4Record()
  {
	  return MediaLiveClient.pauseMp4Rec();
  }
  
  public int resumeMp4Record()
  {
	  return MediaLiveClient.resumeMp4Rec();
  }
  
  public int stopMp4Record()
  {
	  return MediaLiveClient.stopMp4Rec();
  }
  
  //背景音时间范围设置播放时间
  public int setMusicTimeRange(long aStartTime, long aEndTime) {
		if (MediaLiveClient.getMediaEditContext() == 0) {
			return -1;
		}
		// An end time of -1 is how seekMusicTime sets only the start.
		return MediaLiveClient.setMusicTimeRange(aStartTime, aEndTime);  
	}
  
  // 开始视频录制和推流
  public int startLiveStreaming()
  {

	  // Returns 0 when already recording. The pacing counters and the time base are reset before
	  // either path runs.
	  if(mIsRecording.get()) return 0;
	  mFrameCounter = 0;
	  nStartSystemTime = System.nanoTime();
	  mLastTime = nStartSystemTime;
	  mStopping = false;
	  
	  // In preload mode this returns 0 before recording has begun. mIsRecording becomes true only
	  // inside the dispatcher callback, so capture callbacks drop data until then.
	  if (mPreload) {
		  StreamUrlDispatcher.requestPushStreamUrl(firstPushUrl, mOnPushStreamUrlListener);
		
		  return 0;
	  }
	  
	  if(mIsRecording.get()) return 0;
	    if (MediaLiveClient.getMediaEditContext() == 0) {
	    		// Goes through mEventListener, so registered listeners receive
	    		// ENotifyStartLive_FAIL.
	    		mEventListener.onEventNotify(ENotifyStartLive_FAIL, 0, 0, null);
	    	return -1;
	    }
	    // openRec runs on the caller's thread. startRec runs on a new thread, so the caller does
	    // not wait for it.
	    MediaLiveClient.openRec();
	    new Thread(new Runnable () {
			@Override
			public void run() {
				MediaLiveClient.startRec();
				
			}
	    }).start();
	    if(mCameraView != null)
	      mCameraView.changeRecordingState(true);
	    // The flag is set only after the startRec thread is launched. Frames delivered before this
	    // point are dropped.
	    mIsRecording.set(true);
	    return 0;
  }
  /**
   * Does nothing when there is no native context. mStopping is set first so that a pending
   * dispatcher callback does not start recording. The recording flag is cleared before stopRec, so
   * capture callbacks stop passing data to native. curBitrate and fpsMsgDropCount survive into the
   * next session.
   */
  public void stopLiveStreaming()
  {
	  	if (MediaLiveClient.getMediaEditContext() == 0) return ;
	  	mStopping = true;
	    if(mCameraView != null)
	      mCameraView.changeRecordingState(false);
	    mIsRecording.set(false);

	    MediaLiveClient.stopRec();
	    MediaLiveClient.closeRec();
	    
		fpsMsgDCount = 0;
		fpsMsgUCount = 0;
		reconfigBitrate = false;
  }
  
  public void pauseCamera()
   {
     if(mCameraView != null)
       mCameraView.pauseCamera();
   }

   public void resumeCamera()
   {
     if(mCameraView != null)
       mCameraView.resumeCamera();
   }
   
   public void stopPreview() {
	   if(mCameraView != null)
	   mCameraView.stopPreview();
   }
   
   public void startPreview() {
	   if(mCameraView != null)
	   mCameraView.startPreview();
   }
   
   public int setAnimatorBitmap(Bitmap aTmp)
   {
  	// Bitmap overlay calls return 0 when there is no camera view, and otherwise return the camera
  	// view's result.
  	if(mCameraView != null)
  		return mCameraView.setAnimatorBitmap(aTmp);
  	return 0;
   }
   
   public int setBitmap(Bitmap aTmp)
   {
  	if(mCameraView != null)
  		return mCameraView.setBitmap(aTmp);
  	return 0;
   }
   
   public int setAnimatorBitmapFPS(int bHeight)
   {
  	if(mCameraView != null)
  		return mCameraView.setAnimatorBitmapFPS(bHeight);
  	return 0;
   }
   
   public int setBitmapRect(int aIndex, float aLeft, float aTop, float aRight, float aBottom)
   {
  	if(mCameraView != null)
  		return mCameraView.setBitmapRect(aIndex, aLeft, aTop, aRight, aBottom);
  	return 0;
   }
   
   public int setAnimatorBitmapRect(float aLeft, float aTop, float aRight, float aBottom)
   {
  	if(mCameraView != null)
  		return mCameraView.setAnimatorBitmapRect(aLeft, aTop, aRight, aBottom);
  	return 0;
   }
   
   public void showAnimatorBitmap()
   {
  		 mCameraView.showAnimatorBitmap();
   }
   
   public void hideAnimatorBitmap()
   {
  	 if(mCameraView != null)
  		 mCameraView.hideAnimatorBitmap();
   }
   
   public void showBitmap(int aIndex)
   {
  		 mCameraView.showBitmap(aIndex);
   }
   
   public void hideBitmap(int aIndex)
   {
  	 if(mCameraView != null)
  		 mCameraView.hideBitmap(aIndex);
   }
   
   public void deleteBitmap(int aIndex)
   {
  	 if(mCameraView != null)
  	 {
  		 // The overlay is hidden before it is deleted. deleteAnimatorBitmap follows the same
  		 // order.
  		 mCameraView.hideBitmap(aIndex);
  	 	 mCameraView.deleteBitmap(aIndex);
  	 }
   }
   
   public void deleteAllBitmap()
   {
  	 if(mCameraView != null)
  		 mCameraView.deleteAllBitmap();
   }
   
   public void deleteAnimatorBitmap()
   {
  	 if(mCameraView != null)
  	 {
  		 mCameraView.hideAnimatorBitmap();
  		 mCameraView.deleteAnimatorBitmap();
  	 }
   }
  
   /**
    * Stops streaming if needed, then detaches the native event receiver, destroys the camera view,
    * stops monitoring playback and disables the karaoke kit. Only then does it drop mContext and
    * release the native side. Emptying aNotifyEventListener last affects every instance, because
    * the list is static.
    */
   public void destroy() {
	   	if (mIsRecording.get()) {
	   		stopLiveStreaming();
	   	}
	    MediaLiveClient.getMediaEditContext();
	    MediaLiveEvent.setOnNotifyEventListener(null);
	    if (mCameraView != null) {
	      mCameraView.onDestroy();
	      mCameraView = null;
	    }

	    stopAudioTrackThread();
	    if (mVivoSlientPlayer != null && mVivoSlientPlayer.isPlaying()) {
	      mVivoSlientPlayer.stop();
	    }
	    if (mHwAudioKaraokeFeatureKit != null) {
	      mHwAudioKaraokeFeatureKit.enableKaraoke(false);
	    }

    	mContext = null;
    	MediaLiveClient.release();

    	// 倒序遍历，删除元素时不会跳过后面的监听
    	for ( int i=aNotifyEventListener.size()-1; i>=0; i--) {
    		OnEventNotifyListener a = aNotifyEventListener.get(i);
    		if (a != null) {
    			aNotifyEventListener.remove(a);
    		}
    	}
  }

   //设置目标视频尺寸
   public void setDstVideoWxH(int aWidth, int aHeight) {
   	  // Rounds each side up to a multiple of 16. For example, 540 becomes (555/16)*16 = 544, and
   	  // 1280 stays 1280.
   	  aWidth = (aWidth +15)/16*16; //对齐16
   	  aHeight = (aHeight +15)/16*16;

    videoWidth = aWidth;
  	videoHeight = aHeight;

  	// MediaParams is static, so later instances built without explicit sizes start from these
  	// aligned values.
  	MediaParams.videoWidth = aWidth;
  	MediaParams.videoHeight = aHeight;
  	Log.e(TAG, " setDstVideoWxH: width:" + aWidth + " height:" + aHeight);
   	MediaLiveClient.setDstVideoWxH(aWidth, aHeight);

   	if(mCameraView != null) {
   		mCameraView.setDstVideoWxH(aWidth, aHeight);
   	}
  }

  public void setAutoBitrateReduce(boolean aAuto)
  {
  	autoBitrateReduce = aAuto;
  }
  
  /**
   * Changes the camera encoder bitrate without touching curBitrate, so automatic adjustment
   * continues from its own value.
   */
  public void setBitrates(int aBitrates) 
  {
  		if(mCameraView != null)
  			mCameraView.changeBitrate(aBitrates);
  }

  //自动降低码率和帧率
  private void AutoAdjustBitrates(int aArg1, int aArg2) 
  {
	  if (!autoBitrateReduce) return;
	  
	  int currentBitrate = aArg1;
	  int targetBitrate = aArg2;
	  
	  if (currentBitrate < targetBitrate * 7 / 10) {
		  if (fpsMsgDCount > 2) {
			  reconfigBitrate = true;
			  curBitrate = currentBitrate * 3 / 4;
			  if (curBitrate < 400000) {
				  curBitrate = 400000; //smallest bitrate 400kb
				  if (currentBitrate > 10000) {
					  fpsMsgDropCount = 400000 / currentBitrate;
					  fpsMsgDropCount += 1;
				  } else {
					  fpsMsgDropCount = 5;
				  }
				  
				  if (fpsMsgDropCount > 5) {
					  fpsMsgDropCount = 5;
				  }
				  
			  }
			  
			  if(mCameraView != null) {
				  mCameraView.changeBitrate(curBitrate);
			  }
			  
			  fpsMsgDCount = 0;
			  Log.i(TAG, "updatebitrate" +  curBitrate);
		  } else {
			  fpsMsgDCount += 1;
		  }
		  
		  fpsMsgUCount = 0;
	  } else {
		  fpsMsgDCount = 0;
	  }
	  
	  // Raising happens on the 6th consecutive report above 95% of target, and only when
	  // curBitrate is below the ceiling. Each such round first lowers fpsMsgDropCount by one. Only
	  // after it reaches 1 does the bitrate rise by 50000 per round, capped at defaultBitrate.
	  // From drop 3 it therefore takes two rounds before the bitrate moves.
	  if (currentBitrate > targetBitrate * 95 / 100) {
		  fpsMsgDCount = 0;
		  if (fpsMsgUCount > 4) {
			  fpsMsgUCount = 0;
			  
			  if (curBitrate == defaultBitrate) return;
			  
			  if (fpsMsgDropCount > 1) {
  				  fpsMsgDropCount -= 1;
			  } else {
				  curBitrate += 50000;
			  
				  if (curBitrate > defaultBitrate) 
					  curBitrate = defaultBitrate;
			  
				  if(mCameraView != null) {
					  mCameraView.changeBitrate(curBitrate);
				  }
			  
				  Log.i(TAG, "updatebitrate" +  curBitrate);
			  }	  
		  } else {
			  fpsMsgUCount += 1;
		  }
	  } else {
		  fpsMsgUCount = 0;
	  }
  }

  public int getMusicPitch() {
	  if (MediaLiveClient.getMediaEditContext() == 0) return 0;
	  return MediaLiveClient.getMusicPitch(); 
  }

  
//**********************************VST*************************************
  	public void setPitchChangerON(boolean enable){
  			// The audio-effect setters from here on forward straight to native without a context
  			// check.
  			MediaLiveClient.setPitchChangerON(enable);
  	}
  
  	public void setPitch(double value){
  			MediaLiveClient.setPitch(value);
  	}
  
  	public void setRobotizationON(boolean enable){
  			MediaLiveClient.setRobotizationON(enable);
  	}
  	
  	public void setRobotParams(int value){
  			MediaLiveClient.setRobotParams(value);
  	}

//**********************************GraphEQ*************************************
    public void setGraphEQON(boolean enable) {
			MediaLiveClient.setGraphEQON(enable);
    }
    
    public void setGraphEQGains(float[] aValue) {
    		MediaLiveClient.setGraphEQGains(aValue);
    }

	public void setDelayON(boolean enable){
		MediaLiveClient.setDelayON(enable);
	}

	public void setCompressorON(boolean enable){
		MediaLiveClient.setCompressorON(enable);
	}

	public void setCompressorParams(float threshold, float ratio, float kneeWidth, float attack,float release){
		MediaLiveClient.setCompressorParams(threshold,ratio,kneeWidth,attack,release);
	}

	public void setReverbTCEnable(boolean enable){
		MediaLiveClient.setReverbTCEnable(enable);
	}

	public void setReverbON(boolean enable){
		MediaLiveClient.setReverbON(enable);
	}

	public void setReverbParams(float roomSize, float preDelay, float highCutOff, float lowCutOff, float damping, int inputBandwidthFilter, float perserved, float level){
		MediaLiveClient.setReverbParams(roomSize,preDelay,highCutOff,lowCutOff,damping,inputBandwidthFilter,perserved,level);
	}

	public void setDelayParams(float delayLength, float level, float feedback, float lowCutOffFrequency){
		MediaLiveClient.setDelayParams(delayLength,level,feedback,lowCutOffFrequency);
	}

	public void setReverbERParams(boolean useEarlyReflectionsTypes, int roomShape, float roomWidth, float roomHeight){
		MediaLiveClient.setReverbERParams(useEarlyReflectionsTypes,roomShape,roomWidth,roomHeight);
  }

  	public void setFIRON(boolean enable){
  		
  		MediaLiveClient.setFIRON(enable);
  	}
  
  	public void setFIRImpulse(byte[] aImpulse){
  		MediaLiveClient.setFIRImpulse(aImpulse);
  	}
  
  	public void setPostCompressorON(boolean enable){
  		MediaLiveClient.setPostCompressorON(enable);
  	}
  
  	public void setPostCompressorParams(float dryRatio, float wetRatio, float dampingFactor, float wideFactor, float preservedData1, float preservedData2, float preservedData3){
  		MediaLiveClient.setPostCompressorParams(dryRatio,wetRatio,dampingFactor,wideFactor,preservedData1,preservedData2,preservedData3);
  	}
  
  	public void setReverbInputLevelParams(float inputLevel, float lowCutOffParameter){
  		MediaLiveClient.setReverbInputLevelParams(inputLevel,lowCutOffParameter);
  	}

  	public void setReverbLevelParams(float earlyReflectionLevel, float lateReverbLevel, float earlyReflectionDelay, float lateReverbDelay){
  		MediaLiveClient.setReverbLevelParams(earlyReflectionLevel,lateReverbLevel,earlyReflectionDelay,lateReverbDelay);
  	}

  	public void setMinVideoBandWidth(int bandWidth){
  		MediaLiveClient.setMinVideoBandWidth(bandWidth);
  	}

  	public void setMinAudioBandWidth(int bandWidth){
  		MediaLiveClient.setMinAudioBandWidth(bandWidth);
  	}

  	public void resetEffect(){
  		MediaLiveClient.resetEffect();
  	}
  
  	public void setReverbOutputLevelParams(float outGain, float outWetGain, float outDryGain){
  		MediaLiveClient.setReverbOutputLevelParams(outGain,outWetGain,outDryGain);
  	}
  
  	public void setReverbFilterParams(int bypass , int inputFilter, int outputFilter, float inputHighCutoff, float inputLowCutoff,float outputHighCutoff){
  		MediaLiveClient.setReverbFilterParams(bypass,inputFilter,outputFilter,inputHighCutoff,inputLowCutoff,outputHighCutoff);
  	}
  
  	public void setParametricEQON(boolean enable){
  		MediaLiveClient.setParametricEQON(enable);
  	}
  
  	public void setBassTrebleON(boolean enable){
  		MediaLiveClient.setBassTrebleON(enable);
  	}
  
  	public void setBassTrebleParams(float bass, float treble){
  		MediaLiveClient.setBassTrebleParams(bass, treble);
  	}

  public void probeUrl(String aUrl)
  {
	  // mcdnProbe is created in init. Probe results are read back from it when mEventListener
	  // receives ENotifyCDMProbeInfo or ENotifyProbeErroInfo.
	  mcdnProbe.probeUrl(aUrl);
  }
  
  public void stopProbe()
  {
	  mcdnProbe.stopProbe();
  }
  
  public void startProbeSpeed(int aType, int aTime, String aUrl) {
	  mcdnProbe.startProbeSpeed(aType, aTime, aUrl);
  }


  //参量均衡滤波参数
  public void setParametricEQFilterParams(int aNumOfBand, int aType, float aFrequency, float aQFactor, float aBoost, boolean aOn)
  {
  	MediaLiveClient.setParametricEQFilterParams(aNumOfBand,aType,aFrequency,aQFactor,aBoost,aOn);
  }
  public void setParametricEQGain(float aGain)
  {
  	MediaLiveClient.setParametricEQGain(aGain);
  }

  /**
   * Gates every capture path. The start paths set it to true and stopLiveStreaming sets it to
   * false.
   */
  private AtomicBoolean mIsRecording = new AtomicBoolean(false);
  
  protected MediaLiveEvent mMediaEvent;


  /**
   * Only frames with aDataType 1 are forwarded, as RGBA through the paced addVideoData_RGBA. Other
   * types are dropped.
   */
  public ShotService.ScreenDataListener iScreenDataListener = new ShotService.ScreenDataListener(){
		@Override
		public void onScreenFrame(byte[] aData, int aSrcWidth, int aSrcHeight, int aSrcFormat, int aDataType, int aDstWidth) {
			if (aDataType == 1) {
				addVideoData_RGBA(aData,aSrcWidth,aSrcHeight,aSrcFormat,aDstWidth);
			}
		}
  };
  
  public ImageRecordThread.ImageDataListener iImageDataListener = new ImageRecordThread.ImageDataListener(){
		@Override
		public void onImageFrame(byte[] aData, int aSrcWidth, int aSrcHeight, int aSrcFormat, int aDataType, int aDstWidth) {
			if (aDataType == 1) {
				addVideoData_RGBA(aData,aSrcWidth,aSrcHeight,aSrcFormat,aDstWidth);
			}
		}
  };
  
  
  
  /**
   * Screen-capture audio is stamped in milliseconds since nStartSystemTime. It is not paced and is
   * dropped unless recording.
   */
  public ShotService.AudioDataListener iAudioDataListener =  new ShotService.AudioDataListener(){
		@Override
		public void onAudioFrame(byte[] aData, int aBitdepth) {
			if (mIsRecording.get())  {
			    long lTime = System.nanoTime();
			    long lTimeStamp = (lTime - nStartSystemTime)/1000000;
			    if (MediaLiveClient.getMediaEditContext() == 0) return ;
			    MediaLiveClient.addGameAudioData(aData, aBitdepth, lTimeStamp);
			}
		}
  };
  
  
  private AudioRecordClient.OnAudioFrameCapturedListener mOnAudioFrameCapturedListener = new AudioRecordClient.OnAudioFrameCapturedListener() {
	  	@Override
	    public void onAudioFrameCaptured(byte[] audioData, int bitdepth)
	    {  	
	      if (mIsRecording.get())  {
	      	long lTime = System.nanoTime();
	        long lTimeStamp = (lTime - nStartSystemTime)/1000000;
    
			if (MediaLiveClient.getMediaEditContext() == 0) return ;
			// Microphone frames get the same millisecond stamping and go to addAudioData.
			MediaLiveClient.addAudioData(audioData, bitdepth, lTimeStamp);
	      }
	    } 
  };
  
  private MediaCameraView.OnVideoFrameHWCapturedListener mOnVideoFrameHWCapturedListener = new MediaCameraView.OnVideoFrameHWCapturedListener() {
	@Override
	public void onVideoFrameHWCapturedData(byte[] aData, int aFlag, int aLen) {
		
		if (isRecording()) {
			long lTime = System.nanoTime() ;
			if (MediaLiveClient.getMediaEditContext() == 0) return ;
			long lTimeStamp = (lTime - nStartSystemTime)/1000000;
			Log.e(TAG, "MediaLiveClient.addVideoPacket");
			// The packet keeps its encoder flag. The codec configuration below is sent with no
			// timestamp and a fixed 0.
			MediaLiveClient.addVideoPacket(aData, aLen, aFlag, lTimeStamp);
		}
	}

	@Override
	public void onVideoFrameHWCapturedConfig(byte[] aData, int aLen) {
		if (isRecording()) {
			if (MediaLiveClient.getMediaEditContext() == 0) return ;
			Log.e(TAG, "MediaLiveClient.addVideoConfig");
			MediaLiveClient.addVideoConfig(aData, aLen, 0);
		}
	}

  };
  
  private MediaCameraView.OnVideoFrameFboCapturedListener mOnVideoFrameFboCapturedListener = new MediaCameraView.OnVideoFrameFboCapturedListener() {
	@Override
	public void onVideoFrameFboCaptured(int aTextureId) {
		if (isRecording()) {
	        long lTime = System.nanoTime();
	        long lTimeStamp = (lTime - nStartSystemTime)/1000000;
			if (MediaLiveClient.getMediaEditContext() == 0) return ;
			// When fpsMsgDropCount is 1 the modulo is skipped. With 3, frames seen at counts 0, 3,
			// 6… are read and the rest are only counted.
			if (fpsMsgDropCount == 1 || nReadCount % fpsMsgDropCount == 0) {
		          MediaLiveClient.readPixelFbo(aTextureId, lTimeStamp);
			}
	        nReadCount ++;
		}
	}
  };
  
  private MediaCameraView.OnVideoFramePboCapturedListener mOnVideoFramePboCapturedListener = new MediaCameraView.OnVideoFramePboCapturedListener() {
	@Override
	public void onVideoFramePboCaptured(int aTextureId, int aLenth) {
		if (isRecording()) {
	        long lTime = System.nanoTime();
	        long lTimeStamp = (lTime - nStartSystemTime)/1000000;
				if (MediaLiveClient.getMediaEditContext() == 0) return ;
				// Unlike the FBO path, PBO frames are never thinned by fpsMsgDropCount.
				MediaLiveClient.readPixelPbo(aTextureId, aLenth, lTimeStamp);
		}
	}
  };

  public void addVideoData(byte[] aYuv, int aSrcWidth, int aSrcHeight, int aSrcFormat)
  {
    if (mIsRecording.get())
    {
      long lTime = System.nanoTime();
      long lTimeStamp = (lTime - nStartSystemTime)/1000000;
	  if (MediaLiveClient.getMediaEditContext() == 0) return ;
	  // This YUV path applies no frame-rate pacing.
	  MediaLiveClient.addVideoData(aYuv, aSrcWidth, aSrcHeight, aSrcFormat, lTimeStamp);
    }
  }

   public void addVideoData_RGBA(byte[] aYuv, int aSrcWidth, int aSrcHeight, int aSrcFormat, int aDstWidth)
  {
    if (mIsRecording.get())
    {
      long lTime = System.nanoTime();
  	  long lTimeStamp = (lTime - nStartSystemTime)/1000000;
	  if (MediaLiveClient.getMediaEditContext() == 0) return ;
      
	  // 超过目标帧率时丢帧
	  boolean bVideo = true;
	  // A frame more than one second after the window start opens a new window and always passes.
	  // Otherwise the rate is count*1000 divided by whole elapsed ms. With defaultFPS 15, a 4th
	  // frame at 200 ms gives 20 fps and is dropped, and the count returns to 3. The same frame at
	  // 300 ms gives 13.3 fps and passes. Under 1 ms the divisor is 0, the rate becomes infinite
	  // and the frame is dropped.
	  if (lTime - mLastTime > 1000000000) {
		mFrameCounter = 0;
		mLastTime = lTime;
	  } else {	  
		++mFrameCounter;
		float fps = mFrameCounter * 1000.0f / ((lTime - mLastTime)/1000000);

		if(fps > defaultFPS) {
			bVideo = false;
			mFrameCounter -= 1;
		}
	  }

	  if (bVideo) {
	      MediaLiveClient.addVideoData_RGBA(aYuv, aSrcWidth, aSrcHeight, aSrcFormat, aDstWidth, lTimeStamp);
	  }
    }
  }
  
  public void addVideoData_new(byte[] aYuv, int aSrcWidth, int aSrcHeight,
					  int aSrcFormat, int aDstWidth, int aDstHeight,
					  int aLinesize1, int aLinesize2, int aLinesize3){
			if (mIsRecording.get())
	    {
	      long lTime = System.nanoTime();
	  	  long lTimeStamp = (lTime - nStartSystemTime)/1000000;
		  if (MediaLiveClient.getMediaEditContext() == 0) return ;

		  // Uses the same pacing and shares the same counters as addVideoData_RGBA, and passes the
		  // three line sizes through.
		  boolean bVideo = true;
		  if (lTime - mLastTime > 1000000000) {
			mFrameCounter = 0;
			mLastTime = lTime;
		  } else {	  
			++mFrameCounter;
			float fps = mFrameCounter * 1000.0f / ((lTime - mLastTime)/1000000);
			if(fps > defaultFPS) {
				bVideo = false;
				mFrameCounter -= 1;
			}
		  }
		  
		  if (bVideo) {
	        MediaLiveClient.addVideoData_new(aYuv, aSrcWidth, aSrcHeight, aSrcFormat, aDstWidth, aDstHeight, aLinesize1, aLinesize2, aLinesize3, lTimeStamp);
	        Log.i(TAG, "timestamp: "+ lTime + " mLastTime: " + mLastTime + " timestamp - nStartSystemTime:" + (lTime - nStartSystemTime)/1000000);
		  }
	    }
	}

  
  /**
   * Static, so it applies to every instance. It must be set before setRtmpUrlPath for the URL to
   * be kept back from native.
   */
  public static void setPreload(boolean aPreload) {
	  mPreload = aPreload;
  }
  
  
  private StreamUrlDispatcher.OnPushStreamUrlListener mOnPushStreamUrlListener = new StreamUrlDispatcher.OnPushStreamUrlListener() {
		
		@Override
		public void onStreamUrl(List<StreamUrlInfo> aStreamurls, Object aTag) {
			// When there is no list it falls back to firstPushUrl. Otherwise it takes the first
			// dispatched entry.
			String stream = null;
			if (aStreamurls == null) {
				stream = firstPushUrl;
				lastPushUrl = firstPushUrl;
			} else {
				stream = aStreamurls.get(0).url;
				lastPushUrl = stream;
			}

			// A stop that arrives while the dispatcher is working cancels the start here.
			if (mStopping) return;
			
			Log.i(TAG, "OnPushStreamUrlListener firstPushUrl =" + firstPushUrl);
			Log.i(TAG, "OnPushStreamUrlListener lastPushUrl =" + lastPushUrl);
			
			// A failed start is retried once with firstPushUrl, unless a stop has arrived in the
			// meantime.
			if (startLiveStreamingpreload() != 0) {
				if (mStopping) return;
				lastPushUrl = firstPushUrl;
				startLiveStreamingpreload();
			}
			
		}
  };
  
  /**
   * Resets the time base again so that timestamps count from the actual start rather than from the
   * URL request. It passes lastPushUrl with a retry count of 1 and then follows the same openRec /
   * threaded startRec sequence as startLiveStreaming. nReadCount is also reset here, so FBO
   * thinning starts from count 0.
   */
  private int startLiveStreamingpreload() 
  {
	    mFrameCounter = 0;
	    nStartSystemTime = System.nanoTime();
	    mLastTime = nStartSystemTime;
	    if( mIsRecording.get()) return 0;
	    
	    if (MediaLiveClient.getMediaEditContext() == 0) {
    		mEventListener.onEventNotify(ENotifyStartLive_FAIL, 0, 0, null);
    		return -1;
	    }
	    
	    MediaLiveClient.setRtmpUrlPath(lastPushUrl, 1);
	    
	    MediaLiveClient.openRec();
	    Log.i(TAG, "startRec start");
	    new Thread(new Runnable () {
			@Override
			public void run() {
				MediaLiveClient.startRec();
				
			}
	    }).start();
	    Log.i(TAG, "startRec end");
	    	    
	    nReadCount = 0;
	    if(mCameraView != null)
	      mCameraView.changeRecordingState(true);
	    mIsRecording.set(true);
	    
	    return 0;
  }
  
  //监听底层事件回调
  private MediaLiveEvent.OnNotifyEventListener mEventListener = new MediaLiveEvent.OnNotifyEventListener() {
    @Override
    public void onEventNotify(int aMsgId, int aArg1, int aArg2, Object aInfo) {
    	Log.i(TAG, "even callback aMsgId = " +aMsgId +"aArg1 = "+aArg1+"aArg2 = "+aArg2);  
    	// Bitrate reports are acted on only while automatic reduction is enabled.
    	if ((ENotifyRtmp_VideoBitrate == aMsgId) && autoBitrateReduce) {
    		AutoAdjustBitrates(aArg1, aArg2);
    	}
    	else if (ENotifyProbeBandInfo == aMsgId) {
    		Log.i(TAG, "CDNInfo ENotifyProbeBandInfo");
    	} else if (ENotifyCDMProbeInfo == aMsgId) {
    	  	Log.i(TAG, "CDNInfo ENotifyCDMProbeInfo");
    		if (mCDNProbeListener != null) {
    			// A local copy of mcdnProbe is checked for null before the probe list is read and
    			// passed to the single CDN listener.
    			CloudMcdnProbe theProve = mcdnProbe;
    			if (theProve != null) {
    			List<NMCDNInfo> aCDNInfos = theProve.getNMCDNInfo();
    			mCDNProbeListener.onCDNInfoNotify(aCDNInfos);
    			}
    		}
    	}
    	else if (ENotifyProbeErroInfo == aMsgId){
    		if (mCDNProbeListener != null) {
    			CloudMcdnProbe theProve = mcdnProbe;
    			if (theProve != null) {
    				// aArg1 is used as an index into the probe's entries to find the failed URL
    				// and its CDN type.
    				String aUrl = theProve.getUrlFromIndex(aArg1);
    				String aCDNType = theProve.getCdnTypeFromIndex(aArg1);
    				mCDNProbeListener.onCDNInfoError(aUrl, aCDNType);
    			}
    		}
    	}
    	
    	// Every event, including those handled above, is passed to each listener in the shared
    	// list. Null entries are skipped.
    	for (int i=0; i< aNotifyEventListener.size(); i++) {
    		OnEventNotifyListener l = aNotifyEventListener.get(i);
    		if (l != null) {
    			l.onEventNotify(aMsgId, aArg1, aArg2, aInfo);
    		}
    	}
    }
  };
}
