/*
 * Opens the system package installer for an APK on disk and checks whether a package is installed.
 * installApk checks the path and turns the file into a content URI through FileProvider when
 * DeviceUtils2.isAtLeastNougat() holds, or into a file URI otherwise. It then starts an
 * ACTION_VIEW intent. The install checks ask PackageManager for the application's info.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.DialogStrings;

import java.io.File;

public class ApkInstaller {

    /**
     * The authority is the package name with the appName string appended, with no separator;
     * FileProvider.getUriForFile throws IllegalArgumentException when no provider is registered
     * under it.
     */
    private static String getFileProviderAuthority() {
        return AppContext.getInstance().getPackageName() + AppContext.getInstance().getString(DialogStrings.appName);
    }

    public static  boolean installApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        Uri uri;
        if (DeviceUtils2.isAtLeastNougat()) {
            uri = FileProvider.getUriForFile(AppContext.getInstance(), getFileProviderAuthority(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required when startActivity is called on a context that is not an Activity;
        // the read grant lets the installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (DeviceUtils2.isAtLeastNougat()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        AppContext.getInstance().startActivity(intent);
        return true;
    }


    /**
     * getApplicationInfo throws NameNotFoundException for an absent package, which is caught so
     * the method falls through to false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isAppInstalled(String packageName) {
        return isPackageInstalled(AppContext.getInstance(), packageName);
    }

}
