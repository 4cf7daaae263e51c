/*
 * Bound service that, when bound, reads a wake-lock duration and notification settings from the
 * extras written by ForegroundKit.init. It builds a notification, promotes itself to the
 * foreground with it, and takes a timed partial wake lock. Unbinding leaves the foreground,
 * removes the notification and releases the lock. The fields carry the values read in onBind into
 * createNotification, startForeground and acquireWakeLock, which must run in that order because
 * startForeground posts the notification that createNotification builds.
 */
package com.netease.lava.nertc.foreground;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.netease.lava.api.Trace;

import java.lang.reflect.Method;

public class ForegroundService extends Service {
    private static final String TAG = "ForegroundService";
    private static final int NOTIFICATION_ID = 1;
    /**
     * 600000 ms, used when the bind Intent carries no duration.
     */
    private static final long default_time = 10 * 60 * 1000;   //默认时长
    private PowerManager.WakeLock wakeLock;
    private Notification foreNotification;
    private RemoteViews remoteViews;
    private Intent pendIntent;
    /**
     * On Android O and above the title is also the notification channel's id and name.
     */
    private String title = TAG;
    private String content = TAG;
    private int icon;
    private int LargeIcon;
    private long backgroundTime;

    @Override
    public IBinder onBind(Intent intent) {
        try {
            backgroundTime = intent.getLongExtra(ForegroundKit.BACKGROUND_WAKEUP_TIME, default_time);
            remoteViews = intent.getParcelableExtra(ForegroundKit.INTENT_REMOTE_VIEW);
            pendIntent = intent.getParcelableExtra(ForegroundKit.INTENT_PENDINT_INTENT);
            icon = intent.getIntExtra(ForegroundKit.INTENT_SMALL_ICON, -1);
            LargeIcon = intent.getIntExtra(ForegroundKit.INTENT_LARGE_ICON, -1);
            // An absent or empty extra keeps the "ForegroundService" default.
            if (!TextUtils.isEmpty(intent.getStringExtra(ForegroundKit.INTENT_TITLE))) {
                title = intent.getStringExtra(ForegroundKit.INTENT_TITLE);
            }
            if (!TextUtils.isEmpty(intent.getStringExtra(ForegroundKit.INTENT_CONTENT))) {
                content = intent.getStringExtra(ForegroundKit.INTENT_CONTENT);
            }
            Trace.i(TAG, "onBind, background time : " + backgroundTime
                    + ", remoteView : " + remoteViews
                    + ", pendIntent : " + pendIntent
                    + ", icon : " + icon
                    + ", title : " + title
                    + ", content : " + content
                    + ", LargeIcon : " + LargeIcon);
            // Any exception in these steps is only printed, and the binder is still returned.
            createNotification();
            startForeground();
            acquireWakeLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets a same-process client reach this service object through getService.
        return new ForegroundBinder();
    }

    @Override
    public void onDestroy() {
        Trace.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            Trace.i(TAG, "onUnbind");
            backgroundTime = default_time;
            // true also removes the notification posted by startForeground.
            stopForeground(true);
            releaseWakeLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base implementation returns false, so onRebind is not requested for later binds.
        return super.onUnbind(intent);
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Only one lock at a time; the timed acquire lets the system release it by itself after
        // backgroundTime ms.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            if (wakeLock != null) {
                wakeLock.acquire(backgroundTime);
                Trace.i(TAG, "acquire wakeLock successful.");
            }
        }
    }

    private void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists updates it rather than adding a second
            // one.
            NotificationChannel notificationChannel = new NotificationChannel(title, title,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(content);
            NotificationManager systemService = getSystemService(NotificationManager.class);
            systemService.createNotificationChannel(notificationChannel);
        }
        // Opened from the notification unless the config supplied pendIntent.
        Intent intent = new Intent(getApplicationContext(), getApplicationContext().getClass());
        if (null != pendIntent) {
            intent = pendIntent;
        }
        // FLAG_IMMUTABLE on M and above states mutability, which Android 12 and above require for
        // a PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentIntent(pi)
                .setContentText(content);
        if (null != remoteViews) {
            builder.setContent(remoteViews);
        }
        // An icon of -1 means no small icon is set on the builder.
        if (-1 != icon) {
            builder.setSmallIcon(icon);
        }
        if (-1 != LargeIcon) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),LargeIcon));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(title);
        }
        foreNotification = builder.build();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // A timed lock may already have expired, and releasing a lock that is not held throws;
            // the reference is dropped either way.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
            Trace.i(TAG, "release wake lock successful.");
        }
    }

    private void startForeground() {
        Method foregroundMethod = null;
        try {
            // Reflection checks for the overload that takes a foreground service type, which
            // exists from API 29.
            foregroundMethod = getClass().getMethod("startForeground", int.class, Notification.class, int.class);
        } catch (NoSuchMethodException e) {
            Log.i(TAG, "Not found startForeground(I,Notification,I) method.");
        }
        if (Build.VERSION.SDK_INT >= 29 && foregroundMethod != null) {
            try {
                // Type 0 is passed; if that call throws, the service leaves the foreground and
                // restarts with the two-argument overload.
                startForeground(NOTIFICATION_ID, foreNotification , 0);
            } catch (Exception e) {
                e.printStackTrace();
                //may be not match
                stopForeground(true);
                startForeground(NOTIFICATION_ID, foreNotification);
            }
        } else {
            startForeground(NOTIFICATION_ID, foreNotification);
        }
    }

    /**
     * Handed to clients from onBind; ForegroundKit keeps it after checking its type.
     */
    public class ForegroundBinder extends Binder {
        public ForegroundService getService() {
            return ForegroundService.this;
        }
    }
}
