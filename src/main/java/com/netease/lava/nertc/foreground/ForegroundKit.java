/*
 * Keeps the app running in the background by binding to ForegroundService, which posts a
 * notification and holds a timed wake lock. It also offers helpers to check or request overlay,
 * notification and battery-optimization settings, to vibrate, and to wake and unlock the screen.
 * The singleton keeps the context from the first getInstance call. setConfig stores a checked
 * Config, and init copies its non-default fields into the bind Intent as extras under the INTENT_
 * keys. init binds only once, guarded by openReady; release unbinds, clears the context and drops
 * the singleton, and most methods then return early or report InvalidOperator.
 */
package com.netease.lava.nertc.foreground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.core.app.NotificationManagerCompat;

import com.netease.lava.nertc.plugin.PluginManager;

import java.util.HashMap;

/*
 * NERtc前台服务Kit，用于SDK在切换到后台后，保持程序的长期运行。
 * 如果您的应用有长期运行的需求，请接入此Kit来配合SDK一起使用，以防被系统回收。
 */
public class ForegroundKit {
    private static final String TAG = "ForegroundKit";

    /**
     * Extra keys shared with ForegroundService.onBind, which reads each one back with its own
     * default when the extra is absent.
     */
    public static final String INTENT_REMOTE_VIEW = "intent.remote.view";
    public static final String INTENT_PENDINT_INTENT = "intent.pending.intent";
    public static final String INTENT_SMALL_ICON = "intent.samll.icon";
    public static final String INTENT_LARGE_ICON = "intent.large.icon";
    public static final String INTENT_TITLE = "intent.title";
    public static final String INTENT_CONTENT = "intent.content";
    /**
     * Wake-lock duration in milliseconds, passed on to WakeLock.acquire in the service.
     */
    public static final String BACKGROUND_WAKEUP_TIME = "background.wakeup.time";

    /**
     * 错误码.
     */
    public static class ErrorCode {
        /**
         * 无错误.
         */
        public static final int NoFatalError = 0;
        /**
         * 无效的操作.
         */
        public static final int InvalidOperator = -1;
        /**
         * 打开已打开的服务.
         */
        public static final int OpenReady = -2;
        /**
         * 资源未找到.
         */
        public static final int NotFoundResource = -3;
    }

    /**
     * Process-wide instance; release sets it to null so the next getInstance builds a new one.
     */
    private static ForegroundKit foregroundKit;
    /**
     * Set when the bind connects with the service's own binder, cleared when the connection is
     * lost.
     */
    private ForegroundService.ForegroundBinder foregroundService;
    private Context context;
    private ForegroundServiceConnection foregroundServiceConnection;
    private Config config;
    /**
     * Set by init right after bindService and reset by release, so a second init before release
     * returns OpenReady without binding again.
     */
    private boolean openReady = false;

    /**
     * 前台服务配置.
     * 配置标题, 如果为空则使用默认值.
     * 配置内容, 如果为空则使用默认值.
     * 配置小图标id, 默认值为-1.
     * 配置大图标id, 默认值为-1.
     * 配置PendIntent，进入程序回到前台时用到, 默认为null.
     * 配置布局RemoteViews，如果设置则自定义通知栏布局, 默认为null.
     */
    public static class Config {
        public String title;
        public String content;
        /**
         * -1 marks an unset icon: init sends no extra for it, and setConfig rejects a Config whose
         * small icon is -1.
         */
        public int icon = -1;
        public int LargeIcon = -1;
        public Intent pendIntent;
        public RemoteViews remoteViews;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private ForegroundKit(Context context) {
        this.context = context;
    }

    /**
     * 获取foregroundKit 单例.
     * @param context 上下文
     * @return ForegroundKit
     */
    public static synchronized ForegroundKit getInstance(Context context) {
        // Later calls ignore their context argument; the first context stays in use until release.
        if (foregroundKit == null) {
            foregroundKit = new ForegroundKit(context);
        }
        return foregroundKit;
    }

    /**
     * 返回到app
     * @param packageName app包名
     * @param className activity名称
     */
    private void showActivity(@NonNull String packageName, @NonNull String className) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        ComponentName name = new ComponentName(packageName, className);
        intent.setComponent(name);
        // NEW_TASK lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * 返回到app
     * @param packageName app包名
     */
    private void showActivity(@NonNull String packageName) {
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * 检查悬浮窗权限.
     * @return ture 已获取
     */
    public boolean checkFloatPermission(){
        if (context == null) {
            return false;
        }
        // Below Android M the overlay permission is granted at install time, so the method reports
        // true.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context.getApplicationContext());
        }
        return true;
    }

    /**
     * 检查通知权限.
     * @return ture 已获取
     */
    public boolean checkNotifySetting() {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 初始化前台唤醒.
     * @param time 设置前台唤醒时长
     * @return ErrorCode
     */
    @RequiresPermission(value = "android.permission.FOREGROUND_SERVICE")
    public int init(long time) {
        if (context == null) {
            return ErrorCode.InvalidOperator;
        }
        if (openReady) {
            return ErrorCode.OpenReady;
        }
        Intent intent = new Intent();
        intent.setClass(context, ForegroundService.class);
        // A time of zero or less sends no extra, and the service falls back to its 10-minute
        // default (600000 ms).
        if (time > 0) {
            intent.putExtra(BACKGROUND_WAKEUP_TIME, time);
        }
        // With no successful setConfig, no display extras are sent and the service keeps its
        // defaults, including "ForegroundService" as title and content.
        if (null != config) {
            if (null != config.remoteViews) {
                intent.putExtra(INTENT_REMOTE_VIEW, config.remoteViews);
            }
            if (null != config.pendIntent) {
                intent.putExtra(INTENT_PENDINT_INTENT, config.pendIntent);
            }
            if (-1 != config.icon) {
                intent.putExtra(INTENT_SMALL_ICON, config.icon);
            }
            if (!TextUtils.isEmpty(config.title)) {
                intent.putExtra(INTENT_TITLE, config.title);
            }
            if (!TextUtils.isEmpty(config.content)) {
                intent.putExtra(INTENT_CONTENT, config.content);
            }
            if (-1 != config.LargeIcon) {
                intent.putExtra(INTENT_LARGE_ICON, config.LargeIcon);
            }
        }
        // A fresh connection per init; release unbinds this same object.
        foregroundServiceConnection = new ForegroundServiceConnection();
        context.bindService(intent, foregroundServiceConnection, Context.BIND_AUTO_CREATE);
        // Marked open regardless of the boolean that bindService returns.
        openReady = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        PluginManager.reportApiEvent("startForeground", ErrorCode.NoFatalError, params);
        return ErrorCode.NoFatalError;
    }

    /**
     * 是否忽略电池优化
     *
     * @return true 是,  false 否
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isIgnoringBatteryOptimizations() {
        if (context == null) {
            return false;
        }
        // Stays false when no PowerManager is available.
        boolean ignoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            ignoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return ignoring;
    }

    /**
     * 释放前台唤醒.
     */
    public void release() {
        // Unbinding throws when nothing is bound, for example after init was never called; the
        // exception is only printed so that the reset below still runs.
        try {
            if (context != null && foregroundServiceConnection != null) {
                context.unbindService(foregroundServiceConnection);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing happens after the unbind because unbindService needs the context.
        context = null;
        foregroundKit = null;
        openReady = false;
    }

    /**
     * 请求忽略电池优化
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestBatteryOptimization() {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package: URI limits the request to this app.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求悬浮窗权限.
     * @return true 跳转成功
     */
    public boolean requestFloatPermission(){
        if (context == null) {
            return false;
        }
        try {
            // Below Android M nothing is launched, yet true is still returned.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 请求通知权限, 跳转到应用通知设置页.
     * @return true 跳转成功
     */
    public boolean requestNotifyPermission() {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent();
            // 直接跳转到应用通知设置的代码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                // Before Lollipop there is no notification screen, so the app details page opens
                // instead.
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 前台服务配置.
     *
     * @param config config
     * @return ErrorCode
     */
    public int setConfig(@NonNull Config config) {
        // A small icon is required; without one the config is not stored.
        if (-1 == config.icon) {
            return ErrorCode.InvalidOperator;
        }
        try {
            // 校验图标资源是否存在
            context.getResources().getDrawable(config.icon);
            if (-1 != config.LargeIcon) {
                context.getResources().getDrawable(config.LargeIcon);
            }
        } catch (Exception e) {
            return ErrorCode.NotFoundResource;
        }
        // Kept by reference, so later changes to the object's fields are picked up by the next
        // init.
        this.config = config;
        return ErrorCode.NoFatalError;
    }

    /**
     * 设置Window相关标志位.
     * @param activity 应用当前界面
     */
    public void setWindowFlags(@NonNull Activity activity) {
        // Flags are added to the window's existing ones and affect only this activity's window.
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 保持屏幕常亮
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON // 点亮屏幕
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD //隐藏锁屏
        );
        // 锁屏时显示
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * 启动一段震动效果.
     * @param pattern 震动与停止交替的时长序列
     * @param repeat 重复开始的下标，-1 表示不重复
     */
    @RequiresPermission(value = "android.permission.VIBRATE")
    public void startVibrate(long[] pattern,int repeat) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // pattern alternates off and on durations in milliseconds; for example {0, 500, 200}
        // vibrates 500 ms after no delay. repeat is the index to loop from, or -1 to play once.
        vibrator.vibrate(pattern,repeat);
    }

    /**
     * 点亮屏幕，解锁.
     * @return ErrorCode
     */
    @SuppressLint("InvalidWakeLockTag")
    @RequiresPermission(allOf = {"android.permission.WAKE_LOCK" ,"android.permission.DISABLE_KEYGUARD"})
    public int wakeUpAndUnlock() {
        if (context == null) {
            return ErrorCode.InvalidOperator;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The screen is woken only when it is off.
        boolean isOpen = pm.isScreenOn();
        //点亮屏幕
        if (!isOpen) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and
            // ON_AFTER_RELEASE keeps it on for a short while after the release just below.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE,
                    "bright");
            //点亮屏幕
            wl.acquire(10 * 1000);
            //释放
            wl.release();
        }
        // 解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // reenableKeyguard runs before disableKeyguard, so this lock always ends with the keyguard
        // disabled.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.reenableKeyguard();
        kl.disableKeyguard();
        return ErrorCode.NoFatalError;
    }

    /**
     * Receives the bind result for init and clears the stored binder when the service process goes
     * away.
     */
    private class ForegroundServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Only a ForegroundBinder from this process matches; any other binder leaves
                // foregroundService unchanged.
                if (service instanceof ForegroundService.ForegroundBinder) {
                    foregroundService = (ForegroundService.ForegroundBinder)service;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            foregroundService = null;
        }
    }


}
