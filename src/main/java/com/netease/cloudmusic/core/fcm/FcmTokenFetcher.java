/*
 * PushWorker that starts by fetching a Firebase token into FcmPushManager and stops by deleting
 * that token in Firebase.
 */
package com.netease.cloudmusic.core.fcm;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.netease.cloudmusic.push.worker.PushWorker;

public class FcmTokenFetcher extends PushWorker {
    public FcmTokenFetcher(Context context) {
        super(context);
    }

    @Override
    public void process(String userId) {

    }

    @Override
    public void start() {
        FcmHelper.fetchToken(new TokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                FcmPushManager.getInstance().setDeviceToken(token);
            }
        });
    }

    @Override
    public void stop() {
        FirebaseMessaging.getInstance().deleteToken();
    }
}
