/*
 * Static helpers for the launcher's permission step. They filter a requested permission list and
 * check whether it is already granted. They also read and write a stored flag saying whether a
 * permission request is still due, which defaults to true.
 */
package com.netease.cloudmusic.common.framework2.loading;

import static permissions.dispatcher.PermissionUtils.hasSelfPermissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.utils.DeviceUtils2;
import com.netease.cloudmusic.utils.PreferenceUtils;


import java.util.Iterator;
import java.util.List;

public class PermissionUtils {

    @Nullable
    public static String[] filterPermissions(List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return null;
        }
        // Removes entries from the caller's own list, so that list must allow removal; null or
        // empty names are dropped, and READ_PHONE_STATE is dropped on Android 10 and above.
        for (Iterator<String> iter = permissions.iterator(); iter.hasNext(); ) {
            String permission = iter.next();
            if (permission == null || permission.isEmpty()) {
                iter.remove();
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE) && DeviceUtils2.isAtLeastQ()) {
                iter.remove();
            }
        }
        String[] items = new String[permissions.size()];
        permissions.toArray(items);
        return items;
    }


    public static boolean isPermissionRequestNeeded() {
        return PreferenceUtils.getDefault().getBoolean("needRequestLoadingPermission", true);
    }


    public static boolean hasPermissions(List<String> permissions) {
        Context context = AppContext.getInstance();
        String[] permissionArray = filterPermissions(permissions);
        // A list that filters down to nothing counts as fully granted.
        return (permissionArray == null || permissionArray.length == 0) || hasSelfPermissions(context, permissionArray);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasSelfPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    @SuppressLint("ApplySharedPref")
    public static void setPermissionRequestNeeded(boolean assumeDenied) {
        // commit writes synchronously, so the flag is saved before the next check reads it.
        PreferenceUtils.getDefault().edit().putBoolean("needRequestLoadingPermission", assumeDenied).commit();
    }
}
