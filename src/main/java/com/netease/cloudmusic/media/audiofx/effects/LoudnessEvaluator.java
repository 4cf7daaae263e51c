/*
 * Wraps a native loudness evaluator held through a long handle that is created in the constructor
 * and released once in finalize(). Callers configure it with init using a sample-format id,
 * channel count and sample rate, feed raw sample bytes through push with isEnd marking the last
 * buffer, and read a replay gain for the track or album type. Every wrapper skips native code when
 * the handle is 0.
 */
package com.netease.cloudmusic.media.audiofx.effects;

public class LoudnessEvaluator {

	public static final int AUDIO_SAMPLE_FORMAT_UINT8   = 0;
	public static final int AUDIO_SAMPLE_FORMAT_INT16   = 1;
	public static final int AUDIO_SAMPLE_FORMAT_INT32   = 2;
	public static final int AUDIO_SAMPLE_FORMAT_FLOAT32 = 3;
	public static final int AUDIO_SAMPLE_FORMAT_FLOAT64 = 4;
	
	public static final int REPLAY_GAIN_TYPE_TRACK = 0;
	public static final int REPLAY_GAIN_TYPE_ALBUM = 1;
	
	public static final String libraryName = "neaudioeffects";

	protected native long create();

	protected native void finalizer(long nativeInstance);

	protected native boolean init(long nativeInstance, int format,
			int channelCount, int sampleRate);

	protected native void reset(long nativeInstance);

	protected native void push(long nativeInstance, byte[] samplesData,
			int sampleCount, boolean isEnd);

	protected native float getReplayGain(long nativeInstance, int type);

	protected native void resetReplayGain(long nativeInstance, int type);

	protected long mNativeInstance;

	public LoudnessEvaluator() {
		mNativeInstance = create();
	};

	@Override
	protected void finalize() throws Throwable {
		if (mNativeInstance != 0) {
			finalizer(mNativeInstance);
			mNativeInstance = 0;
		}
		super.finalize();
	}
  	
	/**
	 * format takes an AUDIO_SAMPLE_FORMAT_* id. Returns false without calling native code when
	 * there is no handle, so false covers both that case and a native failure.
	 */
	public boolean init(int format,
			int channelCount, int sampleRate) {
		boolean result = false;
		if ( mNativeInstance != 0 ) {
			result = init(mNativeInstance,format, channelCount, sampleRate);
		}
		
		return result;
	}
	
	public void reset() {
		if ( mNativeInstance != 0 ) {
			reset(mNativeInstance);
		}
	}
	
	/**
	 * samplesData and sampleCount are forwarded unchanged, with no check against the array length.
	 */
	public void push(byte[] samplesData,
			int sampleCount, boolean isEnd) {
		if ( mNativeInstance != 0 ) {
			push(mNativeInstance, samplesData, sampleCount, isEnd);
		}	
	}
	
	/**
	 * type takes a REPLAY_GAIN_TYPE_* id. Without a handle this returns 0.0f, which cannot be told
	 * apart from a real gain of 0.
	 */
	public float getReplayGain(int type) {
		float result = 0.0f;
		
		if ( mNativeInstance != 0 ) {
			result = getReplayGain(mNativeInstance, type);
		}
		
		return result;
	}
	
	public void resetReplayGain(int type) {
		if ( mNativeInstance != 0 ) {
			resetReplayGain(mNativeInstance, type);
		}	
	}
}
