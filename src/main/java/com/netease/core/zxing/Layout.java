package com.netease.core.zxing;

import com.netease.lookabroad.R;

/**
 * Layouts of the scan and take-picture screens.
 */
public final class Layout {
    /** the capture screen: a container the screen's fragment goes in */
    public static final int captureActivity = R.layout.zxing_capture;
    /** the scan fragment: camera preview under the viewfinder */
    public static final int defaultLayout = R.layout.zxing_scan;
    /** the take-picture fragment: preview and take/confirm/retake/cancel buttons */
    public static final int takePictureLayout = R.layout.zxing_take_picture;
}
