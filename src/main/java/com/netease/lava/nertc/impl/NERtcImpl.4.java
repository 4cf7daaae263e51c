/*
 * Turns engine events into SDK callbacks, and keeps the connection status and the per-user cache
 * in step with them. Each handler reads or updates mStatus, rtcLoginParam or the RtcUserInfo
 * entries in mUserSparseArray, which are keyed by remote uid. It then forwards the event to
 * mCallback or getCallbackEx(), but only when that callback is non-null. String flags on each
 * RtcUserInfo, keyed by audio type or video source ID, let join and start callbacks fire once
 * until a matching stop clears them. Join results branch on mStatus: 5 takes the rejoin path, 1 or
 * 4 discards the result, and any other status takes the first-join path.
 */
package com.netease.lava.nertc.impl;
import android.util.LongSparseArray;

import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.LavaRtcUserInfo;
import com.netease.lava.api.model.RTCLoginParam;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.impl.audio.RtcAudioTask;
import com.netease.lava.nertc.interact.RtcConfig;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.ReLoginEvent;
import com.netease.lava.nertc.reporter.statistic.StatisticBean;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.NetworkMonitor;

public class NERtcImpl extends NERtcEx implements ILavaRTCEngineSink, ILavaRTCStatsObserver,
	ILavaRTCAudioDeviceObserver, NetworkMonitor.NetworkObserver, CameraVideoCapturer.AreaFocusCallback, ILavaRTCStatsReportCallback {

	/**
	 * Passed into ReLoginEvent when a rejoin result is reported.
	 */
	private String currentICEMessage;
	/**
	 * Its taskId filters mixing timestamp updates, so only updates for the current task are
	 * forwarded.
	 */
	private RtcAudioTask mAudioMixingTask;
	/**
	 * May be null; every use in these handlers checks it first.
	 */
	private ILavaRtcEngine mRtcEngine;
	private NERtcCallback mCallback;

	/**
	 * Start time of the join call; a successful first join reports now minus this, e.g. a call at
	 * 1000 ms answered at 1350 ms gives 350.
	 */
	private long mCallJoinTimeMs;
    private String mMediaServer;
    private long mReconnectStartTime;
    private int mServerRecordMode;
    private String mSessionId;
    private long mSignalTimeElapsed;
    /**
     * Replaced by a new bean after every system-stats event, so each bean collects one reporting
     * period.
     */
    private StatisticBean mStatisticCur;
    private String userCustomExtraInfo;
    private boolean mServerRecordAudio = false;
    private boolean mServerRecordVideo = false;
    private boolean mServerRecordSpeaker = false;
    /**
     * Cleared on any user join and set to the P2P mode flag on any user leave.
     */
    private boolean mUserLeaveOnP2P = false;


    /**
     * The local user; network stats whose user ID equals its userId update this object instead of
     * the remote cache.
     */
    private RtcUserInfo mUserSelf = new RtcUserInfo();
	/**
	 * Entries are created only by the user-join handler; the other user handlers ignore uids that
	 * are not present.
	 */
	private LongSparseArray<RtcUserInfo> mUserSparseArray = new LongSparseArray<>();

    /**
     * Status 1 or 4 makes join results be dropped, 5 selects the rejoin path, and 3 is set after a
     * successful join.
     */
    private volatile int mStatus = 1;
    private int mCameraType = 1;
	private int mChannelProfile = 0;

	/**
	 * When set, the next leave result starts reJoinInternal(2) instead of normal leave handling; a
	 * join result or that leave clears it.
	 */
	private volatile boolean mFailOverLeave = false;
	/**
	 * Reported in ReLoginEvent and reset to -1 after every join result that is handled.
	 */
	private volatile int rejoinReason;
	/**
	 * Non-null marks the join as a channel switch in LoginEvent and replaces the room name;
	 * cleared after every handled join result.
	 */
	private String mSwitchChannelName;
	private int tryCount = 0;

	/**
	 * Role from the last successful join or role change; stays -1 until one of those arrives.
	 */
	private volatile int oldRole = -1;
	private int serverType = 0;
    private volatile RTCLoginParam rtcLoginParam = new RTCLoginParam();
    /**
     * When non-null, its channel sets the room ID and seeds the session ID on a first-join result.
     */
    private RtcConfig rtcConfig;

	/**
	 * Handles a join result. Success publishes and subscribes media and reports either a rejoin or
	 * a first join. A failed rejoin ends the reconnect or schedules another try. A failed first
	 * join retries once on an updated server before reporting failure.
	 */
	private void _lambda$onJoinRoom$10(int code, int result, long cid, long channelId, String detail, int detailCode,
		int oldRole, LavaRtcUserInfo[] infos) {
		if (mStatus != 1 && mStatus != 4) {
			// A join result has arrived, so a pending fail-over flag no longer applies.
			mFailOverLeave = false;
			long elapsed;
			// Rejoin results are reported with ReLoginEvent and an elapsed time of 0.
			if (mStatus == 5) {
				ReLoginEvent.commit(mMediaServer, !rtcLoginParam.isP2pMode(), mServerRecordAudio,
					mServerRecordVideo, mServerRecordSpeaker, mServerRecordMode, result, serverType, cid, rejoinReason,
					currentICEMessage);
				elapsed = 0L;
			} else {
				if (rtcConfig != null) {
					// The room ID and name are updated only when the result is for the configured
					// channel.
					if (channelId == rtcConfig.channel) {
						rtcLoginParam.setRoomID(rtcConfig.channel);
						rtcLoginParam.setRoomName(mSwitchChannelName == null ? rtcLoginParam.getRoomName()
							: mSwitchChannelName);
						GlobalRef.channelId = rtcConfig.channel;
					}
					// The session ID is the MD5 of channel, local uid and current millis
					// concatenated, so each first-join result gets a new one; e.g. channel 42 and
					// uid 7 hash "427" followed by the time.
					mSessionId = MD5.md5(String.valueOf(rtcConfig.channel) + GlobalRef.localUid + System.currentTimeMillis());
					PluginManager.configReportInfo(mSessionId, rtcConfig.channel, GlobalRef.localUid);
				}
				// Elapsed time is measured only when code is 0; a failed join reports 0.
				elapsed = code == 0 ? System.currentTimeMillis() - mCallJoinTimeMs : 0L;
				LoginEvent.commit(mMediaServer, !rtcLoginParam.isP2pMode(), mServerRecordAudio, mServerRecordVideo,
					mServerRecordSpeaker, mServerRecordMode, result, elapsed, mSignalTimeElapsed,
					NetworkMonitor.getInstance().getCurrentConnectionType(), mChannelProfile, mCameraType,
					serverType, cid, mSwitchChannelName != null, rtcLoginParam.isEnable1V1Mode(), detail, detailCode,
					userCustomExtraInfo);
			}
			rejoinReason = -1;
			mSwitchChannelName = null;
			if (result == 0) {
				this.oldRole = oldRole;
				tryCount = 0;
				clearReconnectRunnable();
				// The previous status is kept before it is overwritten with 3, so it can still
				// decide between the rejoin and the first-join callback.
				int lastStatus = mStatus;
				mStatus = 3;
				// Existing users are subscribed before local media is published, and the app is
				// told about them only after the join callback.
				recvNewUserListTrySubscribeMediaAuto(infos);
				publishMediaAuto("onJoinRoom");
				if (lastStatus == 5) {
					NERtcCallbackEx callbackEx = getCallbackEx();
					if (callbackEx != null) {
						callbackEx.onReJoinChannel(result, rtcLoginParam.getRoomID());
					}
					postConnectStateChange(3, 7);
				} else {
					final NERtcCallback callback = mCallback;
					if (callback != null) {
						callback.onJoinChannel(result, rtcLoginParam.getRoomID(), elapsed, mUserSelf.userId);
					}
					postConnectStateChange(3, 6);
				}
				// the role may have been changed while joining
				int userRole = rtcLoginParam.getUserRole();
				// The parameter oldRole is the role the server joined with; if the requested role
				// changed meanwhile, the engine is told to switch.
				if (oldRole != userRole && mRtcEngine != null) {
					Trace.w("NERtcImpl", "onJoinRoom  role changed, role : " + oldRole + " , current Role =" + userRole);
					mRtcEngine.changeUserRole(userRole);
				}
				notifyUserListToSdk(infos);
			} else if (mStatus == 5) {
				// Code -103 ends reconnection at once and sets the status back to 1 before
				// reporting the disconnect.
				if (code == -103) {
					Trace.w("NERtcImpl", "reconnect joinRoom failed return: " + code + ", so call onDisconnect");
					mStatus = 1;
					callOnDisconnect(result);
				} else if (isServerRetryUseUp()) {
					Trace.w("NERtcImpl", "reconnect joinRoom failed and reconnect server use up, so call onDisconnect");
					callOnDisconnect(result);
				} else {
					Trace.i("NERtcImpl",
						"reconnect joinRoom failed use time: " + (System.currentTimeMillis() - mReconnectStartTime));
					// Any other rejoin failure schedules another attempt, passing the failure
					// code.
					postReconnectRunnable(code);
				}
			} else {
				// A first-join failure retries joinRoom once when updateServerParam(true) returns
				// true, but only if the status still wants a join and an engine exists.
				if (updateServerParam(true)) {
					if (mStatus != 4 && mStatus != 1) {
						if (mRtcEngine != null) {
							int ret = mRtcEngine.joinRoom(rtcLoginParam);
							// If the retry call itself fails, the join fails with the engine code
							// translated for the app; otherwise the outcome comes back through a
							// later join result.
							if (ret != 0) {
								mStatus = 1;
								resetLocalVoiceEffect();
								Trace.e("NERtcImpl",
									"first join failed , but ws joinRoom also failed : " + ret
										+ " , server type :" + serverType);
								final NERtcCallback callback = mCallback;
								if (callback != null) {
									callback.onJoinChannel(engineCodeToRtcCode(ret),
										rtcLoginParam.getRoomID(), 0L, mUserSelf.userId);
									postConnectStateChange(5, 11);
								}
							}
							return;
						}
					}
					// Reached when the status changed to 1 or 4, or the engine is null; the
					// failure is logged and dropped without any callback.
					Trace.w("NERtcImpl", "on join failed try update server , but stats is :" + mStatus);
					return;
				}
				// With no other server to try, the first join fails for good: status goes to 1 and
				// the raw result is reported.
				mStatus = 1;
				resetLocalVoiceEffect();
				final NERtcCallback callback = mCallback;
				if (callback != null) {
					callback.onJoinChannel(result, rtcLoginParam.getRoomID(), 0L, mUserSelf.userId);
				}
				postConnectStateChange(5, 11);
			}
			return;
		}
		Trace.w("NERtcImpl", "onJoinRoom . but status is error : " + mStatus);
		// A stale join result that actually succeeded is left with reason 5, so the engine does
		// not stay in a room the SDK no longer tracks.
		if (code == 0) {
			if (mRtcEngine != null) {
				mRtcEngine.leaveRoom(5);
				Trace.w("NERtcImpl", "onJoinRoom . but status is error so leave");
			}
		}
	}

	/**
	 * A leave caused by fail-over rejoins at once; any other leave goes to dealLeaveRoom.
	 */
	private void _lambda$onLeaveRoom$14(int code) {
		if (mFailOverLeave) {
			Trace.w("NERtcImpl", "onLeaveRoom in fail over flag so reConnect immediately");
			mFailOverLeave = false;
			reJoinInternal(2);
			return;
		}
		dealLeaveRoom(code, true, false);
	}

	private void _lambda$onLiveStreamState$43(String taskId, String pushUrl, int state) {
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			callbackEx.onLiveStreamState(taskId, pushUrl, state);
		}
	}

	/**
	 * Type 0 restarts all media. Type 1 resubscribes one user when uid is positive, or every
	 * cached user otherwise. Status 0 redoes audio, 1 or 2 redoes video, and 100 redoes both;
	 * unknown uids are ignored.
	 */
	private void _lambda$onMediaConnectionStatusUpdate$44(int type, long uid, int status) {
        if (type == 0) {
            restartMedia("onMediaConnectionStatusUpdate");
            return;
        }
        if (type == 1) {
            if (uid > 0L) {
                RtcUserInfo info = mUserSparseArray.get(uid);
                if (info == null) {
                    return;
                }
                // re-subscribe audio
                if (status == 0 || status == 100) {
                    subscribeSingleUserAllAudio(info, true , false , false);
                }
                // re-subscribe video
                if (status == 1 || status == 2|| status == 100) {
                    tryReSubscribeVideo(uid);
                }
            } else {
                // re-subscribe audio
                if (status == 0 || status == 100) {
                    for (int i = 0; i < mUserSparseArray.size(); i++) {
                        RtcUserInfo info = mUserSparseArray.valueAt(i);
                        if (info != null) {
                            subscribeSingleUserAllAudio(info, true , false , false);
                        }
                    }
                }
                // re-subscribe video
                if (status == 1 || status == 2|| status == 100) {
                    for (int i = 0, size = mUserSparseArray.size(); i < size; i++) {
                        tryReSubscribeVideo(mUserSparseArray.keyAt(i));
                    }
                }
            }
        }
    }

	/**
	 * A relay start reports relay state 2 and an event with the engine code translated for the
	 * app.
	 */
	private void _lambda$onMediaRelayStart$15(NERtcCallbackEx callbackEx, String roomName, int code) {
		if (callbackEx != null) {
			callbackEx.onMediaRelayStatesChange(2, roomName);
			callbackEx.onMediaRelayReceiveEvent(2, engineCodeToRtcCode(code), roomName);
		}
	}

	/**
	 * A relay stop reports relay state 0 and its translated code, matching the start handler.
	 */
	private void _lambda$onMediaRelayStop$16(NERtcCallbackEx callbackEx, String roomName, int code) {
		if (callbackEx != null) {
			callbackEx.onMediaRelayStatesChange(0, roomName);
			callbackEx.onMediaRelayReceiveEvent(0, engineCodeToRtcCode(code), roomName);
		}
	}

	private void _lambda$onPlayoutAudioLevelStats$42(NERtcAudioVolumeInfo[] infos, int totalVolume) {
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			callbackEx.onRemoteAudioVolumeIndication(infos, totalVolume);
		}
	}

	private void _lambda$onRecordingAudioLevelStats$41(int volume) {
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			// The raw recording level is converted by getLocalAudioVolume before it is reported.
			callbackEx.onLocalAudioVolumeIndication(getLocalAudioVolume(volume));
		}
	}

	private void _lambda$onRecvSEIMsg$46(long uid, String seiMsg) {
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			callbackEx.onRecvSEIMsg(uid, seiMsg);
		}
	}

	private void _lambda$onSignalRestart$45() {
        Trace.i("NERtcImpl","onSignalRestart , so call reJoinInternal");
        reJoinInternal(1);
    }

	/**
	 * The system stats are attached to the current bean before statsToObserver runs; a fresh bean
	 * is then started for the next period.
	 */
	private void _lambda$onSystemStats$47(RTCEngineSystemStats systemStats) {
        if (mStatisticCur != null) {
            mStatisticCur.setSystemStats(systemStats);
        }
        statsToObserver();
		mStatisticCur = new StatisticBean();
	}

	private void _lambda$onTimestampUpdate$40(long taskId, long timestampMs) {
		// Timestamps from any task other than the current mixing task are dropped.
		if (mAudioMixingTask != null && mAudioMixingTask.taskId == taskId) {
			NERtcCallbackEx callbackEx = getCallbackEx();
			if (callbackEx != null) {
				callbackEx.onAudioMixingTimestampUpdate(timestampMs);
			}
		}
	}

	/**
	 * Type 1 reports a sub-stream mute and any other type a main-stream mute; unknown users get no
	 * callback.
	 */
	private void _lambda$onUserAudioMute$27(long uid, int type) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info == null) {
			return;
		}
		RtcUserInfo.AudioInfo audioInfo = getAudioInfo(info, type);
		audioInfo.isAudioMuted = true;
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			if (type == 1) {
				callbackEx.onUserSubStreamAudioMute(uid, true);
			} else {
				callbackEx.onUserAudioMute(uid, true);
			}
		}
	}

	/**
	 * The first start for a type triggers the app callback and sets the callback flag. A repeated
	 * start clears the subscribed flag before userAudioStart runs but only logs. Types other than
	 * 0 and 1 still set the flag, but no callback is sent.
	 */
	private void _lambda$onUserAudioStart$22(long uid, int type, boolean asl) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info == null) {
			Trace.e("NERtcImpl", "onUserAudioStart user audio start error,user not joined , uid: " + uid);
			return;
		}

		boolean startCount = !info.hasFlag("Audio_Start_Callback_Flag_" + type);
		if (!startCount) {
			info.markFlag("User_Audio_Start_Subscribed_Flag_" + type, false);
		}
		userAudioStart(uid , type , asl , "onUserAudioStart");
		if (startCount) {
			NERtcCallbackEx callbackEx = getCallbackEx();
			if (callbackEx != null) {
				if (type == 0) {
					callbackEx.onUserAudioStart(uid);
				} else if (type == 1) {
					callbackEx.onUserSubStreamAudioStart(uid);
				}
			}
			info.markFlag("Audio_Start_Callback_Flag_" + type, true);
		} else {
			Trace.w("NERtcImpl", "onUserAudioStart duplication : " + uid + " , asl : " + asl);
		}
	}

	/**
	 * Clears both flags for the type, so the next start for this user and type calls back again.
	 */
	private void _lambda$onUserAudioStop$23(long uid, int type) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info == null) {
			Trace.w("NERtcImpl", "onUserAudioStop , but not found user: " + uid);
			return;
		}

		RtcUserInfo.AudioInfo audioInfo = getAudioInfo(info, type);
		audioInfo.isAudioStarted = false;
		audioInfo.aslEnable = false;
		info.markFlag("User_Audio_Start_Subscribed_Flag_" + type, false);
		info.markFlag("Audio_Start_Callback_Flag_" + type, false);

		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			if (type == 0) {
				callbackEx.onUserAudioStop(uid);
			} else if (type == 1) {
				callbackEx.onUserSubStreamAudioStop(uid);
			}
		}
	}

	private void _lambda$onUserAudioUnMute$28(long uid, int type) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info == null) {
			return;
		}
		RtcUserInfo.AudioInfo audioInfo = getAudioInfo(info, type);
		audioInfo.isAudioMuted = false;
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			if (type == 1) {
				callbackEx.onUserSubStreamAudioMute(uid, false);
			} else {
				callbackEx.onUserAudioMute(uid, false);
			}
		}
	}

	/**
	 * Creates the cache entry if it is missing; the join callback fires only once per entry, so
	 * repeated joins only log.
	 */
	private void _lambda$onUserJoin$20(long uid) {
		mUserLeaveOnP2P = false;
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info == null) {
			info = new RtcUserInfo();
			info.userId = uid;
			mUserSparseArray.put(uid, info);
		}
		if (!info.hasFlag("User_Join_Callback_Flag")) {
			info.markFlag("User_Join_Callback_Flag", true);
			final NERtcCallback callback = mCallback;
			if (callback != null) callback.onUserJoined(uid);
		} else {
			Trace.w("NERtcImpl", "onUserJoin userID: " + uid + " has already in cache so do not callback " + mCallback);
		}
	}

	private void _lambda$onUserLeave$21(int reason, long uid) {
		mUserLeaveOnP2P = rtcLoginParam.isP2pMode();
		// Reasons 1 and 2 keep the user cached; any other reason removes the user through
		// userLeave.
		if (reason == 1 || reason == 2) {
			Trace.i("NERtcImpl", "onUserLeave userID: " + uid + " reason: " + reason + " so ignore");
		} else {
			Trace.i("NERtcImpl", "onUserLeave userID: " + uid + " clearUser and release render");
			userLeave(uid, reason);
		}
	}

	/**
	 * Entries for uids missing from the cache are skipped.
	 */
	private void _lambda$onUserNetworkStats$48(RTCNetworkStatus[] status) {
		for (RTCNetworkStatus item : status) {
			if (item.getUserId() == mUserSelf.userId) {// local user
				mUserSelf.upStatus = item.getUpStatus();
				mUserSelf.downStatus = item.getDownStatus();
			} else {
				RtcUserInfo info = mUserSparseArray.get(item.getUserId());
				if (info != null) {
					info.upStatus = item.getUpStatus();
					info.downStatus = item.getDownStatus();
				}
			}
		}
	}

	/**
	 * Role 0 publishes media even when the role did not change. The app callback fires only on a
	 * real change, and oldRole is always updated.
	 */
	private void _lambda$onUserRoleChanged$11(int role) {
		if (role == oldRole) {
			Trace.w("NERtcImpl", "onUserRoleChanged warning , role is same  ,  role : " + role + " , oldRole : " + oldRole);
		}
		if (role == 0) {
			publishMediaAuto("onUserRoleChanged");
		}
		if (role != oldRole) {
			final NERtcCallback callback = mCallback;
			if (callback != null) {
				callback.onClientRoleChange(oldRole, role);
			}
		}
		oldRole = role;
	}

	/**
	 * Any source other than "screen-share-default" maps to the main video info. The main mute
	 * callback fires even when the user is not cached.
	 */
	private void _lambda$onUserVideoMute$29(long uid, String sourceID) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info != null) {
			RtcUserInfo.VideoInfo videoInfo = getVideoInfo(info,
				!"screen-share-default".equals(sourceID) ? "video-default" : "screen-share-default");
			videoInfo.isVideoMuted = true;
		}
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			callbackEx.onUserVideoMute(uid, true);
		}
	}

	/**
	 * The profile is stored every time, but the callback fires only when it changed; e.g. 2
	 * followed by 2 only logs.
	 */
	private void _lambda$onUserVideoProfileUpdate$26(long uid, String sourceID, int maxProfile) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info == null) {
			Trace.e("NERtcImpl", "onUserVideoProfileUpdate error,user not joined");
			return;
		}
		RtcUserInfo.VideoInfo videoInfo = getVideoInfo(info,
			!"screen-share-default".equals(sourceID) ? "video-default" : "screen-share-default");
		boolean isChange = videoInfo.maxProfile != maxProfile;
		videoInfo.maxProfile = maxProfile;
		if (isChange) {
			NERtcCallbackEx callbackEx = getCallbackEx();
			if (callbackEx != null) {
				callbackEx.onUserVideoProfileUpdate(uid, maxProfile);
			}
		} else {
			Trace.i("NERtcImpl", "onUserVideoProfileUpdate: " + uid + " has already in cache so do not callback");
		}
	}

	/**
	 * Flags are keyed by the raw source ID, while callbacks split screen share onto the
	 * sub-stream. Any exception here is caught and logged, so the event is dropped.
	 */
	private void _lambda$onUserVideoStart$24(long uid, String sourceID, int videoProfile) {
		try {
			RtcUserInfo info = mUserSparseArray.get(uid);
			if (info == null) {
				Trace.e("NERtcImpl", "onUserVideoStart user video start error,user not joined , uid: " + uid);
				return;
			}

			boolean startCount = !info.hasFlag("User_Video_Start_Callback_Flag_" + sourceID);
			if (!startCount) {
				info.markFlag("User_Video_Start_Subscribed_Flag_" + sourceID, false);
			}
			userVideoStart(uid, sourceID, videoProfile, "onUserVideoStart");
			if (startCount) {
				info.markFlag("User_Video_Start_Callback_Flag_" + sourceID, true);
				if ("screen-share-default".equals(sourceID)) {
					NERtcCallbackEx callbackEx = getCallbackEx();
					if (callbackEx != null) {
						callbackEx.onUserSubStreamVideoStart(uid, videoProfile);
					}
				} else {
					final NERtcCallback callback = mCallback;
					if (callback != null) {
						callback.onUserVideoStart(uid, videoProfile);
					}
				}
			} else {
				Trace.w("NERtcImpl", "onUserVideoStart duplication userID : " + uid + " maxProfile: " + videoProfile + " sourceID: " + sourceID);
			}
		} catch (Exception e) {
			Trace.e("NERtcImpl", "onUserVideoStart failed: " + e.getMessage());
		}
	}

	/**
	 * Clears both flags for the source, so the next start calls back again, then routes the stop
	 * callback by source.
	 */
	private void _lambda$onUserVideoStop$25(long uid, String sourceID) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info == null) {
			Trace.e("NERtcImpl", "onUserVideoStop error,user not joined");
			return;
		}

		boolean isMinor = "screen-share-default".equals(sourceID);
		info.markFlag("User_Video_Start_Callback_Flag_" + sourceID, false);
		info.markFlag("User_Video_Start_Subscribed_Flag_" + sourceID, false);
		RtcUserInfo.VideoInfo videoInfo = getVideoInfo(info,
			!isMinor ? "video-default" : "screen-share-default");
		videoInfo.isVideoStarted = false;

		if (isMinor) {
			NERtcCallbackEx callbackEx = getCallbackEx();
			if (callbackEx != null) {
				callbackEx.onUserSubStreamVideoStop(uid);
			}
		} else {
			final NERtcCallback callback = mCallback;
			if (callback != null) {
				callback.onUserVideoStop(uid);
			}
		}
	}

	/**
	 * Mirrors the mute handler: it updates cached state if the user is known and always sends the
	 * main unmute callback.
	 */
	private void _lambda$onUserVideoUnMute$30(long uid, String sourceID) {
		RtcUserInfo info = mUserSparseArray.get(uid);
		if (info != null) {
			RtcUserInfo.VideoInfo videoInfo = getVideoInfo(info,
				!"screen-share-default".equals(sourceID) ? "video-default" : "screen-share-default");
			videoInfo.isVideoMuted = false;
		}
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			callbackEx.onUserVideoMute(uid, false);
		}
	}

	private void _lambda$onVideoDeviceStageChange$32(int stage) {
		NERtcCallbackEx callbackEx = getCallbackEx();
		if (callbackEx != null) {
			callbackEx.onVideoDeviceStageChange(stage);
		}
	}
}
