/*
 * Each constant holds the app module's R.id value for one view of the scan and take-picture
 * layouts, so code in this package reaches those ids through Id.
 */
package com.netease.core.zxing;

import com.netease.lookabroad.R;

/**
 * View ids of the scan and take-picture screens.
 */
public final class Id {
    public static final int container = R.id.zxing_container;
    public static final int viewfinder = R.id.zxing_viewfinder;
    public static final int captureSurface = R.id.zxing_surface;
    public static final int previewSurface = R.id.zxing_preview;
    public static final int takePictureButton = R.id.zxing_take;
    public static final int confirmButton = R.id.zxing_confirm;
    public static final int retakeButton = R.id.zxing_retake;
    public static final int cancelButton = R.id.zxing_cancel;
}
