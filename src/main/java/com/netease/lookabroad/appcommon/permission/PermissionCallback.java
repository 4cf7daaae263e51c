/*
 * A success callback that can also be asked to request a permission.
 */
package com.netease.lookabroad.appcommon.permission;

import com.netease.cloudmusic.core.dialog.SuccessCallback;

public interface PermissionCallback extends SuccessCallback {
    void requestPermission();
}
