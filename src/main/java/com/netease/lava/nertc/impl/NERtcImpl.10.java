/*
 * Stops local video, screen and audio streams, subscribes and unsubscribes remote audio and video,
 * switches channels on the room thread, picks the next media server and uploads logs once per
 * call. Most methods read and update the per-stream started, subscribed and muted flags in
 * mUserSelf (the local user) and mUserSparseArray (remote users, keyed by uid). Each method checks
 * mRtcEngine for null before using it, except updateServerParam, and returns its own code when it
 * is null. The public-facing stop methods clear the started flag, then call an internal helper
 * that calls the engine and reports a FunctionEvent.
 */
package com.netease.lava.nertc.impl;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.base.thread.CancelableTask;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.impl.audio.RtcAudioProfileParam;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.interact.RtcServerConfigParser;
import com.netease.lava.nertc.interact.UploadFileRequest;
import com.netease.lava.nertc.interact.UploadType;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.SwitchChannelEvent;
import com.netease.lava.nertc.reporter.function.FunctionEvent;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.NetworkMonitor;
import java.util.List;
import java.util.Timer;

public class NERtcImpl extends NERtcEx
    implements ILavaRTCEngineSink, ILavaRTCStatsObserver, ILavaRTCAudioDeviceObserver,
    NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback,ILavaRTCStatsReportCallback {

  /**
   * Current mixing task; stopAudioMixingInternal removes it from the engine by its taskId and then
   * drops the reference.
   */
  private RtcAudioTask mAudioMixingTask;
  private long mCallJoinTimeMs;
  private String mDumpPath;
  private boolean mIsExternalVideoSource;
  private String mMediaServer;
  private NERtcOption mOption;
  private ILavaRtcEngine mRtcEngine;
  private NERtcServerAddresses mServerAddress;
  private long mSignalTimeElapsed;
  private RtcConfig rtcConfig;
  private Timer updateNtpTimer;
  private RtcUserInfo mUserSelf = new RtcUserInfo();
  private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();
  /**
   * Starts at 1. It is volatile because switchChannelImpl writes it on the calling thread and the
   * task it posts reads it again on the room thread.
   */
  private volatile int mStatus = 1;
  private boolean mServerRecordAudio = false;
  private boolean mServerRecordVideo = false;
  private boolean mServerRecordSpeaker = false;
  private boolean mAutoSubscribeAudio = true;
  private boolean mAutoSubscribeVideo = false;
  /**
   * Null means "not set": subscribeAudioInner then uses mAutoSubscribeAudio instead of this value.
   */
  private Boolean mAutoSubscribeAllAudio = null;
  private RtcLogTrace mRtcLogTrace = null;
  private boolean mCalledAudioDump = false;
  /**
   * Routing value passed to restartADM when a local audio stream stops.
   */
  private int currentRouting = -1;
  /**
   * Index into the turn server list; it grows by one on each pick and is taken modulo the list
   * size, so picks go round the list.
   */
  private int tryServerIndex = 0;
  private int serverType = 0;
  /**
   * When false, updateServerParam uses the turn lists even if QUIC entries exist.
   */
  private boolean useQuicConfig = true;

  //当前的加入频道配置
  private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();

  /**
   * Stops every local stream marked as started through the internal helpers only, so the started
   * flags stay set.
   */
  private void stopAllMedia() {
    /** stop video **/
    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
    if (videoInfo.isVideoStarted) {
      stopLocalVideoInternal("stopAllMedia");
    }

    videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
    if (videoInfo.isVideoStarted) {
      stopLocalScreenInternal("stopAllMedia");
    }

    /** stop audio **/
    for (int i = 0; i < mUserSelf.audioMap.size(); i++) {
      RtcUserInfo.AudioInfo audioInfo = mUserSelf.audioMap.valueAt(i);
      if (audioInfo != null && audioInfo.isAudioStarted) {
        stopLocalAudioInternal(audioInfo.audioType, "stopAllMedia");
      }
    }
  }


  /**
   * Only stops audio when the task sends and sendWitchAudioType is 0; it calls stopAudio with 8 as
   * its second argument, where stopLocalAudioInternal passes 4.
   */
  private void stopAudioForMixerInternal(RtcAudioTask task) {
    if (task != null && mRtcEngine != null) {
      if (task.sendEnabled && task.sendWitchAudioType == 0) {
        mRtcEngine.stopAudio(0, 8);
      }
    }
  }

  private void stopAudioMixingInternal() {
    Trace.i("NERtcImpl", "stopAudioMixingInternal");
    if (mAudioMixingTask != null && mRtcEngine != null) {
      mRtcEngine.removeMixTask(mAudioMixingTask.taskId);
      mAudioMixingTask = null;
    }
  }

  /**
   * Returns 0 at once when the stream is not started, so repeated calls are harmless. The flag is
   * cleared before restartADM, so needRecordDevice is computed with this stream already marked
   * stopped.
   */
  private int stopLocalAudio(int audioType) {
    Trace.i("NERtcImpl", "stopLocalAudio, type : " + audioType);
    if (mRtcEngine == null) {
      Trace.e("NERtcImpl", "stopLocalAudio failed rtcEngine is null, type : " + audioType);
      return 30005;
    }

    RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
    if (!audioInfo.isAudioStarted) {
      return 0;
    }

    audioInfo.isAudioStarted = false;
    restartADM(currentRouting, needRecordDevice());
    return engineCodeToRtcCode(stopLocalAudioInternal(audioType, "stopLocalAudio"));
  }

  /**
   * Returns the raw engine code (-1 with no engine), which callers convert with
   * engineCodeToRtcCode. Type 0 is reported as FUNCTION_AUDIO; every other type is reported as
   * FUNCTION_PUB_SUB_AUDIO.
   */
  private int stopLocalAudioInternal(int type, String from) {
    if (mRtcEngine == null) {
      return -1;
    }

    int ret = mRtcEngine.stopAudio(type, 4);
    FunctionEvent.commit(type == 0 ?
        FunctionEvent.FUNCTION_AUDIO : FunctionEvent.FUNCTION_PUB_SUB_AUDIO, false, "ret: " + ret + " , reason: " + from);
    return ret;
  }

  private int stopLocalScreenInternal(String from) {
    if (mRtcEngine == null) {
      return -1;
    }

    int ret = mRtcEngine.stopScreenCast();
    FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "screen ret: " + ret + " , reason: " + from);
    return ret;
  }

  /**
   * Same pattern as stopLocalAudio: 30005 with no engine, 0 when not started, otherwise the
   * converted engine result.
   */
  private int stopLocalVideo() {
    Trace.i("NERtcImpl", "stopLocalVideo");
    if (mRtcEngine == null) {
      Trace.e("NERtcImpl", "stopLocalVideo failed rtcEngine is null");
      return 30005;
    }

    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
    if (!videoInfo.isVideoStarted) {
      return 0;
    }

    videoInfo.isVideoStarted = false;
    return engineCodeToRtcCode(stopLocalVideoInternal("stopLocalVideo"));
  }

  private int stopLocalVideoInternal(String from) {
    if (mRtcEngine == null) {
      return -1;
    }

    // An external capturer is released before the engine stops video.
    if (mIsExternalVideoSource) {
      releaseExternalCapturer();
    }

    int ret = mRtcEngine.stopVideo();
    FunctionEvent.commit(FunctionEvent.FUNCTION_VIDEO, false, "ret: " + ret + " , reason: " + from);
    return ret;
  }

  /**
   * setScreenCast(false) runs even when the engine is null. The method returns 30005 both with no
   * engine and when the screen stream was not started.
   */
  private int stopScreenCaptureInternal() {
    HardwareVideoEncoder.setScreenCast(false);
    if (mRtcEngine != null) {
      final RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
      if (videoInfo.isVideoStarted) {
        videoInfo.isVideoStarted = false;
        return stopLocalScreenInternal("stopScreenCaptureInternal");
      }
    }
    return 30005;

  }

  /**
   * Safe to call twice; the second call finds the timer null.
   */
  private void stopUpdateNtp() {
    if (updateNtpTimer == null) {
      return;
    }

    updateNtpTimer.cancel();
    updateNtpTimer = null;
  }

  /**
   * Video-only version of stopAllMedia: audio keeps running and the started flags stay set.
   */
  private void stopVideoForReconnect() {
    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
    if (videoInfo.isVideoStarted) {
      stopLocalVideoInternal("stopVideoForReconnect");
    }

    videoInfo = getVideoInfo(mUserSelf, "screen-share-default");
    if (videoInfo.isVideoStarted) {
      stopLocalScreenInternal("stopVideoForReconnect");
    }
  }

  /**
   * Returns -1 with no engine, and also when nothing is subscribed. Example:
   * mAutoSubscribeAllAudio = false, sendMessage = false, isAudioSubscribed = true gives
   * needSubAudio = true, so the engine is called. Callers treat only 0 as success.
   */
  private int subscribeAudioInner(long uid, RtcUserInfo.AudioInfo audioInfo,
      boolean sendMessage) {

    if (mRtcEngine == null) {
      return -1;
    }

    if (audioInfo == null) {
      return 30105;
    }

    int ret = -1;
    boolean needSubAudio = mAutoSubscribeAllAudio != null ?
        mAutoSubscribeAllAudio || sendMessage || audioInfo.isAudioSubscribed
        : mAutoSubscribeAudio || sendMessage || audioInfo.isAudioSubscribed;

    // Streams with aslEnable set are never subscribed here.
    if (!audioInfo.aslEnable && needSubAudio) {
      ret = mRtcEngine.subscribeAudio(uid, audioInfo.audioType);
      if (ret == 0) {
        audioInfo.isAudioSubscribed = true;
      }
    }

    return ret;
  }

  /**
   * Any sourceId other than "screen-share-default" maps to the camera stream. The method returns 0
   * without subscribing when the remote stream is not started, was unsubscribed by hand, or is not
   * needed.
   */
  private int subscribeVideoInner(long uid, String sourceId,int subProfile) {

    if (mRtcEngine == null) {
      Trace.e("NERtcImpl", "subscribeVideoInner error, but engine is null");
      return 30005;
    }

    RtcUserInfo userInfo = mUserSparseArray.get(uid);
    if (userInfo == null) {
      Trace.e("NERtcImpl", "subscribeVideoInner error,user info is null");
      return 30105;
    }

    String videoFlag = "screen-share-default".equals(sourceId) ?
            "screen-share-default" : "video-default";
    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, videoFlag);
    if (!videoInfo.isVideoStarted) {
      Trace.w("NERtcImpl", "subscribeVideoInner warring, but user video is not started");
      return 0;
    }

    if (videoInfo.isVideoManualUnSub) {
      Trace.w("NERtcImpl", "subscribeVideoInner warring, but user manual un sub");
      return 0;
    }

    boolean needSubVideo = mAutoSubscribeVideo || videoInfo.isVideoSubscribed;
    if (!needSubVideo) {
      return 0;
    }

    // The subscribed flag and profile are stored before the engine call, so they stay set even if
    // the engine returns an error.
    videoInfo.isVideoSubscribed = true;
    videoInfo.subProfile = subProfile;

    // The engine gets videoInfo.sourceId, not the sourceId argument.
    int ret = mRtcEngine.subscribeVideo(uid, subProfile, videoInfo.sourceId);
    Trace.i("NERtcImpl", "subscribeVideoInner : " + uid + " sdk subscribeVideo profile: " + (subProfile ) + " sourceID: " + sourceId + ", ret: " + ret);

    // The render is set up only after subscribing; without a render the stream is subscribed but
    // not shown.
    IVideoRender remoteRender = videoInfo.videoRender;
    if (remoteRender != null) {
      initRender(uid, remoteRender, videoInfo.videoType);
      mRtcEngine.setRemoteVideoRender(remoteRender, uid, videoInfo.sourceId);
    } else {
      Trace.w("NERtcImpl", "subscribeVideoInner， but not render is null , uid :  " + uid);
    }
    return ret;
  }

  /**
   * The last posted switch task; it is assigned after posting.
   */
  private CancelableTask switchChannelTask;

  // 切换频道
  private void switchChannelImpl(String token, String channelName, long localUid) {
    // Start time; the posted task subtracts it to get mSignalTimeElapsed.
    mCallJoinTimeMs = System.currentTimeMillis();
    // The previous status is kept so that a failed switch below can roll back from the
    // switching status 6.
    final int preMStatus = mStatus;
    mStatus = 6;

    // Priority and preemptive mode are reset on the shared login param before the request.
    rtcLoginParam.setMediaPriority(100);
    rtcLoginParam.setPreemptiveMode(false);
    // 切换频道
    CancelableTask task = new CancelableTask("switchChannelImpl") {
      @Override
      public void action() {
        // The request runs on the room thread. Null response gives 408, any non-200 code gives 500
        // (for example 404 gives 500), and otherwise the code comes from parseConfigCode.
        HttpStack.HttpStackResponse response = getChannelInfo(token, channelName, localUid);
        mSignalTimeElapsed = System.currentTimeMillis() - mCallJoinTimeMs;
        Trace.i("NERtcImpl", "switchChannelImpl response: " + response);
        RtcServerConfigParser rtcServerConfigParser = null;
        int recode;
        if (response == null) {
          Trace.e("NERtcImpl", "switchChannelImpl request error response is null ");
          recode = 408;

        } else if (response.code != 200) {
          Trace.e("NERtcImpl", "switchChannelImpl request error http failed -> " + response.code);
          recode = 500;
        } else {
          rtcServerConfigParser = parserChannelInfo(response);
          recode = parseConfigCode(rtcServerConfigParser);
        }

        String errorMsg = rtcServerConfigParser != null ? rtcServerConfigParser.getError() : null;
        // Checked after the request, so a cancelled switch changes no state and reports no event.
        if (isCanceled()) {
          Trace.w("NERtcImpl","try switch channel , task cancel ");
          return;
        }
        long cid = 0;
        // Only the success path fills cid; on failure the event reports cid 0.
        if (rtcServerConfigParser != null && recode == 0) {
          processGetChannelInfoSuccess(channelName, localUid, rtcServerConfigParser, true, this);
          cid = rtcServerConfigParser.getConfig().channel;
        } else {
          if (mRtcEngine != null) {
            // Status 4 or 1 means the engine left the call while the request was running. That
            // status is kept and no SwitchChannelEvent is reported.
            if (mStatus == 4 || mStatus == 1) {
              Trace.w("NERtcImpl","try switch channel , but stats is :" + mStatus);
              return;
            }

            // On failure the engine is still told to switch, with 0 as its first argument.
            int ret =  mRtcEngine.switchChannel(0, channelName, false);
            if (ret != 0) {
              // Restores the old status only if it is still 6, so a status set meanwhile by other
              // code is not overwritten.
              if (mStatus == 6) {
                mStatus = preMStatus;
              }
              Trace.e("NERtcImpl","switchChannelImpl err -> " + ret);
              onError(ret, true);
            }
          } else {
            mStatus = preMStatus; // 回滚状态
            Trace.e("NERtcImpl","switchChannelImpl engine is null");
            return;
          }
        }

        // Reported on success and on failures that reach the engine call. It is not reported when
        // the task was cancelled, when status is 4 or 1, or when there is no engine.
        PluginManager.reportEvent(new SwitchChannelEvent(cid, recode, channelName, errorMsg));
      }
    };
    postOnRoomThread(task);
    switchChannelTask = task;
  }

  /**
   * The value is cached on the login param first, so it is kept for later use even when the status
   * is not valid. In that case the method returns 0 without calling the engine.
   */
  private int tryEnableAslStream(boolean enable) {
    // 使用当前登陆信息缓存当前配置
    rtcLoginParam.setAslStreamEnable(enable);
    int ret = 0;
    if (!isValidStatus()) {
      Trace.w("NERtcImpl","tryMuteAllRemoteAudioStream , but status is   " + mStatus + " enable: " + enable);
    } else {
      ret = mRtcEngine.enableAslStream(enable);
    }
    return ret;
  }

  /**
   * A uid of 0 is replaced by GlobalRef.localUid; any other value is returned as is.
   */
  public static long tryGetLocalUid(long uid) {
    if (uid == 0) {
      Trace.w("NERtcImpl","tryGetLocalUid , uid is 0 ,so use local uid");
      uid = GlobalRef.localUid;
    }
    return uid;
  }

  /**
   * Re-applies a mute that was recorded earlier; returns 0 when the stream is not marked muted.
   */
  private int tryMuteAudioInternal(int audioType) {
    if (mRtcEngine == null) {
      return -1;
    }

    RtcUserInfo.AudioInfo audioInfo = getAudioInfo(mUserSelf, audioType);
    int ret = 0;
    if (audioInfo.isAudioMuted) {
      ret = mRtcEngine.muteAudio(audioType);
      Trace.i("NERtcImpl","muteAudio , ret : " + ret + " , type: " + audioType);
    }
    return ret;
  }

  private int tryMuteVideoInternal() {
    if (mRtcEngine == null) {
      return -1;
    }

    final RtcUserInfo.VideoInfo videoInfo = getVideoInfo(mUserSelf, "video-default");
    int ret = 0;
    if (videoInfo.isVideoMuted) {
      ret = mRtcEngine.muteVideo();
      Trace.i("NERtcImpl","muteVideo , ret : " + ret);
    }
    return ret;
  }

  /**
   * Only streams already marked subscribed are sent again. That flag makes subscribeVideoInner
   * pass its needSubVideo check even with mAutoSubscribeVideo off.
   */
  private void tryReSubscribeVideo(long uid) {
    RtcUserInfo userInfo = mUserSparseArray.get(uid);
    if (userInfo == null || mRtcEngine == null) {
      Trace.w("NERtcImpl", "tryReSubscribeVideo, but state error uid: " + uid);
      return;
    }

    RtcUserInfo.VideoInfo videoInfo = getVideoInfo(userInfo, "video-default");
    if (videoInfo.isVideoSubscribed) {
      subscribeVideoInner(uid, videoInfo.sourceId, videoInfo.subProfile);
    }

    //处理屏幕流
    RtcUserInfo.VideoInfo videoScreenInfo = getVideoInfo(userInfo, "screen-share-default");
    if(videoScreenInfo.isVideoSubscribed){
      subscribeVideoInner(uid, videoScreenInfo.sourceId ,videoScreenInfo.subProfile);
    }
  }

  /**
   * The engine is called only when the stream is subscribed. The flag is cleared only when
   * isManual is true, so after a non-manual unsubscribe subscribeAudioInner still sees
   * isAudioSubscribed and subscribes again.
   */
  private int unsubscribeAudioInner(long uid, RtcUserInfo.AudioInfo audioInfo,
      boolean isManual) {
    if (mRtcEngine == null || audioInfo == null) {
      return 30001;
    }

    int ret = 0;
    if (audioInfo.isAudioSubscribed) {
        ret = engineCodeToRtcCode(mRtcEngine.unsubscribeAudio(uid, audioInfo.audioType));
    }

    if (isManual && ret == 0) {
      audioInfo.isAudioSubscribed = false;
    }

    return ret;
  }

  /**
   * Copies each profile field onto the engine's parameter type; does nothing when there is no
   * profile or no engine.
   */
  private void updateAudioProfileParam() {
    RtcAudioProfileParam audioProfileParam = getAudioProfile();
    if (audioProfileParam == null) {
      return;
    }

    if (mRtcEngine != null) {
      RTCAudioProfileParam param = new RTCAudioProfileParam();
      param.setAudioSamplerate(audioProfileParam.getAudioEncodeSamplerate());
      param.setAudioEncodeMaxbitrate(audioProfileParam.getAudioEncodeMaxbitrate());
      param.setAudioEncodeMode(audioProfileParam.getAudioEncodeMode());
      param.setAudioUseStereoReceiver(audioProfileParam.isAudioUseStereoReceiver());
      param.setAudioUseStereoSender(audioProfileParam.isAudioUseStereoSender());
      param.setAudioProfile(audioProfileParam.getAudioProfile());
      param.setAudioScenario(audioProfileParam.getAudioScenario());

      mRtcEngine.updateAudioProfile(param);
    }
  }

  /**
   *  更新服务器地址，
   * @param retryIpv6 only retry ipv6
   */
  private boolean updateServerParam(boolean retryIpv6) {
    if (rtcConfig == null) {
      Trace.e("NERtcImpl", "update server param err , rtcConfig is null ");
      return false;
    }
    // The turn list counts as empty when it is null, has no groups, or its first group is empty.
    boolean turnEmpty = rtcConfig.turn == null || rtcConfig.turn.isEmpty() || rtcConfig.turn.get(0).isEmpty();
    boolean quicEmpty = rtcConfig.signalQuicList == null || rtcConfig.signalQuicList.isEmpty();
    if (quicEmpty && turnEmpty) {
      Trace.e("NERtcImpl", "update server param err , server list is empty :");
      return false;
    }

    // Turn path: the IPv6 list is used only when IPv6 is enabled on the server address and
    // turnIpv6 has entries; otherwise the first turn group is used.
    if (quicEmpty || !useQuicConfig) {
      //server type, 1为使用quic，0为使用旧的turn/sstun ipv4/ipv6
      List<String> serverList;
      boolean ipv6 = mServerAddress != null && mServerAddress.useIPv6 && rtcConfig.turnIpv6 != null && !rtcConfig.turnIpv6.isEmpty();
      if (ipv6) {
        serverList = rtcConfig.turnIpv6;
      } else {
        serverList = rtcConfig.turn.get(0);
      }
      // With retryIpv6, picking stops once every entry was tried. Otherwise the modulo wraps: size
      // 3, index 4 picks get(1) and leaves the index at 5.
      if (retryIpv6 && tryServerIndex >= serverList.size()) {
        Trace.w("NERtcImpl", "update server param warning ,all ipv6 use up, size : " + serverList.size() + ", ipv6 : " +  ipv6);
        return false;
      }
      mMediaServer = serverList.get(tryServerIndex % serverList.size());
      tryServerIndex++;
      serverType = 0;
    } else {
      // Takes the first QUIC entry and clears the list, so the next call finds quicEmpty and falls
      // back to turn servers.
      mMediaServer = rtcConfig.signalQuicList.get(0);
      serverType = 1;
      rtcConfig.signalQuicList.clear();
    }

    RTCServerParam param = new RTCServerParam();

    param.setServerURI(mMediaServer);
    param.setToken(rtcConfig.token);
    // A STUN server is set only in P2P mode with no server-side recording of audio, video or
    // speaker.
    if (rtcConfig.stun != null &&
            !rtcConfig.stun.isEmpty() &&
            rtcLoginParam.isP2pMode() &&
            !mServerRecordVideo &&
            !mServerRecordAudio &&
            !mServerRecordSpeaker) {
      param.setStunServerURI(rtcConfig.stun.get(0));
    }
    param.setStunServerUsername(null);
    param.setStunServerPassword(null);
    param.setServerType(serverType);
    param.setForceUpdateServerURI(true);

    int ret = mRtcEngine.updateServerURL(param);
    // Succeeds only when the engine returns 0.
    return ret == 0;
  }

  /**
   * Clears the trace and the dump flag after uploading, so a second call uploads nothing until
   * they are set again.
   */
  private void uploadLogTraceInfoOnce() {
    if (mRtcLogTrace != null) {
      UploadFileRequest.commit(mOption.logDir, UploadType.LOG, mRtcLogTrace.getCid(), mRtcLogTrace.getUid());
      if (mCalledAudioDump) {
        UploadFileRequest.commit(mDumpPath, UploadType.AUDIO_DUMP, mRtcLogTrace.getCid(), mRtcLogTrace.getUid());
      }
    }
    mRtcLogTrace = null;
    mCalledAudioDump = false;
  }

  private void userAudioStart(long uid, int audioType, boolean aslEnable, String from) {
    RtcUserInfo userInfo = mUserSparseArray.get(uid);
    if (userInfo == null) {
      Trace.e("NERtcImpl", from + "user audio start error,user not joined");
      return;
    }

    // Started and ASL state are recorded even when no subscribe happens.
    final RtcUserInfo.AudioInfo audioInfo = getAudioInfo(userInfo, audioType);
    audioInfo.isAudioStarted = true;
    audioInfo.aslEnable = aslEnable;
    if (aslEnable) {
      return;
    }

    // One flag per audio type makes the automatic subscribe and its event happen at most once per
    // type for this user. The flag is marked only when subscribing returns 0, so a failed attempt
    // is tried again on the next start.
    String key = "User_Audio_Start_Subscribed_Flag_" + audioType;
    if (userInfo.hasFlag(key)) {
        return;
    }

    if (subscribeAudioInner(uid, audioInfo, false) == 0) {
        userInfo.markFlag(key, true);
        Trace.i("NERtcImpl", from + ": " + uid + " sdk subscribeAudio");
        FunctionEvent.commit(audioType == 0 ?
                FunctionEvent.FUNCTION_AUDIO_SUB : FunctionEvent.FUNCTION_SUB_SUB_AUDIO, true, null, Long.valueOf(uid));
    }
  }
}
