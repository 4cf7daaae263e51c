/*
 * Static helpers that show or hide loading through an IJSBridgeService, each calling the service's
 * Fragment-only overload and returning its result; the Context argument is not forwarded.
 */
package com.netease.cloudmusic.core.jsbridge;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class JSBridgeLoadingKt {
    public static boolean showLoading(IJSBridgeService jsBridgeService,
                                      Fragment fragment,
                                      Context ct) {
        return jsBridgeService.toastShowLoading(fragment);
    }

    public static boolean hideLoading(IJSBridgeService jsBridgeService,
                                      Fragment fragment,
                                      Context ct) {
        return jsBridgeService.toastHideLoading(fragment);
    }
}
