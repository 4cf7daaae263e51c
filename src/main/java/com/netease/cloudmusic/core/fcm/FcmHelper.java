/*
 * Wraps Firebase Cloud Messaging token retrieval and checks whether a notification click intent
 * carries a routable push. fetchToken hands a token to a TokenCallback asynchronously;
 * handleClickIntent decodes the intent's payload through FcmPushManager and forwards the click
 * there when the push has a resource URL.
 */
package com.netease.cloudmusic.core.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.netease.cloudmusic.log.Logger2;
import com.netease.cloudmusic.push.PushMeta;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.ToastUtils;

public class FcmHelper {
    /**
     * True when resUrl is non-empty or resUrls has at least one entry; an empty resUrl with one
     * resUrls element passes.
     */
    private static boolean hasResUrl(PushMeta pushMeta) {
        return !TextUtils.isEmpty(pushMeta.resUrl) || (pushMeta.resUrls != null && pushMeta.resUrls.length > 0);
    }


    /**
     * Returns at once; the callback runs later and only for a successful fetch with a non-empty
     * token, while failures are logged and toasted in debuggable builds only.
     */
    public static void fetchToken(final TokenCallback callback) {
        FirebaseMessaging.getInstance()
                .getToken().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Logger2.logDebug("FcmHelper", "Fetching FCM registration token failed " + task.getException());

                        if (AppUtils.isDebuggable()) {
                            ToastUtils.showToast("fail get fcm token " + task.getException());
                        }

                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    if (AppUtils.isDebuggable()) {
                        Logger2.logDebug("FcmHelper", "fetch fcm token is " + token);
                        ToastUtils.showToast("success get fcm token and ready to report " + token);
                    }

                    if (!TextUtils.isEmpty(token)) {
                        callback.onTokenReceived(token);
                    }

                });
    }


    /**
     * True only for a non-empty payload extra whose decoded PushMeta has a resource URL;
     * decodePushMeta yields null before FcmPushManager.init sets a parser, which makes this false.
     */
    public static boolean handleClickIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String payload = bundle.getString("payload");
            Logger2.logDebug("FcmHelper", "receive payload is " + payload);

            if(!TextUtils.isEmpty(payload)) {
                PushMeta pushMeta = FcmPushManager.getInstance().decodePushMeta(payload);
                if (pushMeta != null && hasResUrl(pushMeta)) {
                    FcmPushManager.getInstance().onNotificationMessageClicked(payload);

                    return true;
                }
            }
        }

        return false;
    }
}
