package com.app.scan.base;

import com.netease.lookabroad.R;

/**
 * Colours of the scan viewfinder: the mask outside the frame, the mask behind a result, the
 * possible result points.
 */
public final class ViewfinderColors {
    public static final int MASK = R.color.zxing_mask;
    public static final int RESULT = R.color.zxing_result;
    public static final int POINT = R.color.zxing_point;
}
