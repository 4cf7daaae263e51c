package com.app.scan.base;

import com.netease.lookabroad.R;

/**
 * Messages of the take-picture screen (the code's name for this holder).
 */
public final class GslbSorter {
    public static final int ERROR_TAKE_PICTURE = R.string.zxing_error_take_picture;
    public static final int ERROR_START_PREVIEW = R.string.zxing_error_start_preview;
}
