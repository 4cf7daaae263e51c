package com.netease.cloudmusic.common.framework2.loading;

import java.util.List;

/**
 * Callbacks a launcher fragment supplies to drive its privacy, permission and loading steps.
 */
public interface LauncherHost {
    boolean isPrivacyRequired();

    List<String> getPermissions();

    void onPrivacyAccepted();

    /**
     * Called when loading proceeds while the loading permission request is still flagged as needed.
     */
    void onPermissionRequired();

    void prepareLoading();

    void onLoadFinished();

    LoadingView createLoadingView();

    /**
     * May return null, which skips the privacy UI and requests permissions directly.
     */
    LoadingViewBase createPageDelegate();

    final class LauncherHostHelper {

        public static void bindHost(LauncherHost host) {
        }
    }
}
