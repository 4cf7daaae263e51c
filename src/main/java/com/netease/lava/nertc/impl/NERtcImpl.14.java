/*
 * Bridges the app-facing RTC API to the underlying engine: calls are checked against engine and
 * session state, forwarded to the engine, and their return codes are reported through
 * PluginManager. The class also works as the engine's sink for device, volume and stats callbacks,
 * merging received-video stats with locally tracked render frame rates. Audio effects live in a
 * map keyed by effect id. The bulk calls walk that map and reuse the single-effect methods.
 * External video frames are converted to I420 under one lock and pushed to the external capturer.
 * Texture frames may first bring up a dedicated GL handler thread.
 */
package com.netease.lava.nertc.impl;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.LavaYuvHelper;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.stats.RTCEngineVideoRecvStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendStats;
import com.netease.lava.base.thread.ThreadUtils;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.impl.live.LiveTaskHelper;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.api.ApiCounter;
import com.netease.lava.nertc.reporter.custom.UserCustomEvent;
import com.netease.lava.nertc.reporter.device.AudioDeviceEvent;
import com.netease.lava.nertc.reporter.device.DeviceStateEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.video.NV21ToBitmap;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.lava.webrtc.YuvHelper;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Serves as both the public API implementation and the engine's callback target, so engine
 * callbacks and app calls act on the same fields.
 */
public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
        ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback,
        ILavaRTCStatsReportCallback {
    private ILavaRtcEngine mRtcEngine;
    private RtcUserInfo mUserSelf = new RtcUserInfo();
    /**
     * Holds the session status. It is volatile because engine callbacks and app threads both read
     * it. pushExternalVideoFrame rejects frames while it equals 5.
     */
    private volatile int mStatus = 1;
    private String mRoomServerToken;

    @Override
    public void onVideoDeviceStageChange(String device, int mediaDeviceType, int deviceState) {
        Trace.i("NERtcImpl", "onVideoDeviceStageChange deviceID: " + device + " deviceType: " + mediaDeviceType + " deviceState: " + deviceState);
        // States 1 and 2 are not treated as errors. Any other state is committed as a device event
        // and raised as error 50300 plus the state, so state 3 raises 50303.
        switch (deviceState) {
            case 1:
            case 2:
                break;
            default:
                DeviceStateEvent.commit(device, deviceState, false);
                Trace.e("NERtcImpl", "onVideoDeviceStageChange error: " + deviceState);
                onError(50300 + deviceState, true);
                break;
        }

        // The UI-thread notification runs for every state, including the accepted ones.
        postOnUI(() -> _lambda$onVideoDeviceStageChange$32(deviceState));
    }

    @Override
    public int onVideoRecvStats(RTCEngineVideoRecvStats stats) {
        // Stats are recorded only while a statistics bean exists, but the stats object is recycled
        // in every case.
        if (mStatisticCur != null) {
            RtcUserInfo.VideoInfo videoInfo = findVideoInfo(stats.getUserID(), stats.getVideoType());
            if (videoInfo != null) {
                // Adds the locally tracked render and to-render frame rates for this user and
                // stream type before the engine's own receive stats.
                mStatisticCur.setVideoRecvExtraStats(stats.getUserID(), videoInfo.renderFps, videoInfo.toRenderFps, stats.getVideoType());
            }
            mStatisticCur.setVideoRecvStats(stats);
        }
        // Recycling returns the stats object for reuse, so nothing may hold it after this callback
        // returns.
        stats.recycle();
        return 0;
    }

    @Override
    public int onVideoSendStats(RTCEngineVideoSendStats stats) {
        if (mStatisticCur != null) {
            mStatisticCur.setVideoSendStats(stats);
        }
        stats.recycle();
        return 0;
    }

    @Override
    public void onVolumeChange(int curr, int current) {
        // Reports the volume as a percentage using integer division, so 7 of a maximum 15 gives
        // 700 / 15 = 46. A maximum of zero is skipped, which avoids dividing by zero.
        if (curr >= 0 && current > 0) {
            PluginManager.reportEvent(new AudioDeviceEvent(
                    5,
                    "SystemVolumeChange",
                    String.valueOf(curr * 100 / current)));
        }
    }

    /**
     * Returns null when the response body cannot be parsed, so callers must null-check the result
     * before reading channel info.
     */
    public RtcServerConfigParser parserChannelInfo(HttpStack.HttpStackResponse response) {
        RtcServerConfigParser serverConfigParser = null;
        try {
            serverConfigParser = new RtcServerConfigParser(response.result);
        } catch (Exception e) {
            Trace.e("NERtcImpl", "joinChannel response parse failed " + e.getMessage());
        }
        return serverConfigParser;
    }

    @Override
    public int pauseAllEffects() {
        Trace.i("NERtcImpl", "pauseAllEffects");
        int ret = 0;
        // Pauses every stored effect through pauseEffect. The first nonzero code is kept, later
        // failures do not overwrite it, and the loop still tries every effect.
        for (int i = 0; i < mAudioEffectTasks.size(); i++) {
            RtcAudioTask task = mAudioEffectTasks.valueAt(i);
            int pRet = pauseEffect(task.externalId);
            if (pRet != 0 && ret == 0) {
                ret = pRet;
            }
        }
        PluginManager.reportApiEvent("pauseAllEffects", ret);
        return ret;
    }

    @Override
    public int pauseAudioMixing() {
        Trace.i("NERtcImpl", "pauseAudioMixing");
        int ret;
        // Returns 0 whenever a mixing task and the engine both exist, without looking at the
        // result of pauseMixTask. The paused flag is set after the call.
        if (mAudioMixingTask != null && mRtcEngine != null) {
            mRtcEngine.pauseMixTask(mAudioMixingTask.taskId);
            ret = 0;
            mAudioMixingTask.paused = true;
        } else {
            ret = 30005;
            Trace.e("NERtcImpl", "pauseAudioMixing failed AudioMixing not started");
        }
        PluginManager.reportApiEvent("pauseAudioMixing", ret, null);
        return ret;
    }

    @Override
    public int pauseEffect(int effectId) {
        Trace.i("NERtcImpl", "pauseEffect: " + effectId);
        int ret;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "pauseEffect failed sdk uninitialized !");
            ret = 30005;
        } else {
            // The lookup uses the caller's effect id, which playEffect used as the map key.
            RtcAudioTask task = mAudioEffectTasks.get(effectId);
            if (task == null) {
                Trace.e("NERtcImpl", "pauseEffect failed, effectId does not exist");
                ret = 30003;
            } else {
                // The paused flag is set whatever code the engine returns.
                ret = mRtcEngine.pauseMixTask(task.taskId);
                task.paused = true;
            }
        }
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("id", effectId);
        PluginManager.reportApiEvent("pauseEffect", ret, paraMap);
        return ret;
    }

    @Override
    public int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        if (option != null) {
            // A path that decodes to something different is replaced in the caller's option
            // object, so the decoded path is what gets logged and stored.
            String url = CommonUtils.tryDecodeUrl(option.path);
            if (!TextUtils.equals(url, option.path)) {
                Trace.w("NERtcImpl", "startAudioMixing url decode:" + url);
                option.path = url;
            }
        }

        Trace.i("NERtcImpl", "playEffect: " + effectId + " option: " + option);

        // 30005 stays the result when the engine is missing, and it is what the code logs as the
        // SDK being uninitialized.
        int ret = 30005;
        if (mRtcEngine == null) {
            Trace.e("NERtcImpl", "playEffect failed sdk uninitialized !");
        } else {
            // An id that is already stored is resumed rather than recreated, and its remaining
            // loop count is reset to the configured count.
            RtcAudioTask task = mAudioEffectTasks.get(effectId);
            if (task == null) {
                task = new RtcAudioTask();
                task.type = 0;
                task.path = option.path;
                task.settingLoopCount = option.loopCount;
                task.loopCount = option.loopCount;
                // a loop count of zero or less means endless looping
                task.looped = task.loopCount <= 0;
                task.playbackEnabled = option.playbackEnabled;
                task.playbackVolume = option.playbackVolume;
                task.sendEnabled = option.sendEnabled;
                task.sendVolume = option.sendVolume;

                // The task is registered, started and stored only when creation returns 0. A
                // failed creation leaves no entry, so a retry with the same id builds a new task.
                ret = createAudioMixingTask(task, "playEffect failed: ");
                if (ret == 0) {
                    task.externalId = effectId;
                    mRtcEngine.addMixTask(task.taskId);
                    startAudioForMixerInternal(task);
                    Trace.i("NERtcImpl", "playEffect " + effectId + " success");

                    mAudioEffectTasks.put(effectId, task);
                }
            } else {
                task.loopCount = task.settingLoopCount;
                ret = mRtcEngine.resumeMixTask(task.taskId);
            }
        }
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("id", effectId);
        PluginManager.reportApiEvent("playEffect", ret, paraMap);
        return ret;
    }

    @Override
    public void postOnGLThread(Runnable r) {
        // With no GL handler the runnable is dropped without running.
        if (mEglHandler != null) {
            mEglHandler.post(r);
        }
    }

    @Override
    public int pullExternalAudioFrame(ByteBuffer pcmBuf, int lenByte) {
        ApiCounter.addCount(ApiCounter.INDEX_pullExternalAudioFrame);
        // The checks run in order: buffer present and large enough, then direct, then valid
        // status. A 1920-byte request into a 1024-capacity buffer therefore fails before the other
        // checks.
        if (pcmBuf == null || pcmBuf.capacity() < lenByte) {
            Trace.e("NERtcImpl", "pullExternalAudioFrame ILLEGAL_ARGUMENT buffer: " + (pcmBuf == null ? "null" : pcmBuf.capacity()) + " len: " + lenByte);
            return 30003;
        }
        if (!pcmBuf.isDirect()) {
            Trace.e("NERtcImpl", "pullExternalAudioFrame ILLEGAL_ARGUMENT buffer must directBuffer !");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "pullExternalAudioFrame ERR_INVALID_OPERATION");
            return 30005;
        }
        return engineCodeToRtcCode(mRtcEngine.pullExternalAudioFrame(pcmBuf, lenByte));
    }

    @Override
    public int pushExternalAudioFrame(NERtcAudioExternalFrame externalFrame) {
        // Stream index 0 is passed for the main stream. The sub-stream variant below passes 1.
        return pushExternalAudioFrameInternal(externalFrame, 0);
    }

    @Override
    public int pushExternalSubStreamAudioFrame(NERtcAudioExternalFrame frame) {
        return pushExternalAudioFrameInternal(frame, 1);
    }

    @Override
    public boolean pushExternalVideoFrame(NERtcVideoFrame frame) {
        // Guards the external capturer, the reused conversion buffers and the one-time format flag
        // against concurrent pushes.
        synchronized (mExternalLock) {
            // Frames are dropped for audiences, before the capturer exists, when neither preview
            // nor external video has started, or while the status is 5.
            if (isAudience() ||
                    mRtcEngine == null ||
                    mExternalCapturer == null ||
                    frame == null ||
                    (!mUserSelf.isVideoPreview && !mUserSelf.isExternalVideoStart) ||
                    mStatus == 5) {
                return false;
            }
            // The capturer format is set from the first accepted frame only, using the default
            // video config's frame rate or 30 when none is configured.
            if (!mIsExternalVideoSourceSetFormat) {
                RtcUserInfo.VideoInfo info = getVideoInfo(mUserSelf, "video-default");
                int frameRate = info.videoConfig != null ? info.videoConfig.frameRate.getValue() : 30;
                mIsExternalVideoSourceSetFormat = true;
                mExternalCapturer.setFormat(frame.width, frame.height, frameRate);
            }
            switch (frame.format) {
                case RGBA:
                case NV21:
                    // An I420 frame needs width × height × 3 / 2 bytes, so 640×480 needs 460800.
                    // The buffer is reallocated only when that size changes.
                    if (mExternalI420Buffer == null || mExternalI420Buffer.length != frame.width * frame.height * 3 / 2) {
                        mExternalI420Buffer = new byte[frame.width * frame.height * 3 / 2];
                    }
                    LavaYuvHelper.nativeToI420(frame.data, frame.format.ordinal(), frame.width, frame.height, mExternalI420Buffer);
                    // The caller's frame is changed to point at the shared conversion buffer,
                    // which the next pushed frame overwrites.
                    frame.data = mExternalI420Buffer;
                    break;
                case TEXTURE_OES:
                case TEXTURE_RGB:
                    if (mEglHandler == null) {
                        // A thread without a looper cannot host a Handler, so a dedicated GL
                        // thread is started. It is given the caller's current EGL context, and the
                        // caller waits until that step has run.
                        if (Looper.myLooper() == null) {
                            HandlerThread thread = new HandlerThread("NERtc_External_V_GLThread");
                            thread.start();
                            mEglHandler = new Handler(thread.getLooper());
                            yuvConverter = new YuvConverter();
                            // 必须保证共享！！
                            EGLContext eglContext = EGL14.eglGetCurrentContext(); // 获取一个当前的context
                            ThreadUtils.runOnThreadBlocking(mEglHandler, () -> {
                                _lambda$pushExternalVideoFrame$5(eglContext);
                            }); // 阻塞保证完成
                        } else {
                            // A calling thread that already has a looper becomes the GL handler
                            // thread itself.
                            mEglHandler = new Handler();
                            yuvConverter = new YuvConverter();
                        }
                    }

                    VideoFrame.TextureBuffer.Type type = VideoFrame.TextureBuffer.Type.OES;
                    if (frame.format == NERtcVideoFrame.Format.TEXTURE_RGB) {
                        type = VideoFrame.TextureBuffer.Type.RGB;
                    }

                    VideoFrame.TextureBuffer buffer = new TextureBufferImpl(frame.width, frame.height, type,
                            frame.textureId, RendererCommon.convertMatrixToAndroidGraphicsMatrix(frame.transformMatrix),
                            mEglHandler, yuvConverter, null);

                    VideoFrame.I420Buffer i420Buffer = buffer.toI420();
                    // The direct buffer is reused across frames and reallocated only when the
                    // texture's I420 size changes.
                    if (byteBuffer == null || byteBuffer.limit() != buffer.getWidth() * buffer.getHeight() * 3 / 2) {
                        byteBuffer = ByteBuffer.allocateDirect(buffer.getWidth() * buffer.getHeight() * 3 / 2);
                    }
                    byteBuffer.position(0);
                    YuvHelper.I420Copy(i420Buffer.getDataY(), i420Buffer.getStrideY(),
                            i420Buffer.getDataU(), i420Buffer.getStrideU(),
                            i420Buffer.getDataV(), i420Buffer.getStrideV(),
                            byteBuffer, frame.width, frame.height);
                    frame.data = byteBuffer.array();
                    // Both the I420 copy and the texture wrapper are released once the bytes are
                    // copied out, so they must not be used past this point.
                    i420Buffer.release();
                    buffer.release();
                    break;
                default:
                    break;
            }
            // Success means the capturer accepted the data with a return of 0.
            int nRet = mExternalCapturer.putData(frame.data, frame.width, frame.height, frame.rotation);
            return nRet == 0;
        }
    }

    @Override
    public void release() {
        Trace.i("NERtcImpl", "release start");
        // Observers are cleared before the internal release so that no further frame callbacks
        // reach the app.
        mAudioFrameObserver = null;
        mAudioProcessObserver = null;
        NV21ToBitmap.getInstance().release();
        // releaseInternal always runs on the main thread. From any other thread the caller blocks
        // until it finishes.
        if (isMainThread()) {
            releaseInternal();
        } else {
            ThreadUtils.runOnUiThreadBlocking(() -> releaseInternal());
        }
    }

    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        int ret = 0;
        // P2P mode and the audience role yield a precheck code. That code is passed to the helper
        // together with the request data rather than returned directly.
        if (rtcLoginParam.isP2pMode()) {
            ret = 30005;
            Trace.e("NERtcImpl", "removeLiveStreamTask  p2p mode");
        } else if (isAudience()) {
            Trace.e("NERtcImpl", "removeLiveStreamTask  error , current is audience");
            ret = 403;
        }
        return LiveTaskHelper.removeLiveStreamTask(getRoomServerUrl(), ret, mRoomServerToken, rtcLoginParam.getRoomID(), taskId, callback);
    }

    @Override
    public int reportCustomEvent(String name, String id, HashMap<String, Object> map) {
        if (TextUtils.isEmpty(name)) {
            return 30003;
        }
        // Any positive count from reportEvent maps to 0, and anything else maps to -1.
        return PluginManager.reportEvent(new UserCustomEvent(name, id, map)) > 0 ? 0 : -1;
    }

    @Override
    public int resumeAllEffects() {
        Trace.i("NERtcImpl", "resumeAllEffects");
        int ret = 0;
        // Mirrors pauseAllEffects: every effect is resumed and the first nonzero code is returned.
        for (int i = 0; i < mAudioEffectTasks.size(); i++) {
            RtcAudioTask task = mAudioEffectTasks.valueAt(i);
            int pRet = resumeEffect(task.externalId);
            if (pRet != 0 && ret == 0) {
                ret = pRet;
            }
        }
        PluginManager.reportApiEvent("resumeAllEffects", ret);
        return ret;
    }

    @Override
    public int resumeAudioMixing() {
        Trace.i("NERtcImpl", "resumeAudioMixing");
        int ret = 0;
        // As with pausing, the engine's resume result is not used, so the method returns 0
        // whenever a task and the engine exist.
        if (mAudioMixingTask != null && mRtcEngine != null) {
            mRtcEngine.resumeMixTask(mAudioMixingTask.taskId);
            mAudioMixingTask.paused = false;
        } else {
            ret = 30005;
            Trace.e("NERtcImpl", "resumeAudioMixing failed AudioMixing not started");
        }
        PluginManager.reportApiEvent("resumeAudioMixing", ret, null);
        return ret;
    }

    @Override
    public int resumeEffect(int effectId) {
        Trace.i("NERtcImpl", "resumeEffect: " + effectId);
        int ret;
        if (mRtcEngine == null) {
            ret = 30005;
            Trace.e("NERtcImpl", "resumeEffect failed sdk uninitialized !");
        } else {
            RtcAudioTask task = mAudioEffectTasks.get(effectId);
            if (task == null) {
                ret = 30003;
                Trace.e("NERtcImpl", "resumeEffect failed, effectId does not exist");
            } else {
                ret = mRtcEngine.resumeMixTask(task.taskId);
                task.paused = false;
            }
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", effectId);
        PluginManager.reportApiEvent("resumeEffect", ret, paramsMap);
        return ret;
    }

    @Override
    public int sendSEIMsg(String s, NERtcVideoStreamType streamChannelType) {
        ApiCounter.addCount(ApiCounter.INDEX_sendSEIMsgWithStreamChannelType);
        // An empty message is rejected before the status check, so it returns 30003 even when the
        // status is invalid.
        if (StringUtils.isEmpty(s)) {
            Trace.e("NERtcImpl", "sendSEIMsg ENGINE_ERROR_INVALID_PARAM");
            return 30003;
        }
        if (!isValidStatus()) {
            Trace.e("NERtcImpl", "sendSEIMsg ERR_INVALID_OPERATION");
            return 30005;
        }
        // The stream type becomes a flag that is true only for the sub stream. Every other type
        // goes to the main stream.
        return mRtcEngine.sendSEIMsg(s, streamChannelType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
    }

    @Override
    public int setAudioEffectPreset(int preset) {
        Trace.i("NERtcImpl", "setAudioEffectPreset:" + preset);
        int ret = 30005;
        if (mRtcEngine != null) {
            // Without an engine, 30005 is both reported and returned.
            ret = engineCodeToRtcCode(mRtcEngine.setAudioEffectPreset(preset));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("preset", preset);
        PluginManager.reportApiEvent("setAudioEffectPreset", ret, params);
        return ret;
    }

    @Override
    public int setAudioFocusMode(int focusMode) {
        Trace.i("NERtcImpl", "setAudioFocusMode: " + focusMode);
        if (mRtcEngine == null) {
            return 30005;
        }
        return engineCodeToRtcCode(mRtcEngine.setAudioFocusMode(focusMode));
    }

    @Override
    public int setAudioFrameObserver(NERtcAudioFrameObserver observer) {
        Trace.i("NERtcImpl", "setAudioFrameObserver: " + observer);
        int ret;
        if (mRtcEngine == null) {
            ret = 30005;
            Trace.e("NERtcImpl", "setAudioFrameObserver failed sdk uninitialized");
        } else {
            // A null observer clears both the stored wrapper and the engine's filter. Any other
            // observer is wrapped, and the wrapper is kept in a field so release can drop it.
            if (observer == null) {
                mAudioFrameObserver = null;
                ret = mRtcEngine.setAudioFrameFilter(null);
            } else {
                mAudioFrameObserver = NERtcLavaAudioAdapter.wrapObserver(observer);
                ret = mRtcEngine.setAudioFrameFilter(mAudioFrameObserver);
            }
            ret = engineCodeToRtcCode(ret);
        }
        HashMap<String, Object> params = new HashMap<>();
        // Only the observer's hash code, or "null", is reported, never the observer itself.
        params.put("observer", String.valueOf(observer != null ? (Object) observer.hashCode() : "null"));
        PluginManager.reportApiEvent("setAudioFrameObserver", ret, params);
        return ret;
    }

    /**
     * Maps effect ids to audio tasks. Both the single-effect and the all-effects methods read and
     * write this map.
     */
    private LongSparseArray<RtcAudioTask> mAudioEffectTasks = new LongSparseArray<>();
    private final Object mExternalLock = new Object();
    private IVideoCapturer mExternalCapturer;
    private boolean mIsExternalVideoSourceSetFormat = false; // 是否设置过
    /**
     * Volatile because room data and the P2P mode are read from several API paths.
     */
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    private NERtcLavaAudioAdapter.NERtcAudioFrameWrapper mAudioFrameObserver;
    private NERtcLavaAudioProcessAdapter.NERtcAudioProcessObserverWrapper mAudioProcessObserver;
    /**
     * The direct buffer reused for texture-to-I420 copies. It is guarded by mExternalLock.
     */
    private ByteBuffer byteBuffer;
    /**
     * The one mixing task used by the pause and resume mixing methods. It is null when no mixing
     * has started.
     */
    private RtcAudioTask mAudioMixingTask;
    /**
     * Set the first time a texture frame is pushed. postOnGLThread depends on it.
     */
    private Handler mEglHandler;
    /**
     * The reused I420 output for RGBA and NV21 conversion. Its size is width × height × 3 / 2 of
     * the last converted frame.
     */
    private byte[] mExternalI420Buffer;
    /**
     * The current statistics sink. While it is null, the video stats callbacks only recycle their
     * stats.
     */
    private StatisticBean mStatisticCur;
    /**
     * Created together with the GL handler and shared by every TextureBufferImpl built for
     * external texture frames.
     */
    private YuvConverter yuvConverter;

}
