/*
 * Firebase messaging service that reads each delivered intent's payload extra itself instead of
 * relying on onMessageReceived. A non-empty payload goes to FcmPushManager as an arrived
 * notification and triggers a "receive_notification_event" broadcast.
 */
package com.netease.cloudmusic.core.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.netease.cloudmusic.log.Logger2;
import com.netease.nis.bugrpt.CrashHandler;

public class FcmNotificationService extends FirebaseMessagingService {
    private final String TAG = "FcmNotificationService";

    @Override
    public void handleIntent(Intent intent) {

        // report failures of the default handling, then still read the payload
        try {
            super.handleIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.uploadCatchedException(new RuntimeException("fcm exception:", e));
        }


        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            String payload = bundle.getString("payload");
            Logger2.logDebug(TAG, "receive payload is " + payload);
            if(!TextUtils.isEmpty(payload)) {
                FcmPushManager.getInstance().onNotificationMessageArrived(payload);

                // The broadcast carries no extras; receivers learn only that a notification
                // arrived.
                Intent localIntent = new Intent("receive_notification_event");
                sendBroadcast(localIntent);
            }

        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Only logs the data map; payload handling happens in handleIntent.
        Logger2.logDebug(TAG, "receive message " + remoteMessage.getData());
    }


    @Override
    public void onNewToken(@NonNull String token) {
        // The new token is logged but not passed to FcmPushManager, which gets tokens from
        // FcmTokenFetcher.start.
        super.onNewToken(token);

        Logger2.logDebug(TAG, "onNewToken " + token);

    }

}
