/*
 * Wraps a native audio processor behind a long handle that init returns when the object is
 * constructed. The static block loads three native libraries through ReLinker before init can run.
 * Each public method forwards to native code only while the handle is nonzero. If init returned 0,
 * the methods do nothing, and processSample returns -1.
 */
package com.netease.cloudmusic.module.aveditor;

import android.text.TextUtils;

import com.netease.cloudmusic.common.AppContext;
import com.netease.nis.bugrpt.user.ReLinker;

public class AudioProcessor {

    static {
        // The libraries load in this order once, when the class is first initialized.
        ReLinker.loadLibrary(AppContext.getContext(),"AVEditor");
        ReLinker.loadLibrary(AppContext.getContext(),"avbase");
        ReLinker.loadLibrary(AppContext.getContext(),"ijkffmpeg");
    }
    private long nativeHandle = 0;
    public AudioProcessor(){
        nativeHandle = init();
    }

    public int processSample(int i){
        if(nativeHandle != 0){
            return process(nativeHandle, i);
        }
        // -1 is the only result produced on the Java side, and it means there is no native handle.
        return -1;
    }

    public void applyInputFormat(int sampleRate, int channelCount, int bytesPerSample){
        if(nativeHandle != 0){
            setFormat(nativeHandle, sampleRate, channelCount, bytesPerSample);
        }
    }

    public void applyOutputFormat(int sampleRate, int channelCount, int bytesPerSample){
        if(nativeHandle != 0){
            setOutputFormat(nativeHandle, sampleRate, channelCount, bytesPerSample);
        }
    }

    public void setOutputPath(String path){
        // A null or empty path is ignored and leaves the native output target unchanged.
        if(TextUtils.isEmpty(path)){
            return;
        }
        if(nativeHandle != 0){
            setOutputSource(nativeHandle, path);
        }
    }
    public void setInputPath(String path){
        if(TextUtils.isEmpty(path)){
            return;
        }
        if(nativeHandle != 0){
            setSource(nativeHandle, path);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try{
            if (nativeHandle != 0) {
                // The native object is released here when the instance is garbage collected, and
                // super.finalize still runs if the native call throws.
                finalizer(nativeHandle);
            }
        }finally {
            super.finalize();
        }
    }

    private native long init();
    private native int process(long handle,int data);
    private native void finalizer(long handle);
    private native void setFormat(long handle,int sampleRate, int channelCount, int bytesPerSample);
    private native void setOutputFormat(long handle,int sampleRate, int channelCount, int bytesPerSample);
    private native void setTrimDuration(long handle,float begin ,float end);
    private native void setSource(long handle ,String path);
    private native void setOutputSource(long handle ,String path);
    private native void reset(long handle);
    private native int getProcessProgress(long handle);
}
