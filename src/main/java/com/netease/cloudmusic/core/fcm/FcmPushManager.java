/*
 * Process-wide push manager backed by Firebase Cloud Messaging. init stores the listener, parser,
 * push switch and a PushWorker; registerPush starts the worker, whose token reaches
 * setDeviceToken, and setUserAccount registers that token with the server, deferring through a
 * flag until a token exists. unRegisterPush stops the worker and sends a delete request with the
 * stored token and cookie, then clears both. Incoming payloads are parsed, logged and passed to
 * the configured listener.
 */
package com.netease.cloudmusic.core.fcm;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.async.DialogAsyncTask;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.push.IPushService;
import com.netease.cloudmusic.push.PushConfig;
import com.netease.cloudmusic.push.PushListener;
import com.netease.cloudmusic.push.PushMeta;
import com.netease.cloudmusic.push.PushParser;
import com.netease.cloudmusic.push.PushTokenCallback;
import com.netease.cloudmusic.push.worker.PushWorker;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.cloudmusic.utils.PrefsUtils;
import com.netease.cloudmusic.utils.StringUtils2;

public class FcmPushManager implements IPushService {

	/**
	 * Created lazily under the class lock in getInstance; every caller shares this instance.
	 */
	private static FcmPushManager mPushManager;
	private String mDeviceToken;

	private PushWorker mPushClient;
	private PushConfig mConfiguration;
	private String originalCookie;
	private PushListener mListener;
	private PushParser mPushParser;

	/**
	 * 是否推送总开关
	 */
	private boolean isPushSwitchOn;
	/**
	 * 延迟注册
	 */
	private boolean mDelayToRegistDeviceToken;

	/**
	 * Starts true, so unRegisterPush before any registerPush only reports ("", false) to the
	 * callback; registerPush clears it and a later unRegisterPush sets it again.
	 */
	private boolean isUnRegistered = true;

	private final static String TAG = "FcmPushManager";

	private FcmPushManager() {

	}

	public synchronized static FcmPushManager getInstance() {
		if (mPushManager == null) {
			mPushManager = new FcmPushManager();
		}
		return mPushManager;
	}

	private static final String FCM_TYPE = "fcm";

	@Override
	public String getDeviceTokenType() {
		return FCM_TYPE;
	}

	@Override
	public boolean isSupportHuaweiBadge() {
		return false;
	}

	/**
	 * Logs one push event with its ids, URL, token and device details; the type argument becomes
	 * the statistic action.
	 */
	private void logForPush(PushMeta push, String type, String mspm, String pushType) {
		FcmApi.logStatistic(type, "mspm", mspm, "url", push.resUrl, "channel", getDeviceTokenType(), "pushid", push.pushId, "optype", push.opType,
				"type", pushType, "data_source", "client",
				"devicetoken", getDeviceToken(), "device", Build.MODEL, "device_type",
				Build.BRAND, "manufacturer", Build.MANUFACTURER);
	}

	/**
	 * Calls the worker first, so init must have run. Example: called before a token arrives,
	 * mDeviceToken is blank, the flag is set, and setDeviceToken performs the registration later.
	 */
	@Override
	public void setUserAccount(String userId) {
		mPushClient.process(userId);

		Log.d(TAG, "setUserAccount->userId = " + userId + ", token = " + mDeviceToken);

		if (StringUtils2.isBlank(mDeviceToken)) {
			mDelayToRegistDeviceToken = true;
		} else {
			registDeviceToken();
		}
	}

	/**
	 * The request runs on DialogAsyncTask and reads mDeviceToken when it executes, not when
	 * submitted; it sends no cookie.
	 */
	private void registDeviceToken() {
		FcmApi.logStatistic("sysdebug", "mspm", getDeviceTokenType(), "target",
				"registDeviceToken", "token", mDeviceToken, "type", getDeviceTokenType());
		DialogAsyncTask.submit(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, ">>>registDeviceToken start mDeviceToken = " + mDeviceToken);
				FcmApi.registerTokenOnServer(true, mDeviceToken, getDeviceTokenType(),
						null, isPushSwitchOn);
				Log.d(TAG, ">>>registDeviceToken end");
			}
		});
	}

	@Override
	public void registerPush() {
		IntentFilter intentPause = new IntentFilter("com.netease.cloudmusic.action.PUSH_PAUSE_ACTION");
		intentPause.addAction("com.netease.cloudmusic.action.PUSH_RESUME_ACTION");
		// With FcmTokenFetcher this starts an asynchronous token fetch, so the token arrives after
		// this method returns.
		mPushClient.start();

		FcmApi.logStatistic("sysdebug", "mspm", getDeviceTokenType(), "target", "registerPushRequest", "type", getDeviceTokenType());
		isUnRegistered = false;
	}

	@Override
	public void unRegisterPush(final PushTokenCallback callback) {
		if (isUnRegistered) {
			if (callback != null) {
				callback.onTokenResult("", false);
			}
			return;
		}

		// The worker is stopped before unSetDeviceToken, yet mDeviceToken is still held in memory,
		// so the delete request still carries it.
		mPushClient.stop();
		unSetDeviceToken(callback);
		FcmApi.logStatistic("sysdebug", "mspm", getDeviceTokenType(), "target", "unRegisterPushRequest", "token", mDeviceToken, "type", getDeviceTokenType());
		// Set right after the request is submitted, before the server call finishes.
		isUnRegistered = true;
	}

	@Override
	public String getDeviceToken() {
		return mDeviceToken;
	}

	/**
	 * Persists the token and captures the current login cookie, which unSetDeviceToken sends
	 * later; a registration deferred by setUserAccount runs now and the flag is cleared.
	 */
	public void setDeviceToken(String token) {
		mDeviceToken = token;
		PrefsUtils.savePushToken(token, getDeviceTokenType());
		originalCookie = FcmApi.fetchLoginCookie();
		Log.d(TAG, "setDeviceToken->mDelayToRegistDeviceToken = " + mDelayToRegistDeviceToken + ", token = " + token);
		if (mDelayToRegistDeviceToken) {
			mDelayToRegistDeviceToken = false;
			registDeviceToken();
		}
	}

	/**
	 * Nothing is logged or delivered when no parser is set, the payload does not parse, or no
	 * listener is configured.
	 */
	public void onNotificationMessageArrived(String payload) {
		if (mPushParser != null) {
			PushMeta push = mPushParser.parse(payload);
			if (mListener != null && push != null) {
				logForPush(push, "sysaction", "5e3fe54e472609dd09688b13", "pushimpress");
				mListener.onPushReceived(push);
			}
		}
	}


	/**
	 * Same flow as arrival, with click statistics and onPushClicked; FcmHelper.handleClickIntent
	 * has already parsed this payload once.
	 */
	public void onNotificationMessageClicked(String payload) {
		if (mPushParser != null) {
			PushMeta push = mPushParser.parse(payload);
			if (mListener != null && push != null) {
				logForPush(push, "click", "5e3fe42b2eab8edd0f94c079", "push");
				mListener.onPushClicked(push);
			}
		}
	}

	public void onReceivePassThroughMessage(String payload) {
		if (mPushParser != null) {
			PushMeta push = mPushParser.parse(payload);
			if (mListener != null && push != null) {
				logForPush(push, "sysaction", "5e3fe54e472609dd09688b13", "pushpassthrough");
				mListener.onPushReceived(push);
			}
		}
	}

	public PushListener getListener() {
		return this.mListener;
	}

	public void init(@NonNull Application application, @NonNull PushConfig configuration, PushWorker pushClient) {
		this.mConfiguration = configuration;
		mListener = mConfiguration.getListener();
		mPushParser = mConfiguration.getParser();
		// The switch is read once here and sent as pushSwitch on each later register or delete
		// request.
		isPushSwitchOn = NeteaseMusicUtils.isPushEnabled(application);
		this.mPushClient = pushClient;
		Log.i(TAG, "use pushclient:" + mPushClient);


		ServiceLocator2.getService(IStatistic.class).logDevBI(getDeviceTokenType(), "target", "pushAnalyze", "isMainThread", Looper.getMainLooper() == Looper.myLooper(), "type", getDeviceTokenType());
	}

	/**
	 * Returns null until init has set a parser.
	 */
	public PushMeta decodePushMeta(String msgContent) {
		if (mPushParser != null) {
			return mPushParser.parse(msgContent);
		}
		return null;
	}

	@Override
	public void clearBadgeForEMUI8AndUp() {
		// isSupportHuaweiBadge returns false in this class, so the listener is not notified here.
		if (mListener != null && isSupportHuaweiBadge()) {
			mListener.onPushCleared();
		}
	}

	/**
	 * A blank token ends the call at once with ("", false). Otherwise the finally block clears the
	 * token and cookie and calls back even when the request throws.
	 */
	private void unSetDeviceToken(final PushTokenCallback callback) {
		FcmApi.logStatistic("sysdebug", "mspm", getDeviceTokenType(), "target", "unSetDeviceToken", "token", mDeviceToken, "type", getDeviceTokenType());
		if (StringUtils2.isBlank(mDeviceToken)) {
			if (callback != null) {
				callback.onTokenResult("", false);
			}
			return;
		}

		DialogAsyncTask.submit(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(TAG, ">>>unSetDeviceToken start mDeviceToken = " + mDeviceToken + ", hasOriginalCookie = " + (originalCookie != null));
					FcmApi.registerTokenOnServer(false, mDeviceToken, getDeviceTokenType(), originalCookie, isPushSwitchOn);
				} finally {
					mDeviceToken = null;
					originalCookie = null;
					Log.d(TAG, ">>>unSetDeviceToken end");
					if (callback != null) {
						callback.onTokenResult("", false);
					}
				}

			}
		});


	}

}
