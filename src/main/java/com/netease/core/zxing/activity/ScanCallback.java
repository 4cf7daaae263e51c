/*
 * A callback that receives a scan's barcode bitmap and text, or a notice that nothing was found.
 */
package com.netease.core.zxing.activity;

import android.graphics.Bitmap;

public interface ScanCallback {
    void onResult(Bitmap barcodeBitmap, String result);
    void onNoResult();
}
