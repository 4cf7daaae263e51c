package com.app.scan.base;

import com.netease.lookabroad.R;

/**
 * Drawables of the scan viewfinder: the moving laser line.
 */
public final class ViewfinderDrawables {
    public static final int LASER = R.drawable.zxing_laser;
}
