/*
 * Answers device questions from Build fields, resources and the system build.prop file: API-level
 * checks, manufacturer and system-build checks, and the status bar height. Several methods are
 * plain aliases of others. BuildProp reads build.prop each time it is loaded, and isMiui, and so
 * shouldReaddToastView, loads it on every call.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

public class DeviceUtils2 {

    /**
     * Below API 23 this returns a new context made by createConfigurationContext with an empty
     * Configuration; from API 23 on, the given context is returned as is.
     */
    public static Context ensureConfigContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public static final SharedPreferences getPreferences(String name) {
        return PreferenceUtils.getPreferences(name, true);
    }

    /**
     * 取得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Takes the larger of the two lookups; each gives 0 for a null context and -1 when it
        // fails. Example: the resource lookup gives 72 and reflection fails with -1, so the result
        // is 72. If both fail, the result is -1.
        int statusHeightByResource = getResourceStatusBarHeight(context);
        int statusInternalHeight = getInternalStatusBarHeight(context);
        return statusHeightByResource > statusInternalHeight ? statusHeightByResource : statusInternalHeight;
    }

    private static int getInternalStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        if (context == null) {
            return 0;
        }
        try {
            // Reads the status_bar_height field of the internal R$dimen class by reflection and
            // parses its value as an int resource id. Any failure leaves -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private static int getResourceStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int result = -1;
        // Looks the dimension up by name in the android package; an id of 0 means it was not found
        // and leaves -1.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Deprecated
    public static boolean isXiaomi() {
        // This is an exact, case-sensitive match on Build.MANUFACTURER, unlike the
        // case-insensitive check in isVivo.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        try {
            // Reads build.prop again on each call. The version name has its first V removed and is
            // parsed, so "V10" gives 10. A true result needs that value to be at least 8 and
            // isXiaomi to hold. A missing property gives false. A name that does not parse throws
            // NumberFormatException, which is caught and also gives false.
            final BuildProp prop = BuildProp.load();
            String miuiName = prop.getProperty("ro.miui.ui.version.name", null);
            if (miuiName != null) {
                int version = Integer.parseInt(miuiName.replaceFirst("V",""));
                return isXiaomi()&&version>=8;
            }
        } catch (final Throwable ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean isFlyme() {
        // Lowercases Build.DISPLAY and tests its prefix, so the match ignores case.
        return Build.DISPLAY.toLowerCase().startsWith("flyme");
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastNougatMr1(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1;
    }

    public static boolean isAtLeastQ(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @SuppressWarnings("unused")
    public static boolean isBeforeHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isLollipopVersion() {
        int sdkInt = Build.VERSION.SDK_INT;
        // True only on API 21 and 22, unlike isAtLeastLollipop, which includes every later level.
        return sdkInt == Build.VERSION_CODES.LOLLIPOP || sdkInt == Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastPie(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * MIUI keeps a toast's window; its view is removed and added again to show anew.
     */
    public static boolean shouldReaddToastView() {
        return isMiui();
    }

    /**
     * Canvas.clipPath works on hardware-accelerated canvases from API 18.
     */
    public static boolean isClipPathSupported() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static boolean supportsClipPath() {
        return isClipPathSupported();
    }

    public static boolean isOutlineClipSupported() {
        return isAtLeastLollipop();
    }

    public static boolean isVivo(){
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMarshmallowOrAbove() {
        return isAtLeastMarshmallow();
    }

    /**
     * Holds the properties of build.prop in the system root directory.
     */
    public static class BuildProp {

        private final Properties properties;

        /**
         * An IOException leaves properties empty, so getProperty then returns its default value.
         */
        private BuildProp() {
            properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fis);
            } catch (final IOException e) {
                //ignore
            } finally {

                IoUtils.close(fis);
            }
        }

        /**
         * Creates a fresh instance on each call, so the file is read again every time.
         */
        public static BuildProp load() throws IOException {
            return new BuildProp();
        }

        public String getProperty(String key, String defValue) {
            return properties.getProperty(key, defValue);
        }

    }
}
