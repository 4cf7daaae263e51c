/*
 * Resolves the app's distribution channel by reading channel info from the installed APK file,
 * falling back to a given default when none is found. The public channel field is filled once when
 * the class loads, with AppConfig.tenant as the default. AppContext.getContext() must therefore
 * return a context by then, because the first read calls getApplicationInfo on it. The parsed
 * ChannelInfo and any non-empty channel name are cached in static fields, so later calls skip the
 * APK read.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.channel.reader.ChannelInfo;
import com.netease.cloudmusic.channel.reader.ChannelReader;
import com.netease.cloudmusic.common.AppConfig;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.log.Logger2;

import java.io.File;

public class AppChannel {
    private static ChannelInfo channelInfo;
    private static String channelName;

    public static String channel;

    static {
        channel = AppConfig.tenant;
        channel = getChannel(AppContext.getContext(), channel);
    }

    @Nullable
    private static String getApkSourcePath(@NonNull Context context) {
        final ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            return null;
        }
        return info.sourceDir;
    }

    public static String getChannel(Context context, String defaultChannelName) {
        // Only a non-empty cached name short-circuits. If the APK gave no channel, each call reads
        // again and returns the caller's default.
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        long startTime = 0;
        if (AppUtils.isDebuggable()) {
            startTime = System.currentTimeMillis();
        }

        channelName = readChannelFromApk(context);

        // Outside debuggable builds both ends of the timing are zero, so the logged cost is 0 ms.
        Logger2.logDebug("ChannelUtil", "getChannelFromApk cost " + ((AppUtils.isDebuggable() ? System.currentTimeMillis() : 0L) - startTime) + " ms, channel is : " + channelName);

        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        return defaultChannelName;
    }

    private static String readChannelFromApk(Context context) {
        ChannelInfo channelInfo = getChannelInfo(context);
        if (channelInfo == null) {
            return null;
        }
        return channelInfo.getChannel();
    }

    private static ChannelInfo getChannelInfo(Context context) {
        // A null read result is not cached, so the APK is parsed again on the next call.
        if (channelInfo != null) {
            return channelInfo;
        }
        final String apkPath = getApkSourcePath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        channelInfo = ChannelReader.read(new File(apkPath));
        return channelInfo;
    }
}
