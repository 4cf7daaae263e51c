/*
 * Reuses CaptureActivity but hosts a TakePictureFragment instead, passing it a copy of the
 * launching intent's extras as arguments so it can read the requested picture and preview sizes
 * and folder.
 */
package com.netease.core.zxing.activity;

import android.os.Bundle;

import com.netease.core.zxing.Id;

public class TakePictureActivity extends com.netease.core.zxing.activity.CaptureActivity {
    private TakePictureFragment takePictureFragment;

    @Override
    public void setupFragment() {
        takePictureFragment = new TakePictureFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle args = new Bundle(getIntent().getExtras());
            takePictureFragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(Id.container, takePictureFragment)
                .commit();
    }
}
