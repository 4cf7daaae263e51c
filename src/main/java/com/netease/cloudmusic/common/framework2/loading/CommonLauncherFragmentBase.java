/*
 * Runs a launch sequence when the fragment is created: an optional privacy gate, then an optional
 * permission gate, then showing the loading view and finishing. If privacy is required and a page
 * delegate exists, the delegate is bound with a callback that records acceptance and starts
 * loading; otherwise loading starts at once. The permission step either shows agree and decline
 * buttons on the delegate or asks the system directly. Each path, granted or denied, ends in
 * proceedLoading. Nothing runs when createLoadingView returns null.
 */
package com.netease.cloudmusic.common.framework2.loading;

import static permissions.dispatcher.PermissionUtils.hasSelfPermissions;
import static permissions.dispatcher.PermissionUtils.verifyPermissions;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.datareport.inject.fragment.ReportAndroidXFragment;
import com.netease.cloudmusic.tracker.click.ClickTracker;


public abstract class CommonLauncherFragmentBase extends ReportAndroidXFragment implements LauncherHost {

    @Nullable
    private LoadingViewBase pageDelegate;
    private LoadingView loadingView;

    public CommonLauncherFragmentBase() {
        super(0);
    }

    /**
     * prepareLoading runs before the permission check, so it happens even when the sequence then
     * waits for the user.
     */
    private void startLoading() {
        prepareLoading();
        checkPermissions();
    }

    private void proceedLoading() {
        // The stored flag is cleared before onPermissionRequired, so the hook fires only while the
        // saved flag is still true; later launches skip it.
        if (PermissionUtils.isPermissionRequestNeeded()) {
            // record the first time loading request permission
            PermissionUtils.setPermissionRequestNeeded(false);
            onPermissionRequired();
        }
        loadingView.show();
        onLoadFinished();

    }

    private void checkPermissions() {
        // The permission UI appears only when permissions are missing and the stored flag still
        // asks for a request; once the flag is cleared, loading proceeds without them.
        boolean needShowUI = !PermissionUtils.hasPermissions(getPermissions()) && PermissionUtils.isPermissionRequestNeeded();

        if (needShowUI) {
            if (pageDelegate != null) {
                pageDelegate.setRetryListeners(this::onAgreeClick, this::onDeclineClick);
            } else {
                askPermissions();
            }
        } else {
            proceedLoading();
        }
    }


    private void checkPrivacy() {
        boolean needShowUI = isPrivacyRequired() && pageDelegate != null;

        if (needShowUI) {
            pageDelegate.bindState(this::onPrivacyAgreed);
        } else {
            startLoading();
        }
    }

    private void onAgreeClick(View view) {
        ClickTracker.beforeClick(view);
        askPermissions();
        ClickTracker.afterClick(view);
    }

    private void onDeclineClick(View view) {
        ClickTracker.beforeClick(view);
        onPermissionDenied();
        ClickTracker.afterClick(view);
    }

    private void onPrivacyAgreed() {
        PrivacyPrefs.setPrivacyChecked(true);
        onPrivacyAccepted();
        startLoading();
    }

    private void onPermissionDenied() {
        proceedLoading();
    }

    private void askPermissions() {
        // An empty filtered list leaves nothing to ask for, so loading proceeds; the request code
        // 0 is not checked by the result callback.
        String[] permissions = PermissionUtils.filterPermissions(getPermissions());
        if (permissions == null || permissions.length == 0) {
            proceedLoading();
        } else {
            if (hasSelfPermissions(requireActivity(), permissions)) {
                proceedLoading();
            } else {
                requestPermissions(permissions, 0);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingView = createLoadingView();
        pageDelegate = createPageDelegate();

        if (loadingView != null) {
            checkPrivacy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null result array counts as granted; a denial goes through onPermissionDenied, which
        // also proceeds, so loading continues either way.
        if (grantResults != null && !verifyPermissions(grantResults)) {
            onPermissionDenied();
        } else {
            proceedLoading();
        }
    }
}
