/*
 * Minimal platform description: a display name and an install check, both needing a Context.
 */
package com.netease.cloudmusic.share.framework;

import android.content.Context;

public interface PlatformInfo {
    String getPlatformName(Context context);
    boolean isInstalled(Context context);
}
