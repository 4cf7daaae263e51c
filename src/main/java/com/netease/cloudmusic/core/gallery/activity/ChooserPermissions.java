/*
 * Runs the camera and storage runtime-permission flows for PictureVideoChooserActivity and reports
 * each outcome through the activity's callback methods. A request reports a grant at once if the
 * permissions are already held; otherwise it either shows the activity's rationale with a
 * PermissionRequest or asks the system directly. handleResult turns the system's answer into a
 * grant, a never-ask-again refusal or a plain denial, matched by request code 0 for camera and 1
 * for storage.
 */
package com.netease.cloudmusic.core.gallery.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChooserPermissions {
    /**
     * The camera flow also needs external-storage write access; the grant callback fires only when
     * both are held.
     */
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * The outcome is reported at once when already granted, otherwise only after the user answers
     * the rationale or the system dialog.
     */
    static void requestCamera(@NonNull PictureVideoChooserActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
            activity.showCameraPermissionRationale(new CameraPermissionCallback(activity));
        } else {
            // Code 0 must match case 0 in handleResult and the code
            // CameraPermissionCallback.proceed uses.
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }
    }

    static void requestStorage(@NonNull PictureVideoChooserActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            activity.showStoragePermissionRationale(new StoragePermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * A refusal with no rationale left to show means the user blocked further prompts, so it is
     * reported as never-ask-again; a code other than 0 or 1 is ignored.
     */
    static void handleResult(@NonNull PictureVideoChooserActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // True only when every permission in the request was granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                    activity.onCameraPermissionNeverAskAgain();
                } else {
                    activity.onCameraPermissionDenied();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStoragePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.onStoragePermissionNeverAskAgain();
                } else {
                    activity.onStoragePermissionDenied();
                }
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep it alive; proceed and cancel
     * do nothing once it is gone.
     */
    private static final class StoragePermissionCallback implements PermissionRequest {
        private final WeakReference<PictureVideoChooserActivity> activityRef;

        private StoragePermissionCallback(@NonNull PictureVideoChooserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            PictureVideoChooserActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            // Uses code 1 so the answer lands in the storage branch of handleResult.
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }

        @Override
        public void cancel() {
            PictureVideoChooserActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            // Declining the rationale counts as a plain denial, never as never-ask-again.
            activity.onStoragePermissionDenied();
        }
    }

    /**
     * Same as the storage callback, but for the camera set and request code 0.
     */
    private static final class CameraPermissionCallback implements PermissionRequest {
        private final WeakReference<PictureVideoChooserActivity> activityRef;

        private CameraPermissionCallback(@NonNull PictureVideoChooserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            PictureVideoChooserActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }

        @Override
        public void cancel() {
            PictureVideoChooserActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            activity.onCameraPermissionDenied();
        }
    }
}
