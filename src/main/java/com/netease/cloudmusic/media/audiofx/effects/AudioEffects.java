/*
 * Wraps a native audio-effects chain behind a long handle that the constructor gets from create()
 * and finalize() passes back to finalizer(). Each public setter checks that the handle is
 * non-zero, then forwards its arguments, prefixed by the handle, to a protected native method. The
 * Java side stores nothing else and validates nothing except the empty-array check in the two
 * byte-array setters. Most effects have an ON switch plus one or more parameter setters, and setON
 * acts as a global bypass. The int constants supply the enumerated arguments, such as filter types
 * and early-reflection patterns.
 */
package com.netease.cloudmusic.media.audiofx.effects;

public class AudioEffects {

    /**
     * Every native entry takes the handle from create() as its first argument. These methods are
     * protected, so outside callers reach them only through the public wrappers below, which skip
     * the call when the handle is 0.
     */
    protected native void setBypassMode(long nativeInstance, boolean bypass);
    
    protected native void setStereoEnhancerON(long nativeInstance, boolean on);
    protected native void setStereoEnhancerParams(long nativeInstance, float width, float depth, boolean beautyMode, int ambienceMode);

    protected native void setCompressorON(long nativeInstance, boolean on);        
    protected native void setCompressorParams(long nativeInstance, float gain, float threshold, float ratio, float attack, float release, float bandwidth, float musicStart);
    
    protected native void setLimiterON(long nativeInstance, boolean on);
    protected native void setLimiterParams(long nativeInstance, float gain, float threshold, float release, float attack, boolean isHardLimiting, float bandwidth);
    
    protected native void setParametricEQON(long nativeInstance, boolean on);
    protected native void setParametricEQParams(long nativeInstance, float gain);
    protected native void setParametricEQFilterParams(long nativeInstance, int filterID, int filterType, float freq, float gain, float q, boolean isStereo);
    
    protected native void setGraphEQON(long nativeInstance, boolean on);
    protected native void setGraphEQGains(long nativeInstance, float[] gains);
    
    protected native void setReverbON(long nativeInstance, boolean on);
    protected native void setReverbParams(long nativeInstance, float roomSize, float decayTime, float damping, float diffusion, float wetDryMix, int erPattern, float erPreDelay, float erWetDryMix);
    protected native void setReverbInputLevelParams(long nativeInstance, float leftInput, float rightInput);
    protected native void setReverbOutputLevelParams(long nativeInstance, float leftOutput, float rightOutput, float center);
    protected native void setReverbLevelParams(long nativeInstance, float roomSize, float preDelay, float reverbTime, float reverbDelay);
    protected native void setReverbFilterParams(long nativeInstance, int index, int type, int band, float freq, float gain, float q);
    protected native void setReverbERParams(long nativeInstance, boolean enable, int pattern, float gain, float delay);
    protected native void setReverbTCEnable(long nativeInstance, boolean enable);
    
    protected native void setLoudnessON(long nativeInstance, boolean on);
    protected native void setLoudnessParams(long nativeInstance, float spl, float gain);
    
    protected native void setPostCompressorON(long nativeInstance, boolean on);
    protected native void setPostCompressorParams(long nativeInstance, float gain, float threshold, float ratio, float attack, float release, float bandwidth, float musicStart);
    
    protected native void setPitchChangerON(long nativeInstance, boolean on);
    protected native void setPitchChangerParams(long nativeInstance, double pitch);
    
    protected native void setTremoloON(long nativeInstance, boolean on);
    protected native void setTremoloParams(long nativeInstance, double rate, double depth);
    
    protected native void setVibratoON(long nativeInstance, boolean on);
    protected native void setVibratoParams(long nativeInstance, double rate, double depth);
    
    protected native void setHeadphoneON(long nativeInstance, boolean on);
    protected native void setHeadphoneImpulse(long nativeInstance, byte[] responseData);
    
    protected native void setFIRON(long nativeInstance, boolean on);
    protected native void setFIRImpulse(long nativeInstance, byte[] impulseData);
    
    protected native void setRotate3DON(long nativeInstance, boolean on);
    protected native void setRotate3DParams(long nativeInstance, float rotate);
    
    protected native void setDelayON(long nativeInstance, boolean on);
    protected native void setDelayParams(long nativeInstance, float gain, float time, float mix, float feedback);
    
    protected native void setBassTrebleON(long nativeInstance, boolean on);
    protected native void setBassTrebleParams(long nativeInstance, float bassGain, float trebleGain);
    protected native void setBassTrebleExtraParams(long nativeInstance, float bassLowFreq, float bassHighFreq, float trebleLowFreq, float trebleHighFreq);
    
    protected native void SetRobotizationON(long nativeInstance, boolean on);
    protected native void SetRobotizationParams(long nativeInstance, int mode);
    
    protected native void resetParams(long nativeInstance);
    protected native void dumpParams(long nativeInstance);
    
    protected native long create();
    protected native void finalizer(long nativeInstance);    

    /**
     * Returns the raw handle, which this object still owns: finalize() releases it and resets the
     * field to 0, so a copy kept elsewhere can outlive the native object it names.
     */
    public long getNativeInstance() {
    	return mNativeInstance;
    }
    /**
     * Native library name published for callers; nothing in this class loads it.
     */
    public static final String libraryName = "neaudioeffects";

    /**
     * Values for the filterType argument of setParametricEQFilterParams, numbered 0 to 10. The _Q
     * variants are separate ids, not flags to combine with the base types.
     */
    public static final int PARAMETRICEQ_FILTERTYPE_LOWPASS = 0;
    public static final int PARAMETRICEQ_FILTERTYPE_HIPASS = 1;
    public static final int PARAMETRICEQ_FILTERTYPE_BANDPASS = 2;
    public static final int PARAMETRICEQ_FILTERTYPE_NOTCH = 3;
    public static final int PARAMETRICEQ_FILTERTYPE_LOWSHELF = 4;
    public static final int PARAMETRICEQ_FILTERTYPE_HISHELF = 5;
    public static final int PARAMETRICEQ_FILTERTYPE_PEAKINGEQ = 6;
    public static final int PARAMETRICEQ_FILTERTYPE_LOWSHELF_Q = 7;
    public static final int PARAMETRICEQ_FILTERTYPE_HISHELF_Q = 8;
    public static final int PARAMETRICEQ_FILTERTYPE_LOWPASS_Q = 9;
    public static final int PARAMETRICEQ_FILTERTYPE_HIPASS_Q = 10;
    
    /**
     * Early-reflection pattern ids 0 to 30, named to match the erPattern argument of
     * setReverbParams and the pattern argument of setReverbERParams.
     */
    public static final int REVERB_ER_PATTERN_BRIGHT_CHAMBER = 0;
    public static final int REVERB_ER_PATTERN_DARK_CHAMBER = 1;
    public static final int REVERB_ER_PATTERN_CONCRETE_VENUE_1 = 2;
    public static final int REVERB_ER_PATTERN_CONCRETE_VENUE_2 = 3;
    public static final int REVERB_ER_PATTERN_NIGHT_CLUB = 4;
    public static final int REVERB_ER_PATTERN_WAREHOUSE = 5;
    public static final int REVERB_ER_PATTERN_SMALL_CHURCH = 6;
    public static final int REVERB_ER_PATTERN_MEDIUM_CHURCH = 7;
    public static final int REVERB_ER_PATTERN_LARGE_CHURCH = 8;
    public static final int REVERB_ER_PATTERN_CATHEDRAL = 9;
    public static final int REVERB_ER_PATTERN_SHORT_DARK_HALL = 10;
    public static final int REVERB_ER_PATTERN_LONG_DARK_HALL = 11;
    public static final int REVERB_ER_PATTERN_BRIGHT_HALL = 12;
    public static final int REVERB_ER_PATTERN_SMALL_HALL = 13;
    public static final int REVERB_ER_PATTERN_MEDIUM_HALL = 14;
    public static final int REVERB_ER_PATTERN_LARGE_HALL = 15;
    public static final int REVERB_ER_PATTERN_LECTURE_HALL = 16;
    public static final int REVERB_ER_PATTERN_RECITAL_HALL = 17;
    public static final int REVERB_ER_PATTERN_SMALL_PLATE = 18;
    public static final int REVERB_ER_PATTERN_MEDIUM_PLATE = 19;
    public static final int REVERB_ER_PATTERN_LARGE_PLATE = 20;
    public static final int REVERB_ER_PATTERN_VOCAL_PLATE = 21;
    public static final int REVERB_ER_PATTERN_SMALL_ROOM = 22;
    public static final int REVERB_ER_PATTERN_LARGE_ROOM = 23;
    public static final int REVERB_ER_PATTERN_BATHROOM = 24;
    public static final int REVERB_ER_PATTERN_BEDROOM = 25;
    public static final int REVERB_ER_PATTERN_TILED_ROOM = 26;
    public static final int REVERB_ER_PATTERN_PHONE_BOOTH = 27;
    public static final int REVERB_ER_PATTERN_POOL = 28;
    public static final int REVERB_ER_PATTERN_GYM = 29;
    public static final int REVERB_ER_PATTERN_GARAGE = 30;

    public static final int REVERB_TC_CURVE_LOWSHELF  = 0;
    public static final int REVERB_TC_CURVE_PEAKING   = 1;
    public static final int REVERB_TC_CURVE_HIGHSHELF = 2;
    public static final int REVERB_TC_INSERT_OFF         = 0;
    public static final int REVERB_TC_INSERT_ERONLY      = 0;
    public static final int REVERB_TC_INSERT_REVERBONLY  = 0;
    public static final int REVERB_TC_INSERT_ERANDREVERB = 0;

    /**
     * Ambience ids 0 to 7, named to match the ambienceMode argument of setStereoEnhancerParams.
     */
    public static final int STEREOENHANCER_AMBIENCE_FLAT = 0;
    public static final int STEREOENHANCER_AMBIENCE_STUDIO = 1;
    public static final int STEREOENHANCER_AMBIENCE_LOFT = 2;
    public static final int STEREOENHANCER_AMBIENCE_CONCERTHALL = 3;
    public static final int STEREOENHANCER_AMBIENCE_SURROUND = 4;
    public static final int STEREOENHANCER_AMBIENCE_FOREST = 5;
    public static final int STEREOENHANCER_AMBIENCE_BUBBLE = 6;
    public static final int STEREOENHANCER_AMBIENCE_CRYSTAL_CAVE = 7;

    /**
     * 0 means no native object exists, either because create() returned 0 or because finalize()
     * already released it. Every wrapper tests this before calling native code, so in that state
     * all setters silently do nothing.
     */
    protected long mNativeInstance;
    
    /**
     * The handle is created eagerly and once. No method here recreates it, so after finalization
     * the instance stays inert.
     */
    public AudioEffects() {
        mNativeInstance = create();
    }
    
    /**
     * Releases the native object at most once: the field is zeroed right after finalizer() so a
     * repeated finalize, or any later wrapper call, sees 0 and skips native code. super.finalize()
     * runs last, after the handle is gone.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mNativeInstance != 0) {
            finalizer(mNativeInstance);
            mNativeInstance = 0;
        }
        super.finalize();
    }    

	/**
	 * The flag is inverted because the native side takes a bypass switch: setON(false) calls
	 * setBypassMode(handle, true), and setON(true) clears bypass. This is independent of the
	 * per-effect ON switches.
	 */
	public void setON(boolean enable) {
		if ( mNativeInstance != 0 ) {
			setBypassMode(mNativeInstance, !enable);
		}
	}

    public void setReverbON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setReverbON(mNativeInstance, enable);
    	}
    }

    /**
     * erPattern takes a REVERB_ER_PATTERN_* id. erPreDelay and erWetDryMix are sent in the same
     * call, so the whole reverb parameter set is replaced together.
     */
    public void setReverbParams(float roomSize, float decayTime, float damping, float diffusion, float wetDryMix, int erPattern, float erPreDelay, float erWetDryMix) {
    	if ( mNativeInstance != 0 ) {
    		setReverbParams(mNativeInstance, roomSize, decayTime, damping, diffusion, wetDryMix, erPattern, erPreDelay, erWetDryMix);
    	}
    }

    public void setReverbInputLevelParams(float leftInput, float rightInput) {
    	if ( mNativeInstance != 0 ) {
    		setReverbInputLevelParams(mNativeInstance, leftInput, rightInput);
    	}
    }
    
    /**
     * Goes to its own native entry, separate from setReverbParams, even though both carry a
     * roomSize argument.
     */
    public void setReverbLevelParams(float roomSize, float preDelay, float reverbTime, float reverbDelay) {
    	if ( mNativeInstance != 0 ) {
    		setReverbLevelParams(mNativeInstance, roomSize, preDelay, reverbTime, reverbDelay);
    	}
    }
    
    public void setReverbOutputLevelParams(float leftOutput, float rightOutput, float center) {
    	if ( mNativeInstance != 0 ) {
    		setReverbOutputLevelParams(mNativeInstance, leftOutput, rightOutput, center);
    	}
    }
    
    public void setReverbFilterParams(int index, int type, int band, float freq, float gain, float q) {
    	if ( mNativeInstance != 0 ) {
    		setReverbFilterParams(mNativeInstance, index, type, band, freq, gain, q);
    	}
    }
    
    /**
     * Switches early reflections and sets their pattern, gain and delay in one native call. The
     * pattern again uses the REVERB_ER_PATTERN_* ids.
     */
    public void setReverbERParams(boolean enable, int pattern, float gain, float delay) {
    	if ( mNativeInstance != 0 ) {
    		setReverbERParams(mNativeInstance, enable, pattern, gain, delay);
    	}
    }
    
    public void setReverbTCEnable(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setReverbTCEnable(mNativeInstance, enable);
    	}
    }

    public void setStereoEnhancerON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setStereoEnhancerON(mNativeInstance, enable);
    	}
    }

    /**
     * ambienceMode takes a STEREOENHANCER_AMBIENCE_* id; width, depth and beautyMode travel with
     * it in the same call.
     */
    public void setStereoEnhancerParams(float width, float depth, boolean beautyMode, int ambienceMode) {
    	if ( mNativeInstance != 0 ) {
    		setStereoEnhancerParams(mNativeInstance, width, depth, beautyMode, ambienceMode);
    	}
    }

    public void setCompressorON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setCompressorON(mNativeInstance, enable);
    	}
    }

    /**
     * Argument order is gain, threshold, ratio, attack, release, bandwidth, musicStart.
     * setPostCompressorParams uses the same order but reaches a different native entry.
     */
    public void setCompressorParams(float gain, float threshold, float ratio, float attack, float release, float bandwidth, float musicStart) {
    	if ( mNativeInstance != 0 ) {
    		setCompressorParams(mNativeInstance, gain, threshold, ratio, attack, release, bandwidth, musicStart);
    	}
    }

    public void setLimiterON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setLimiterON(mNativeInstance, enable);
    	}
    }
    
    /**
     * Unlike the compressor setters, release comes before attack here, so swapping them at a call
     * site changes the timing silently.
     */
    public void setLimiterParams(float gain, float threshold, float release, float attack, boolean isHardLimiting, float bandwidth) {
    	if ( mNativeInstance != 0 ) {
    		setLimiterParams(mNativeInstance, gain, threshold, release, attack, isHardLimiting, bandwidth);
    	}
    }

    public void setParametricEQON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setParametricEQON(mNativeInstance, enable);
    	}
    }
    
    public void setParametricEQParams(float gain) {
    	if ( mNativeInstance != 0 ) {
    		setParametricEQParams(mNativeInstance, gain);
    	}
    }
    
    /**
     * filterType takes a PARAMETRICEQ_FILTERTYPE_* id. filterID selects which filter slot the
     * frequency, gain and q apply to, and isStereo is forwarded as given.
     */
    public void setParametricEQFilterParams(int filterID, int filterType, float freq, float gain, float q, boolean isStereo) {
    	if ( mNativeInstance != 0 ) {
    		setParametricEQFilterParams(mNativeInstance, filterID, filterType, freq, gain, q, isStereo);
    	}
    }
    
    public void setGraphEQON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setGraphEQON(mNativeInstance, enable);
    	}
    }

    /**
     * The array is passed to native code without any length check, so how many bands it must hold
     * is decided on the native side.
     */
    public void setGraphEQGains(float[] gains) {
    	if ( mNativeInstance != 0 ) {
    		setGraphEQGains(mNativeInstance, gains);
    	}
    }
    
    public void setLoudnessON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setLoudnessON(mNativeInstance, enable);
    	}
    }
    
    public void setLoudnessParams(float spl, float gain) {
    	if ( mNativeInstance != 0 ) {
    		setLoudnessParams(mNativeInstance, spl, gain);
    	}
    }
    
    public void setPostCompressorON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setPostCompressorON(mNativeInstance, enable);
    	}
    }
    
    /**
     * Separate native entry from setCompressorParams, so the two compressors are configured
     * independently.
     */
    public void setPostCompressorParams(float gain, float threshold, float ratio, float attack, float release, float bandwidth, float musicStart) {
    	if ( mNativeInstance != 0 ) {
    		setPostCompressorParams(mNativeInstance, gain, threshold, ratio, attack, release, bandwidth, musicStart);
    	}
    }
    
    public void setPitchChangerON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setPitchChangerON(mNativeInstance, enable);
    	}
    }
    
    public void setPitchChangerParams(double pitch) {
    	if ( mNativeInstance != 0 ) {
    		setPitchChangerParams(mNativeInstance, pitch);
    	}
    }
    
    /**
     * The switch is routed through the native setTremoloON entry, which is separate from the
     * entry setVibratoON(boolean) uses.
     */
    public void setTremoloON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setTremoloON(mNativeInstance, enable);
    	}
    }
    
    /**
     * Rate and depth are doubles here and in the vibrato and pitch setters, while most other
     * effect parameters are floats.
     */
    public void setTremoloParams(double rate, double depth) {
    	if ( mNativeInstance != 0 ) {
    		setTremoloParams(mNativeInstance, rate, depth);
    	}
    }
    
    public void setVibratoON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setVibratoON(mNativeInstance, enable);
    	}
    }
    
    public void setVibratoParams(double rate, double depth) {
    	if ( mNativeInstance != 0 ) {
    		setVibratoParams(mNativeInstance, rate, depth);
    	}
    }
    
    public void setHeadphoneON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setHeadphoneON(mNativeInstance, enable);
    	}
    }
    
    /**
     * Forwards to the native setHeadphoneImpulse. An empty array is not forwarded at all, and a
     * null array throws NullPointerException at the length check before any native call.
     */
    public void setHeadphoneParams(byte[] responseData) {
    	if ( mNativeInstance != 0 && responseData.length > 0 ) {
    		setHeadphoneImpulse(mNativeInstance, responseData);
    	}
    }
    
    public void setFIRON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setFIRON(mNativeInstance, enable);
    	}
    }
    
    /**
     * Same guard as setHeadphoneParams: a zero-length impulse is skipped, and null fails on the
     * length read.
     */
    public void setFIRParams(byte[] impulseData) {
    	if ( mNativeInstance != 0 && impulseData.length > 0 ) {
    		setFIRImpulse(mNativeInstance, impulseData);
    	}
    }
    
    public void setRotate3DON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setRotate3DON(mNativeInstance, enable);
    	}
    }
    
    public void setRotate3DParams(float rotate) {
    	if ( mNativeInstance != 0 ) {
    		setRotate3DParams(mNativeInstance, rotate);
    	}
    }
    
    public void setDelayON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setDelayON(mNativeInstance, enable);
    	}
    }
    
    /**
     * The Java names delayTime and wetMix are passed positionally to the native time and mix
     * arguments. Order is gain, time, mix, feedback.
     */
    public void setDelayParams(float gain, float delayTime, float wetMix, float feedback) {
    	if ( mNativeInstance != 0 ) {
    		setDelayParams(mNativeInstance, gain, delayTime, wetMix, feedback);
    	}
    }
    
    public void setBassTrebleON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		setBassTrebleON(mNativeInstance, enable);
    	}
    }
    
    public void setBassTrebleParams(float bassGain, float trebleGain) {
    	if ( mNativeInstance != 0 ) {
    		setBassTrebleParams(mNativeInstance, bassGain, trebleGain);
    	}
    }
    
    /**
     * Sends the two corner frequencies of each band in one call, separately from the gains set by
     * setBassTrebleParams.
     */
    public void setBassTrebleExtraParams(float bassLowFreq, float bassHighFreq, float trebleLowFreq, float trebleHighFreq) {
    	if ( mNativeInstance != 0 ) {
    		setBassTrebleExtraParams(mNativeInstance, bassLowFreq, bassHighFreq, trebleLowFreq, trebleHighFreq);
    	}
    }
    
    /**
     * These two wrappers start with an uppercase S like their native counterparts, and the native
     * name determines the JNI symbol it binds to, so renaming the native methods requires matching
     * native changes.
     */
    public void SetRobotizationON(boolean enable) {
    	if ( mNativeInstance != 0 ) {
    		SetRobotizationON(mNativeInstance, enable);
    	}
    }
    
    public void SetRobotizationParams(int mode) {
    	if ( mNativeInstance != 0 ) {
    		SetRobotizationParams(mNativeInstance, mode);
    	}
    }
    
    /**
     * Resets native-side parameters only. The handle and the Java object stay valid, so setters
     * can be called again right away.
     */
    public void resetParams() {
    	if ( mNativeInstance != 0 ) {
    		resetParams(mNativeInstance);
    	}
    }

    /**
     * Hands the current parameter state to the native side; nothing is returned to Java.
     */
    public void dumpParams() {
    	if ( mNativeInstance != 0 ) {
    		dumpParams(mNativeInstance);
    	}
    }
}
