/*
 * Declares the static JNI entry points of the native libraries that loadLibrary brings in, plus
 * groups of int code constants. loadLibrary must run before any native method is called, because a
 * native method whose library is not loaded throws UnsatisfiedLinkError. Most methods take a long
 * timelineHandle first, the same type createTLHandle returns, so calls meant for one timeline are
 * tied together only by passing that value. The rest take no handle at all. The only Java-side
 * state is the static bLoad flag, which every caller shares.
 */
package com.netease.avsdk.jni;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.getkeepsafe.relinker.ReLinker;

import java.nio.ByteBuffer;

public class AeNativeMethod {
	
	/**
	 * Becomes true only after every load in loadLibrary has returned without throwing. A failed
	 * load therefore leaves it false, and the next loadLibrary call tries all four libraries
	 * again.
	 */
	public static boolean bLoad = false;
	
	public static final int RENDER_BY_TIME = 1;			// 渲染方式，按照时间渲染
	public static final int RENDER_BY_FRAME = 2; 			// 渲染方式，按照帧渲染
	public static final int RENDER_BY_PERCENT = 3; 			// 渲染方式，按照百分比渲染

	public static final int MODE_PLAYBACK = 0;            //播放器模式
	public static final int MODE_TRANSCODE = 1;         //转码模式

	/**
	 * Asset type codes are not contiguous: 1, 2 and 3, then 6 for the camera. A range check such
	 * as 1 to 3 would therefore reject AEASSET_TYPE_CAMERA.
	 */
	public static final int AEASSET_TYPE_AUDIO = 3;		 	//声音资源
	public static final int AEASSET_TYPE_VIDEO = 2;		 	//视频资源
	public static final int AEASSET_TYPE_IMG = 1;			//图片资源
	public static final int AEASSET_TYPE_CAMERA = 6;			//摄像头

	/**
	 * Resize codes run from 0 to 4 with no gaps.
	 */
	public static final int AERESIZE_NORMAL = 0;
	public static final int AERESIZE_NO = 1;					// 大小不变
	public static final int AERESIZE_FIT = 2;					// 等比缩放
	public static final int AERESIZE_STRETCH = 3;				// 拉伸
	public static final int AERESIZE_UNDEFINED = 4;

	/**
	 * Each trigger after NONE is a distinct single bit, so several can be combined with | and
	 * tested with &. For example, AETRIGGER_MOUTHOPEN | AETRIGGER_EYEBLINK is 1 | 4 = 5, and 5 &
	 * AETRIGGER_BROW is 0.
	 */
	public static final int AETRIGGER_NONE = 0;            //无
	public static final int AETRIGGER_MOUTHOPEN = 1;       //张嘴
	public static final int AETRIGGER_BROW = 1 << 1;        //眉毛挑动
	public static final int AETRIGGER_EYEBLINK = 1 << 2;    //眨眼
	public static final int AETRIGGER_MOUTHPOUT = 1 << 3;   //嘟嘴
	public static final int AETRIGGER_MOUTHSMILE = 1 << 4;   //微笑
	public static final int AETRIGGER_HEADNOD = 1 << 5;    //点头
	public static final int AETRIGGER_HEADSHAKE = 1 << 6;   //摇头

	/**
	 * Each value from 0 to 5 appears once, but the lines are not in numeric order. The next free
	 * code is 6.
	 */
	public static final int AEEXTRATEMPLATE_KTV = 2;
	public static final int AEEXTRATEMPLATE_FILTER = 0;
	public static final int AEEXTRATEMPLATE_MAKEUP = 3;
	public static final int AEEXTRATEMPLATE_STICKER = 1;
	public static final int AEEXTRATEMPLATE_LYRICS = 4;
	public static final int AEEXTRATEMPLATE_VIDEO = 5;

	/**
	 * Unknown is -1 and the known languages are 0 to 14, so value >= 0 tells a known language from
	 * an unknown one.
	 */
	public static final int AELANGUAGETYPE_UNKNOWN = -1;
	public static final int AELANGUAGETYPE_CHINESE = 0;	//中文
	public static final int AELANGUAGETYPE_ENGLISH = 1;	//英文
	public static final int AELANGUAGETYPE_JAPANESE = 2;	//日文
	public static final int AELANGUAGETYPE_KROEA = 3;		//韩文
	public static final int AELANGUAGETYPE_GERMAN = 4;		//德文
	public static final int AELANGUAGETYPE_FRENCH = 5; 	//法文
	public static final int AELANGUAGETYPE_SPAIN = 6; 		//西班牙
	public static final int AELANGUAGETYPE_PORTUGAL = 7;	//葡萄牙
	public static final int AELANGUAGETYPE_ITALIA = 8;		//意大利
	public static final int AELANGUAGETYPE_RUSSIA = 9;		//俄语
	public static final int AELANGUAGETYPE_TAI = 10;		//泰语
	public static final int AELANGUAGETYPE_UYGUR = 11;		//维语
	public static final int AELANGUAGETYPE_ZANG = 12;		//藏语
	public static final int AELANGUAGETYPE_ARAB = 13;		//阿拉伯
	public static final int AELANGUAGETYPE_HINDI = 14;		//印地语

	/**
	 * Like the language codes, the unknown case here is -1 rather than 0.
	 */
	public static final int AESEXTYPE_MALE = 0;
	public static final int AESEXTYPE_FEMALE = 1;
	public static final int AESEXTYPE_UNKNOWN = -1;

	public static final int AEMAKEUP_ZUIBA = 0;
	public static final int AEMAKEUP_MEIMAO = 1;
	public static final int AEMAKEUP_YANJING = 2;
	public static final int AEMAKEUP_LIAN = 3;

	/**
	 * A library that fails to load throws UnsatisfiedLinkError out of this method before the flag
	 * is set. Once bLoad is true, a later call skips all loading and only reassigns true.
	 */
	public static void loadLibrary(Context ctx) {
		if(bLoad == false) {
                        // On API levels below M, if a Context is given, each library goes through
                        // ReLinker. Otherwise, or with a null Context, System.loadLibrary is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && ctx != null) {
                                ReLinker.loadLibrary(ctx, "ffmpeg");
                                ReLinker.loadLibrary(ctx, "YUV");
                                ReLinker.loadLibrary(ctx, "NeFace");
                                ReLinker.loadLibrary(ctx, "AeTimeline");
                        } else {
                                System.loadLibrary("ffmpeg");
                                System.loadLibrary("YUV");
                                System.loadLibrary("NeFace");
                                System.loadLibrary("AeTimeline");
                        }
                }
		// Reached only when no load threw, so a true flag means all four libraries loaded at some
		// point.
		bLoad = true;
	}
	
	/**
	 * Takes thirteen positional arguments. padStart, frameDuration and frameOffset are adjacent
	 * longs, and sameStartOffset and sameEndOffset follow letterBox as adjacent booleans. Swapping
	 * two of them still compiles, so check the order at every call site.
	 */
	public static native String addLayer( long timelineHandle, int assetType, String path, int index, 
			 long padStart, long frameDuration, long frameOffset, 
			 int frameSpeed, boolean loop, boolean letterBox,
			 boolean sameStartOffset, boolean sameEndOffset, int resizeType);
			 
	public static native String addMusic(long timelineHandle, String name, long timeOffset, 
	                boolean loop, int fadeInOutTime, int loopTime);

	public static native  int startEncoder(long timelineHandle, String name, 
							int frame_rate, int frame_width, int frame_height, int v_bitrate, float duration);

	/**
	 * Unlike startEncoder and endEncoder, this takes no timeline handle, so nothing in the
	 * signature ties the audio data to a particular timeline.
	 */
	public static native  void encodeAudioData(ByteBuffer buffer, int length);

	public static native  void endEncoder(long timelineHandle);

	public static native  boolean parserMediaInfo(String name, ByteBuffer buffer);

	public static native  void  replaceAsset(long timelineHandle, String assetName, String replaceName);

	public static native  void  setEditMode(long timelineHandle,  int playBackModeConfig);

	public static native  void release(long timelineHandle);

	public static native  void releaseTLHandle(long timelineHandle);

	public static native  void  setAssetTime(long timelineHandle, String assetName, 
						 long padding_begin, long padding_end, long timeScale);

	public static native  boolean setTemplate(long timelineHandle, String templateConfig, String templatePath);
	public static native  boolean setTemplateInfo(long timelineHandle, String templateConfig, boolean isEnableRepeat, int repeatFrameRate);

	public static native  void  setCacheDir(String cacheDir);

	public static native  void  preProcess(long timelineHandle, int flag);

	public static native  void  setExternalAudioData(long timelineHandle, ByteBuffer buffer, int length, float micDB);

	public static native  void  setTimelineSize(long timelineHandle, int width, int height);

	public static native  void  setTimelineLength(long timelineHandle, int frameRate, long duration);

	public static native  int getTimelineOutput(long timelineHandle, boolean isPlaying);

	public static native  String  getTimelineId(long timelineHandle);

	public static native  void  setTimelineId(long timelineHandle, String id);

	/**
	 * Takes a handle and also returns a long, the same type as the handle.
	 */
	public static native  long setTimeline(long timelineHandle, String timelineJson, String timelineBaseDir);

	public static native  void  getTimelineSize(long timelineHandle, ByteBuffer outBuffer);

	public static native  long getDuration(long timelineHandle);

	public static native  long getCurrentLyrics(long timelineHandle);

	public static native  void  seekLyrics(long timelineHandle, long ts);

	public static native  void  setLyricsLanguage(long timelineHandle, int type);

	public static native  void  setLyricsLanguageName(long timelineHandle, String name);

	public static native  void  setLyricsArtistInfo(long timelineHandle, String name, String singer);

	public static native  void  setLyricsSex(long timelineHandle, int male, int female);

	public static native void  setLyricsEnable(long timelineHandle, boolean enable);

	public static native void  setLyricsInfo(long timelineHandle, String text, boolean isRawText, boolean isEncoded);

	public static native  void  setLyricsOffset(long timelineHandle, int position, int frameCount, int keyFrameCount,
			int selectedIndex, int delayPosition);

	public static native  long preAsset(long timelineHandle, Bitmap bmp, int width, int height);

	public static native  void  freeFboByTexId(long timelineHandle, int tex);

	public static native  long insertPic(long timelineHandle, int textureID, String name, ByteBuffer float_array);

	public static native  void  setPlaying(long timelineHandle, boolean isPlaying);

	public static native  void loadDummyTemplate(long timelineHandle,
			int w, int h, boolean flag);

	public static native  void setEditModeEx(long timelineHandle,  int playBackModeConfig);

	public static native  void setCachePath(long timelineHandle, String cachePath);
	
	/**
	 * Takes no arguments. Its long result is the same type as the timelineHandle parameter of most
	 * methods here.
	 */
	public static native  long createTLHandle();

	public static native  long addWaterMark(long timelineHandle, Bitmap water, float x, float y, float rotate, float alpha);

	public static native  void removeWaterMark(long timelineHandle);

	public static native  void setMicDB(long timelineHandle, float dn);

	public static native  void engineSetting(long timelineHandle, int setting, int value);

	public static native  void setFontDir(long timelineHandle, String dir);

	public static native  boolean setExtraTemplate(long timelineHandle, String dir, String config, int type, boolean isRepeat);

	/**
	 * Returns a float; it is the only method here that does, besides the float values passed into
	 * setters.
	 */
	public static native  float renderTimeline(long timelineHandle, long ts, int texture_id, int width, int height, int flag, ByteBuffer buffer);

	public static native  void setUserInfo(long timelineHandle, String userId, String userName, String pwd);

	public static native  void setAssetVolume(long timelineHandle, String assetName, int volume);

	public static native  void setBlackFrameDetect(long timelineHandle, boolean enable);

	public static native  boolean setLayerEffectEnable(long timelineHandle, String layerName, int type, boolean enable);

	public static native  void setAssetCropInfo(long timelineHandle, String assetName, int type);

	public static native  void removeLayer(long timelineHandle, String name);

	/**
	 * Takes an Android Context rather than a timeline handle and returns an int status.
	 */
	public static native  int startEngine(Context ctx, String path, boolean autoLoad);
	public static native  void seekTimeline(long timelineHandle, long ts);

	/**
	 * Takes no timeline handle. The AeFaceInfo it returns is created or supplied by the native
	 * side, not built in Java.
	 */
	public static native  AeFaceInfo setCameraData(ByteBuffer stride, int width, int height, int v_stride, int a_stride, int degree, boolean isPlane);

	public static native  void resetFaceInfo();

	public static native  void setKtvTag(long timelineHandle, int isKtv);

	public static native  boolean isMakeupInSticker(long timelineHandle);

	public static native  void setKtvSwitch(long timelineHandle, int isEnable);

	public static native  int getDetectFlag(long timelineHandle);

	public static native  int getDetectGender(ByteBuffer image);

	public static native  void setMakeupItem(long timelineHandle, int itemType, String path);

	public static native  void setMakeupRatio(long timelineHandle, int makeupType, float ratio);

	/**
	 * Java does not check the length of the three color arrays; any float[] size compiles.
	 */
	public static native  void setTemplateColor(long timelineHandle, float[] colorA, float[] colorB, float[] colorC);

	public static native  void terminateEngine();

	public static native  int getTriggerFlag(long timelineHandle);

	public static native  void setCameraTex(long timelineHandle, int textureID, int width, int height);

	public static native  void setSegmentInfo(int intensity, int smooth, int sobration);

	public static native  void setMusicInfo(long timelineHandle, String url, String type, String lrc_url, String lrc_text);

	public static native  int setFaceParams(int type, int value);

	public static native  int segmentDetect(ByteBuffer image, int facesType, int facesWidth, int facesHeight, int facesStride, int rotationInDegrees, boolean enableGreenMatte);

	/**
	 * The segment, face, global and cartoon handle creators return int, unlike createTLHandle's
	 * long. None of those int handles is ever passed back to a method here.
	 */
	public static native  int createSegmentHandle(String modelPath, int faceDetectionMode);

	public static native  void setFaceInfo(ByteBuffer image, int facesType, int facesWidth, int facesHeight, int faceStride);

	public static native  int createFaceHandle(String modelPath, int faceDetectionMode);

	/**
	 * The destroy methods take no argument, so they are never told which created handle to
	 * release.
	 */
	public static native  int destroySegmentHandle();

	public static native  int destroyFaceHandle();

	/**
	 * Loads the model through an AssetManager and a file name instead of the modelPath string used
	 * by createFaceHandle.
	 */
	public static native  int createFaceHandleFromAsset(AssetManager assetManager, String fileName, int faceDetectionMode);

	public static native  int createSegmentHandleFromAsset(AssetManager assetManager, String fileName, int faceDetectionMode);

	public static native  int getVersion();

	public static native  int createGlobalHandleFromAsset(AssetManager assetManager, String fileName);

	public static native  int destroyGlobalHandle();

	public static native int createCartoonHandleFromAsset(AssetManager assetManager, String modelPath);

	public static native int destroyCartoonHandle();

        /**
         * bingSecond and endSecond are boxed Long objects, so callers may pass null, and plain
         * long values are autoboxed.
         */
        public static native void getAudioFunc(long timelineHandle, String name, Long bingSecond, Long endSecond);

        public static native boolean checkTemplate(String uri, String version);

        public static native void setCameraCrop(long timelineHandle, int rotate, int align);

        public static native boolean setFilterRatio(long timelineHandle, float ratio);

        public static native void createEmptyTemplate(long timelineHandle, int w, int h, int duration);

        /**
         * Takes no timeline handle, so the one callback object passed here is not bound to any
         * single timeline.
         */
        public static native void setCallback(AeJniCallback callback);

        public static native void setProperty(long timelineHandle, int property, float value);

    /**
     * A static call on two path strings that needs no handle and returns an int status.
     */
    public static native int qtFaststart(String src, String dst);

    public static native void releaseGL(long timelineHandle);

    /**
     * Its first parameter is named handle instead of timelineHandle but has the same long type.
     */
    public static native void setMultiOutput(long handle, int number);
}
