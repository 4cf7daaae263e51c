/*
 * Wraps Android SharedPreferences with typed get, put and remove helpers over two kinds of files:
 * the default file "NAPM-SDK", and per-tag files named by the tag followed by that suffix. Public
 * methods map a tag to a file name and delegate to private "2" helpers. Every helper goes through
 * getSharedPreferences, which opens files with MODE_MULTI_PROCESS and keeps them in a static
 * name-to-instance cache. Overloads without a Context use the agent's context from MamAgent.get().
 * An empty or null tag yields no file, so its reads return the default and its writes are silently
 * dropped.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

import java.util.HashMap;
import java.util.Map;

public class PreferenceUtil {
    /**
     * Keyed by full file name. Entries are only ever added, never removed, so each file is opened
     * once per process while caching stays on.
     */
    private static Map<String, SharedPreferences> sharedPreferencesCache = new HashMap<>();
    /**
     * When false, lookups skip the cache, but newly opened instances are still stored. Turning
     * caching back on therefore reuses the most recently opened instance.
     */
    private static boolean cacheEnabled = true;
    /**
     * The methods below use the literal "NAPM-SDK" rather than this constant, so a rename has to
     * change both.
     */
    private static final String SDK_PREF_NAME = "NAPM-SDK";

    public static void putString(String tag, String key, String value) {
        putString2(suffixedPrefName(tag), key, value);
    }

    public static SharedPreferences getDefaultPreferences() {
        return getSharedPreferences("NAPM-SDK", true);
    }

    public static SharedPreferences getPreferences(String tag) {
        return getSharedPreferences(suffixedPrefName(tag), true);
    }

    public static void removeDefaultKey(String key) {
        removeKey("NAPM-SDK", key);
    }

    /**
     * For example, tag "crash" becomes "crashNAPM-SDK". A null or empty tag becomes null, which
     * getSharedPreferences treats as "no file".
     */
    private static String suffixedPrefName(String tag) {
        return TextUtils.isEmpty(tag) ? null : tag + "NAPM-SDK";
    }

    public static String getString(String tag, String key, String defValue) {
        return getString2(suffixedPrefName(tag), key, defValue);
    }

    public static int getDefaultInt(String key, int defValue) {
        return getInt2("NAPM-SDK", key, defValue);
    }

    public static void putDefaultInt(String key, int value) {
        putInt2("NAPM-SDK", key, value);
    }

    public static void remove(String tag, String key) {
        removeKey(suffixedPrefName(tag), key);
    }

    public static String getDefaultString(String key, String defValue) {
        return getString2("NAPM-SDK", key, defValue);
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public static void putDefaultString(String key, String value) {
        putString2("NAPM-SDK", key, value);
    }

    /**
     * commit() writes synchronously before returning. When the file name is empty, nothing is
     * removed.
     */
    private static void removeKey(String prefName, String key) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        if (preferences != null) {
            Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Opens the same default file but through the caller's context instead of the agent's. Because
     * the cache is shared, whichever context opened the file first supplies the instance both
     * paths then use.
     */
    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context,"NAPM-SDK", true);
    }

    /**
     * All private getters follow this pattern: a null preferences object, meaning an empty file
     * name, yields defValue instead of a lookup.
     */
    private static boolean getBoolean2(String prefName, String key, boolean defValue) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        return preferences != null ? preferences.getBoolean(key, defValue) : defValue;
    }

    /**
     * All private setters follow this pattern: skip when no file resolves, otherwise edit one key
     * and commit synchronously.
     */
    private static void putBoolean2(String prefName, String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        if (preferences != null) {
            Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Same as the tag-based putString, but opens the file through the given context rather than
     * the agent's.
     */
    public static void putString(Context context, String tag, String key, String value) {
        putString2(context, suffixedPrefName(tag), key, value);
    }

    public static String getString(Context context, String tag, String key, String defValue) {
        return getString2(context, suffixedPrefName(tag), key, defValue);
    }

    private static float getFloat2(String prefName, String key, float defValue) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        return preferences != null ? preferences.getFloat(key, defValue) : defValue;
    }

    /**
     * value is a boxed Long, so passing null throws NullPointerException at longValue().
     */
    public static void putLong(String tag, String key, Long value) {
        putLong2(suffixedPrefName(tag), key, value.longValue());
    }

    public static int getInt(String tag, String key, int defValue) {
        return getInt2(suffixedPrefName(tag), key, defValue);
    }

    private static int getInt2(String prefName, String key, int defValue) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        return preferences != null ? preferences.getInt(key, defValue) : defValue;
    }

    private static void putFloat2(String prefName, String key, float value) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        if (preferences != null) {
            Editor editor = preferences.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public static long getLong(String tag, String key, long defValue) {
        return getLong2(suffixedPrefName(tag), key, defValue);
    }

    public static boolean getBoolean(String tag, String key, boolean defValue) {
        return getBoolean2(suffixedPrefName(tag), key, defValue);
    }

    private static void putLong2(String prefName, String key, long value) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        if (preferences != null) {
            Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void putInt(String tag, String key, int value) {
        putInt2(suffixedPrefName(tag), key, value);
    }

    public static float getFloat(String tag, String key, float defValue) {
        return getFloat2(suffixedPrefName(tag), key, defValue);
    }

    private static void putInt2(String prefName, String key, int value) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        if (preferences != null) {
            Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void putBoolean(String tag, String key, boolean value) {
        putBoolean2(suffixedPrefName(tag), key, value);
    }

    public static void putDefaultLong(String key, long value) {
        putLong2("NAPM-SDK", key, value);
    }

    public static void putDefaultFloat(String key, float value) {
        putFloat2("NAPM-SDK", key, value);
    }

    private static String getString2(String prefName, String key, String defValue) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        return preferences != null ? preferences.getString(key, defValue) : defValue;
    }

    public static void putFloat(String tag, String key, float value) {
        putFloat2(suffixedPrefName(tag), key, value);
    }

    public static void putDefaultBoolean(String key, boolean value) {
        putBoolean2("NAPM-SDK", key, value);
    }

    private static long getLong2(String prefName, String key, long defValue) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        return preferences != null ? preferences.getLong(key, defValue) : defValue;
    }

    private static String getString2(Context context, String prefName, String key, String defValue) {
        SharedPreferences preferences = getSharedPreferences(context, prefName, true);
        return preferences != null ? preferences.getString(key, defValue) : defValue;
    }

    private static void putString2(String prefName, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(prefName, true);
        if (preferences != null) {
            Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getDefaultString(Context context, String key, String defValue) {
        return getString2(context, "NAPM-SDK", key, defValue);
    }

    public static long getDefaultLong(String key, long defValue) {
        return getLong2("NAPM-SDK", key, defValue);
    }

    /**
     * Calls MamAgent.get() without a null check, so every overload without a Context needs the
     * agent to exist and hold a context.
     */
    private static SharedPreferences getSharedPreferences(String prefName, boolean create) {
        return getSharedPreferences(MamAgent.get().getAgentContext(), prefName, create);
    }

    public static float getDefaultFloat(String key, float defValue) {
        return getFloat2("NAPM-SDK", key, defValue);
    }

    public static boolean getDefaultBoolean(String key, boolean defValue) {
        return getBoolean2("NAPM-SDK", key, defValue);
    }

    private static void putString2(Context context, String prefName, String key, String value) {
        SharedPreferences preferences = getSharedPreferences(context, prefName, true);
        if (preferences != null) {
            Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * An empty name returns null before any cache access. Every call site in this file passes
     * create as true, so a cache miss always opens the file.
     */
    private static SharedPreferences getSharedPreferences(Context context, String prefName, boolean create) {
        if (TextUtils.isEmpty(prefName)) {
            return null;
        } else {
            SharedPreferences preferences = null;
            if (cacheEnabled) {
                preferences = sharedPreferencesCache.get(prefName);
            }

            if (preferences == null && create) {
                // MODE_MULTI_PROCESS makes Android reload the file when another process has
                // written it.
                preferences = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);

                // The instance is stored even when caching is disabled.
                sharedPreferencesCache.put(prefName, preferences);
            }

            return preferences;
        }
    }
}
