package com.netease.core.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.netease.cloudmusic.utils.ToastUtils;
import com.netease.core.zxing.Id;
import com.netease.core.zxing.Layout;
import com.netease.lookabroad.R;

import permissions.dispatcher.PermissionRequest;

/**
 * The QR scan screen: once the camera permission is granted it shows its fragment (the scanner by
 * default) and returns the decoded text as RESULT_OK with the extra {@link #RESULT}; without the
 * permission, or when a scan yields no text, it closes with RESULT_CANCELED.
 */
public class CaptureActivity extends FragmentActivity {
    /** the extra holding the decoded text */
    public static final String RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.captureActivity);
        if (savedInstanceState == null) {
            CameraPermissionsKt.showCameraWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionsKt.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /** The camera may be used: the screen's fragment starts it. */
    public void openCamera() {
        setupFragment();
    }

    /** Puts the screen's fragment in the container; the scanner here, subclasses put their own. */
    public void setupFragment() {
        CaptureFragment fragment = new CaptureFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(new Bundle(getIntent().getExtras()));
        }
        fragment.setResultCallback(new ScanCallback() {
            @Override
            public void onResult(Bitmap barcodeBitmap, String result) {
                setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT, result));
                finish();
            }

            @Override
            public void onNoResult() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(Id.container, fragment)
                .commit();
    }

    /** Says why the camera is needed before asking again. */
    public void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.zxing_camera_rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> request.cancel())
                .show();
    }

    public void onPermissionDenied() {
        ToastUtils.show(R.string.zxing_camera_denied);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onNeverAskAgain() {
        onPermissionDenied();
    }
}
