/*
 * Creates the app's one notification channel, CHANNEL_ID, with low importance and no badge,
 * vibration, sound or lights. On Android versions before O there are no channels, so the call does
 * nothing there.
 */
package com.netease.lookabroad.appcommon.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.appcommon.StringRes2;

public final class NotificationChannels {
    public static final NotificationChannels instance = new NotificationChannels();
    public static final String CHANNEL_ID = "netease_lookabroad";

    private NotificationChannels() {
    }

    public final void createChannel() {
        // 系统版本不低于 O 时才需要创建渠道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final NotificationManager nm = AppContext.getApplication().getSystemService(NotificationManager.class);
            // If the system service is unavailable, no channel is created and no error is raised.
            if (nm == null) {
                return;
            }
            final NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                AppContext.getApplication().getString(StringRes2.notificationChannelName),
                NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0L});
            channel.setSound(null, null);
            channel.enableLights(false);

            // Calling this again with the same id is allowed. Android keeps the importance, sound
            // and vibration of a channel that already exists, so changing those settings here only
            // reaches installs where the channel has not been created yet.
            nm.createNotificationChannel(channel);
        }
    }
}
