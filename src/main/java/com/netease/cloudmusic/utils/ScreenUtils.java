/*
 * Converts dp to pixels and reports screen size and orientation. The static block runs once, on
 * first use of the class, and needs AppContext to be set by then. It fixes shortSide, longSide and
 * density from the configuration at that moment, so they do not follow a later rotation.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.netease.cloudmusic.common.AppContext;

public class ScreenUtils {
    public final static int shortSide;
    public final static int longSide;
    public final static DisplayMetrics displayMetrics;
    public final static float density;
    static {
        Resources res = AppContext.get().getResources();
        // In portrait the width is the short side; in any other orientation, including undefined,
        // the width is taken as the long side.
        boolean isPort = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        displayMetrics = res.getDisplayMetrics();
        density = displayMetrics.density;
        shortSide = isPort ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        longSide = isPort ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }


    public static int dpToPx(float dp){
        // Adding 0.5 before the int cast rounds positive results half up. Example: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.0, so the result is 28. Negative results are
        // truncated toward zero, so -2.25 becomes -2.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,displayMetrics) +0.5);
    }

    public static int dpToPxInt(float dp){
        return dpToPx(dp);
    }

    public static int dp2px(float dp){
        return dpToPx(dp);
    }

    public static float dpToPxFloat(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,displayMetrics);
    }

    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, including areas such as system bars that the
        // resource metrics used by getScreenHeight can leave out.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;    
    }

    public static int getRealScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;    
    } 

    /**
     * A null context falls back to the application context.
     */
    public static int getScreenHeight(Context context) {
    	if (context == null) {
    		context = AppContext.get();
    	}
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    
    public static int getScreenWidth(Context context) {
    	if (context == null) {
    		context = AppContext.get();
    	}
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static boolean isContextLandscape(Context context) {
    	// A null context throws here, whereas isContextLandscapeOrDefault handles null. An
    	// undefined orientation counts as not landscape.
    	return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isContextLandscapeOrDefault(Context context) {
        if (context == null) {
            return isResourcesLandscape(AppContext.get().getResources());
        } else {
            return isResourcesLandscape(context.getResources());
        }
    }

    public static boolean isResourcesLandscape(Resources res) {
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
