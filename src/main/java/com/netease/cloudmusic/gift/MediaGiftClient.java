/*
 * Wraps a native media player behind static native methods, each taking a long context handle, and
 * keeps one handle per instance in MediaEditContext. The static block loads the native libraries
 * and then sets the flag constants. create stores the handle from nativeCreate, the instance
 * wrappers pass it to the matching native call, and release frees it and resets the field to 0.
 * Video sources come from a file path or from asset bytes read into memory.
 */
package com.netease.cloudmusic.gift;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class MediaGiftClient {
    /**
     * Public mutable ints that get their values only in the static initializer, after the
     * libraries load.
     */
    public static int ImageBase;
    public static int Beautify;
	public static int Yuv420;
    public static int Lookup;
    public static int  Blending;
    public static int ABGR;
    public static int Magic;
    public static int Shake;
    public static int NoAutoLoop;
    public static int AutoLoop;
    public static int Beautify_Level;


	private static String sdkVersion = "1.0.0.0";
	/**
	 * Native context handle: 0 before create and after release, and passed unchanged by every
	 * instance wrapper below.
	 */
	public long MediaEditContext = 0;

	static {
		// Libraries load in this order. An UnsatisfiedLinkError is only printed, so class
		// initialisation still finishes and the constants below are still set.
		try {
			System.loadLibrary("necmMediaCommon");
			System.loadLibrary("necmMediaInfo");
			System.loadLibrary("necmMP3Dec");
			System.loadLibrary("necmAACDec");
			System.loadLibrary("necmH264Dec");
			System.loadLibrary("necmH265Dec");
            System.loadLibrary("necmMediaGift");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
        // ImageBase is 0 and Beautify through ABGR are distinct powers of two, so they combine
        // with bitwise OR without overlap; for example, Beautify | Blending = 9.
        ImageBase=0;
        Beautify=1;	//美颜
        Yuv420=2;
        Lookup=4;
        Blending=8;
        ABGR=16;
        // Magic is 1024*1024 = 1048576 (bit 20) and Shake is 2097152 (bit 21), above every lower
        // flag bit.
        Magic=1024*1024;
        Shake=1024*1024*2;//抖动
        NoAutoLoop=0;//关闭自动循环
        AutoLoop=1;//开启自动循环
        Beautify_Level=1;//美颜等级
	}

	public native static int setVideoViewInfo(int type, int flag, Object sur,
                                               long MediaEditContext);

	/**
	 * 设置视频资源路径
	 */
	public native static int nativeSetVideoMp4SrcPath(String path, int type,
			long MediaEditContext);

	/**
	 * 通过内存 buffer 设置视频资源
	 */
	public native static int nativeSetMediaDataSource(byte[] buffer, int nlen,
			long MediaEditContext);

	/**
	 * 创建播放器
	 */
	public native static long nativeCreate(Object editViewControl);

	public native static void nativeReleaseFinal(long MediaEditContext);

    /**
     * 打开播放器
     */
    public native static int open(long MediaEditContext);

    /**
     * 关闭播放器
     */
	public native static void close(long MediaEditContext);

	/**
	 * 设置音量
	 */
	public native static void setVolume(float vol, long MediaEditContext);

	/**
	 * 开始播放
	 */
	public native static int startReview(long MediaEditContext);

	/**
	 * 暂停播放
	 */
    public native static int pauseReview(long MediaEditContext);

    /**
     * 继续播放
     */
    public native static int resumeReview(long MediaEditContext);

    /**
     * 停止播放
     */
	public native static int stopReview(long MediaEditContext);

	/**
	 * 获取视频宽度
	 */
	public native static int getVideoWidth(long MediaEditContext);

	/**
     * 获取视频高度
     */
	public native static int getVideoHeight(long MediaEditContext);

	/**
     * 获取视频总时长
     */
	public native static long getVideoDuration(long MediaEditContext);

	/**
     * 获取当前播放时长
     */
	public native static long getTimeReview(long MediaEditContext);

    /**
     * 设置播放模式
     */
	public native static void setReviewMode(int nType, long MediaEditContext);

	public native static void nativeRelease(long MediaEditContext);

	/**
	 * 从 assets 读取文件内容，作为内存数据源设置
	 */
	public int SetVideoMp4SrcFromAssets(String path, int type, Context appContext) {
		// Reads the whole asset into memory: available() gives the size and a single read() fills
		// the buffer. If open throws, the error is printed, and buffer stays null with size 0;
		// those values are still passed to nativeSetMediaDataSource.
		byte[] buffer = null;
		int size = 0;
		InputStream in = null;
		AssetManager am = appContext.getResources().getAssets();
		try {
			in = am.open(path);
			size = in.available();
			buffer = new byte[size];
			in.read(buffer);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// Closed in finally on every path; a failure while closing is only printed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}

		return nativeSetMediaDataSource(buffer, size, MediaEditContext);
	}

	public int SetVideoMp4SrcPath(String path, int type) {

		return nativeSetVideoMp4SrcPath(path, type, MediaEditContext);
	}

	public int startReview() {
		return startReview(MediaEditContext);
	}

	public int stopReview() {
		return stopReview(MediaEditContext);
	}

    public int pauseReview() {
        return pauseReview(MediaEditContext);
    }
	public void setVolume(float vol) {
		setVolume(vol, MediaEditContext);
	}

	public void setReviewMode(int mode) {
		setReviewMode(mode, MediaEditContext);
	}
	
	public int setVideoViewInfo(int type, int flag, Object surface) {
	    return setVideoViewInfo(type,flag, surface, MediaEditContext);
	}

	
	/**
	 * Makes the same native call, with the same arguments, as setVideoViewInfo.
	 */
	public int setVideoViewSurface(int type, int flag, Object surface) {
		return setVideoViewInfo(type, flag, surface, MediaEditContext);
	}
    public void create(Object surface) {
            MediaEditContext = nativeCreate(surface);

    }
	public void release() {
        nativeRelease(MediaEditContext);
        // Reset to 0 so later wrappers pass 0 rather than the freed handle.
        MediaEditContext = 0;

	}

	public void unInit() {
		// unInit closes and init opens through the current handle; neither changes
		// MediaEditContext, so freeing it still takes release.
		close(MediaEditContext);
	}

	public int init() {
		return open(MediaEditContext);
	}

	public int getVideoWidth() {
		return getVideoWidth(MediaEditContext);
	}

	public int getVideoHeight() {
		return getVideoHeight(MediaEditContext);
	}

	public long getVideoDuration() {
		return getVideoDuration(MediaEditContext);
	}

	public long getMediaEditContext() {
		return MediaEditContext;
	}


	public String getSDKVersion() {
		return sdkVersion;
	}
}
