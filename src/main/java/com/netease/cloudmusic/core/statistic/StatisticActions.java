/*
 * Holds one app-scoped action string: the package name plus ".action.SET_VIEWER_URL".
 */
package com.netease.cloudmusic.core.statistic;

import com.netease.cloudmusic.utils.AppUtils;

public class StatisticActions {
    public static final String setViewerUrlAction = AppUtils.getPackageName() + ".action.SET_VIEWER_URL";
}
