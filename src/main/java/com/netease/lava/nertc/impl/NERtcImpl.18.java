/*
 * Public NERtc setters for audio frame format, canvases and watermarks, speakerphone, stream
 * alignment, video callback, voice preset, audio dump, mixing and recording. Each first checks
 * that mRtcEngine exists and returns 30005 when it does not, then validates its arguments and
 * forwards the call to the engine. Most methods pass the engine result through engineCodeToRtcCode
 * and report the call to PluginManager.reportApiEvent with a map of its parameters. State shared
 * between calls includes the mirror flags, mUserSelf, the current mixing task, and a GL thread and
 * EGL context created on the first filtered frame.
 */
package com.netease.lava.nertc.impl;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoFrameFilter;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.m0;
import java.io.File;
import java.util.HashMap;

/**
 * One object serves as the public engine API and as the listener for the engine interfaces it
 * implements; a null mRtcEngine marks the uninitialized state checked at the top of almost every
 * method here.
 */
public class NERtcImpl extends NERtcEx
        implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver,
        CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {
    /**
     * Non-null while a mixing task is active; it is assigned only after addMixTask returns 0, and
     * startAudioMixing rejects a new request while it is still set.
     */
    private RtcAudioTask mAudioMixingTask;
    /**
     * Directory for the audio dump; startAudioDump always writes a file named nertc_audio.dump
     * inside it.
     */
    private String mDumpPath;
    /**
     * Created once, on the GL thread, the first time a registered video callback gets a frame, and
     * reused for every later frame.
     */
    private EglBase mEglBase;
    /**
     * Handler of the NERtcGLThread thread, created lazily by the video frame filter; every user
     * video callback runs on this thread.
     */
    private Handler mEglHandler;
    private ILavaRtcEngine mRtcEngine;
    private NERtcStatsObserver mStatsObserver;
    /**
     * Holds local user state such as the speakerphone flag recorded by setSpeakerphoneOn.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();

    /**
     * The local main canvas is mirrored only when this flag and mLocalFrontPreviewMirror are both
     * true.
     */
    private boolean mFrontCamera = true;
    private boolean mLocalFrontPreviewMirror = true;
    /**
     * Set by startAudioDump whether or not the dump actually started.
     */
    private boolean mCalledAudioDump = false;
    /**
     * Last stream alignment state accepted by setStreamAlignmentProperty; it decides whether a
     * call starts or stops the NTP updater.
     */
    private boolean enableNtpUpdater = false;



    @Override
    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat param) {
        int ret;
        Trace.i("NERtcImpl", "setRecordingAudioFrameParameters: " + param);
        if (this.mRtcEngine == null) {
            Trace.e("NERtcImpl", "setRecordingAudioFrameParameters failed sdk uninitialized");
            ret = 30005;
        } else {
            // A null format sends a request with its reset flag set rather than a format built
            // from the caller's values.
            if (param == null) {
                RTCAudioFrameRequestFormat reqFormat = new RTCAudioFrameRequestFormat();
                reqFormat.setReset(true);
                ret = this.mRtcEngine.setRecordingAudioFrameParameters(reqFormat);
            } else {
                ret = this.mRtcEngine.setRecordingAudioFrameParameters(NERtcLavaAudioAdapter.wrapReqFormat(param));
            }
            // Only results the engine returned are converted; the uninitialized case keeps 30005
            // as is.
            ret = engineCodeToRtcCode(ret);
        }
        HashMap<String , Object > map = null;
        // The report map is built only for a non-null format, so a reset is reported with a null
        // map.
        if (param !=null) {
            map = new HashMap<>();
            map.put("channels", param.getChannels());
            map.put("sampleRate", param.getSampleRate());
            map.put("mode", param.getOpMode());
        }
        PluginManager.reportApiEvent("setRecordingAudioFrameParameters",  ret,
               map);

        return ret;
    }

    @Override
    public int setRemoteCanvasWatermarkConfigs(long uid, NERtcVideoStreamType type,
            NERtcCanvasWatermarkConfig config) {
        Trace.i("NERtcImpl", "setRemoteCanvasWatermarkConfigs uid: " + uid + " streamType: " + type + " config: " + config);
        if (this.mRtcEngine == null) {
            Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed rtcEngine is null");
            return 30005;
        } else if (config != null && config.textWatermarks != null && config.textWatermarks.length > 10) {
            Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed textWatermarks len > " + 10);
            return 30003;
        } else if (config != null && config.imageWatermarks != null && config.imageWatermarks.length > 4) {
            Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed imageWatermarks len > " + 4);
            return 30003;
        } else {
            // The main stream maps to "video-default" and every other stream type maps to
            // "screen-share-default", which selects the stored video info for that uid.
            RtcUserInfo.VideoInfo videoInfo = findVideoInfo(uid, parseVideoType(
                    type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain ? "video-default"
                            : "screen-share-default"));
            if (videoInfo != null) {
                IVideoRender render = videoInfo.videoRender;
                // Only an NERtcVideoView can take the watermark; any other render, or no video
                // info for the uid, falls through to 30003.
                if (render instanceof NERtcVideoView) {
                    ((NERtcVideoView) render).setWatermarkConfig(config);
                    return 0;
                }
            }
            Trace.e("NERtcImpl", "setRemoteCanvasWatermarkConfigs failed streamType: " + type + " canvas not set!");
            return 30003;
        }
    }

    @Override
    public int setSpeakerphoneOn(boolean enable) {
        int ret;
        Trace.i("NERtcImpl", "setSpeakerphoneOn: " + enable);
        if (this.mRtcEngine != null) {
            // The requested state is recorded before the engine call, so it is kept even when the
            // engine returns an error.
            this.mUserSelf.isSpeakerphoneOn = enable;
            ret = engineCodeToRtcCode(this.mRtcEngine.setSpeakerphoneOn(enable));
        } else {
            ret = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        PluginManager.reportApiEvent("setSpeakerphoneOn", ret,  map);

        return ret;
    }

    @Override
    public void setStatsObserver(NERtcStatsObserver observer) {
        // No engine check is made here, so an observer can be set before initialization; passing
        // null clears it.
        this.mStatsObserver = observer;
    }

    @Override
    public void setStreamAlignmentProperty(boolean enable) {
        Trace.i("NERtcImpl", "setStreamAlignmentProperty " + enable);
        // Stays 0 when the state is unchanged, so a repeated call is reported as a success.
        int code = 0;
        if (this.mRtcEngine == null) {
            Trace.e("NERtcImpl", "setStreamAlignmentProperty sdk uninitialized");
            code = 30005;
        } else if (enable == this.enableNtpUpdater) {
            Trace.w("NERtcImpl", "setStreamAlignmentProperty enable status not change");
        } else if (enable) {
            startUpdateNtp();
        } else {
            stopUpdateNtp();
        }
        // The flag is stored only when the engine exists. A later call
        // with the same value then takes the unchanged branch and neither starts nor stops the
        // updater.
        if (this.mRtcEngine != null) {
            this.enableNtpUpdater = enable;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", enable);
        PluginManager.reportApiEvent("setStreamAlignmentProperty",  code, map);

    }

    @Override
    public void setVideoCallback(final NERtcVideoCallback videoCallback, final boolean textureWithI420) {
        Trace.i("NERtcImpl", "setVideoCallback: " + videoCallback);
        int code = 0;
        if (this.mRtcEngine != null) {
            // A null callback removes the frame filter from the engine.
            if (videoCallback == null) {
                this.mRtcEngine.setVideoFrameFilter(null);
            } else {
                this.mRtcEngine.setVideoFrameFilter(new IVideoFrameFilter() {
                    // Both fields live inside this filter instance, so the frame object and its
                    // byte buffer are reused across frames.
                    NERtcVideoFrame rtcVideoFrame = null;
                    VideoFrame filterdFrame = null;

                    @Override
                    public VideoFrame onVideoFrameFilter(VideoFrame videoFrame) {
                        // The GL thread is started on the first frame that reaches the filter, not
                        // when the callback is registered.
                        if (NERtcImpl.this.mEglHandler == null) {
                            HandlerThread thread = new HandlerThread("NERtcGLThread");
                            thread.start();
                            NERtcImpl.this.mEglHandler = new Handler(thread.getLooper());
                        }
                        if (this.rtcVideoFrame == null) {
                            this.rtcVideoFrame = new NERtcVideoFrame();
                        }
                        this.rtcVideoFrame.width = videoFrame.getBuffer().getWidth();
                        this.rtcVideoFrame.height = videoFrame.getBuffer().getHeight();
                        this.rtcVideoFrame.rotation = videoFrame.getRotation();
                        this.rtcVideoFrame.timeStamp = videoFrame.getTimestampNs();
                        NERtcVideoFrame rtcFrame = this.rtcVideoFrame;
                        // Size of an I420 frame: for 640x480 that is 640*480*3/2 = 460800 bytes.
                        // The buffer is reallocated only when it is missing or too small, so a
                        // smaller frame reuses a larger buffer.
                        int dataSize = ((rtcFrame.width * rtcFrame.height) * 3) / 2;
                        byte[] data = rtcFrame.data;
                        if (data == null || data.length < dataSize) {
                            rtcFrame.data = new byte[dataSize];
                        }
                        // The conversion can return null; the filter then returns null for this
                        // frame and keeps no frame object for the next one.
                        this.rtcVideoFrame = VideoFrameUtils.getNeRTCVideoFrame(videoFrame, textureWithI420, rtcFrame);
                        if (this.rtcVideoFrame == null) {
                            return null;
                        }
                        // The user callback runs on a dedicated GL thread with its own pbuffer context.
                        ThreadUtils.runOnThreadBlocking(NERtcImpl.this.mEglHandler, () -> {
                            // The context is built from the engine's shared EGL context, given a
                            // dummy pbuffer surface and made current once on the GL thread; later
                            // frames reuse it.
                            if (NERtcImpl.this.mEglBase == null) {
                                NERtcImpl.this.mEglBase = m0.c(NERtcImpl.this.mRtcEngine.getEglSharedContext(), EglBase.CONFIG_PIXEL_BUFFER);
                                NERtcImpl.this.mEglBase.createDummyPbufferSurface();
                                NERtcImpl.this.mEglBase.makeCurrent();
                            }
                            // When the callback returns true, glFinish waits for its GL commands
                            // to complete before the frame is converted back. When it returns
                            // false, null is returned for this frame.
                            if (videoCallback.onVideoCallback(this.rtcVideoFrame)) {
                                GLES20.glFinish();
                                this.filterdFrame = VideoFrameUtils.getWebRtcVideoFrame(this.rtcVideoFrame, videoFrame);
                                return;
                            }
                            this.filterdFrame = null;
                        });
                        return this.filterdFrame;
                    }
                });
            }
        } else {
            code = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Only the callback's hash code, or "null", goes into the report.
        map.put("callback", String.valueOf(videoCallback != null ? videoCallback.hashCode() : "null"));
        PluginManager.reportApiEvent("setVideoCallback",   code, map);

    }

    @Override
    public int setVoiceBeautifierPreset(int preset) {
        int ret;
        Trace.i("NERtcImpl", "setVoiceBeautifierPreset:" + preset);
        if (this.mRtcEngine != null) {
            ret = engineCodeToRtcCode(this.mRtcEngine.setVoiceBeautifierPreset(preset));
        } else {
            ret = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("preset", preset);
        PluginManager.reportApiEvent("setVoiceBeautifierPreset", ret, map);

        return ret;
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender canvas) {
        Trace.i("NERtcImpl", "setupLocalSubStreamVideoCanvas: " + canvas);
        int ret;
        if (this.mRtcEngine != null) {
            // The local screen-share canvas is always set to no mirror, whatever camera is in use.
            ret = setLocalRender("screen-share-default", canvas);
            // Mirroring is applied only on success and only to a non-null canvas; the raw result
            // is converted afterwards.
            if (ret == 0 && canvas != null) {
                canvas.setMirror(false);
            }
            ret = engineCodeToRtcCode(ret);
        } else {
            ret = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("setup", canvas != null);
        map.put("render", String.valueOf(canvas!=null ? canvas.hashCode() : "null"));
        PluginManager.reportApiEvent("setupLocalSubStreamVideoCanvas",  ret, map);

        return ret;
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender canvas) {
        Trace.i("NERtcImpl", "setupLocalVideoCanvas: " + canvas);
        int ret;
        if (this.mRtcEngine != null) {
            ret = setLocalRender("video-default", canvas);
            if (ret == 0 && canvas != null) {
                // For example, with the back camera mFrontCamera is false, so the preview is not
                // mirrored even if mirroring is enabled.
                canvas.setMirror(this.mLocalFrontPreviewMirror && this.mFrontCamera);
            }
            ret = engineCodeToRtcCode(ret);
        } else {
            ret = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("setup", canvas != null);
        map.put("render", String.valueOf(canvas != null ? canvas.hashCode() : "null"));
        PluginManager.reportApiEvent("setupLocalVideoCanvas", ret,  map);

        return ret;
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender canvas, long uid) {
        int ret;
        Trace.i("NERtcImpl", "setupRemoteSubStreamVideoCanvas uid: " + uid + " render: " + canvas);
        if (this.mRtcEngine != null) {
            // Unlike the main stream, the sub-stream uid goes to setRemoteRender without passing
            // through checkUid.
            ret = engineCodeToRtcCode(setRemoteRender(uid, "screen-share-default", canvas));
        } else {
            ret = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("setup", canvas != null);
        map.put("render", String.valueOf(canvas != null ? canvas.hashCode() : "null"));
        PluginManager.reportApiEvent("setupRemoteSubStreamVideoCanvas",  ret,  map);

        return ret;
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender canvas, long uid) {
        int ret;
        Trace.i("NERtcImpl", "setupRemoteVideoCanvas uid: " + uid + " render: " + canvas);
        // The checked uid is used both for the render and in the report map, so the report shows
        // the value actually applied.
        long checkedUid = checkUid(uid);
        if (this.mRtcEngine != null) {
            ret = engineCodeToRtcCode(setRemoteRender(checkedUid, "video-default", canvas));
        } else {
            ret = 30005;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", checkedUid);
        map.put("setup", canvas != null);
        map.put("render", String.valueOf(canvas != null ? canvas.hashCode() : "null"));
        PluginManager.reportApiEvent("setupRemoteVideoCanvas",  ret,  map);
        return ret;
    }

    @Override
    public int startAudioDump() {
        Trace.i("NERtcImpl", "startAudioDump");
        int ret;
        if (this.mRtcEngine != null) {
            // The dump file always has the same name, so a new dump goes to the same path as the
            // previous one.
            File file = new File(this.mDumpPath, "nertc_audio.dump");
            ret = engineCodeToRtcCode(this.mRtcEngine.startAudioDump(file.getAbsolutePath(), 0));
        } else {
            ret = 30005;
        }
        // Set even when the engine is missing or the call fails.
        this.mCalledAudioDump = true;
        PluginManager.reportApiEvent("startAudioDump", ret);

        return ret;
    }

    @Override
    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        if (option != null) {
            // A URL-decoded path replaces option.path in the caller's object, and the rest of the
            // method uses the decoded path.
            String deUrl = CommonUtils.tryDecodeUrl(option.path);
            if (!TextUtils.equals(deUrl, option.path)) {
                Trace.w("NERtcImpl", "startAudioMixing url decode:" + deUrl);
                option.path = deUrl;
            }
        }
        // Any running mixing is stopped before the arguments are checked, so even an invalid
        // request ends the current mixing.
        stopAudioMixingInternal();
        Trace.i("NERtcImpl", "startAudioMixing : " + option);
        HashMap<String, Object> map = null;
        // This default covers both the uninitialized case and the case where a previous task is
        // still set; only a bad argument sets 30003.
        int ret = 30005;
        if (option == null || TextUtils.isEmpty(option.path)) {
            Trace.e("NERtcImpl", "startAudioMixing illegal argument !");
            ret = 30003;
        } else if (this.mRtcEngine == null) {
            Trace.e("NERtcImpl", "startAudioMixing failed sdk uninitialized !");
        } else if (this.mAudioMixingTask != null) {
            Trace.e("NERtcImpl", "startAudioMixing failed the previous audioMixing is not stopped yet");
        } else {
            RtcAudioTask task = new RtcAudioTask();
            task.type = 0;
            task.path = option.path;
            task.settingLoopCount = option.loopCount;
            task.loopCount = option.loopCount;
            // Any loopCount of 0 or less marks the task as looped; for example, 3 gives looped
            // false and -1 gives looped true.
            task.looped = option.loopCount <= 0;
            task.playbackEnabled = option.playbackEnabled;
            task.playbackVolume = option.playbackVolume;
            task.sendEnabled = option.sendEnabled;
            task.sendVolume = option.sendVolume;
            task.currentTimestampMs = option.startTimeStamp;
            task.sendWitchAudioType = option.sendWithAudioType.ordinal();
            // A negative result ends the attempt without adding the task to the mixer.
            ret = createAudioMixingTask(task, "startAudioMixing failed :");
            if (ret >= 0) {
                // The result of addMixTask is returned without engineCodeToRtcCode, and the task
                // is kept as current only when it is 0.
                ret = this.mRtcEngine.addMixTask(task.taskId);
                if (ret == 0) {
                    this.mAudioMixingTask = task;
                    startAudioForMixerInternal(task);
                    Trace.i("NERtcImpl", "startAudioMixing success");
                } else {
                    Trace.i("NERtcImpl", "startAudioMixing failed mRtcEngine.addMixTask return: " + ret);
                }
            }
            // The parameter map is built only on this branch, so calls with a bad argument, no
            // engine or a pending task are reported with a null map.
            map = new HashMap<>();
            map.put("loopCount", option.loopCount);
            map.put("playbackEnabled", option.playbackEnabled);
            map.put("playbackVolume", option.playbackVolume);
            map.put("sendEnabled", option.sendEnabled);
            map.put("sendVolume", option.sendVolume);
            map.put("sendType", option.sendWithAudioType.ordinal());
            map.put("startTime", option.startTimeStamp);
        }
        PluginManager.reportApiEvent("startAudioMixing",   ret,  map);

        return ret;
    }

    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        Trace.i("NERtcImpl", "startAudioRecording , path : " + filePath + " , sampleRate : " + sampleRate +
                ", quality:" + quality);
        int ret;
        // The path is checked before the engine state, so an empty path returns 30003 even when
        // uninitialized.
        if (StringUtils.isEmpty(filePath)) {
            ret = 30003;
        } else if (!isValidStatus()) {
            ret = 30005;
        } else {
            // The engine result is returned and reported without engineCodeToRtcCode.
            ret = this.mRtcEngine.startAudioRecording(filePath, sampleRate, quality);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("filePath", filePath);
        map.put("sampleRate", sampleRate);
        map.put("quality", quality);
        PluginManager.reportApiEvent("startAudioRecording", ret, map);

        return ret;
    }
}
