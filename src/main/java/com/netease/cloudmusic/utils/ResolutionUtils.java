/*
 * Reports the display size in pixels as height then width, for example 2340x1080.
 */
package com.netease.cloudmusic.utils;

import android.util.DisplayMetrics;

import com.netease.cloudmusic.common.AppContext;

public class ResolutionUtils {

	public static String getScreenSize() {
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        return dm.heightPixels + "x" + dm.widthPixels;
	}
}
