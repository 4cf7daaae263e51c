/*
 * Supplies a Context, checks a set of permissions, and issues a permission request tagged with a
 * request code.
 */
package com.netease.cloudmusic.live.hybrid.permission;

import android.content.Context;

public interface PermissionRequester {

    Context getContext();

    boolean hasPermissions(String[] perms);

    void requestPermissions(String[] perms, int requestCode);
}
