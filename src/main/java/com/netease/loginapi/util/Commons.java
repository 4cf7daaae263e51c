package com.netease.loginapi.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.util.json.SJson;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Common tools
 * <p/>
 * <ul>
 * <li>{@link #safeURLEncode(String)}
 * <li>{@link #delHiddenStr(String)}
 * <li>{@link #verifyEmail(String)}
 * <li>{@link #vertifyMobileNumber(String)}
 * <li>{@link #getHostIP(String)}
 * <li>{@link #getHostIP(String, long)}
 * <li>{@link #parseURLQueryParam(String)}
 * <li>{@link #findURLQueryParam(String, String)}
 * <li>{@link #fromUrlQuery(String, Class)}
 * <li>{@link #indexInArray(Object[], Object)}
 * <li>{@link #inArray(int, int[])}
 * <li>{@link #inArray(Object, Object[])}
 * <li>{@link #notNull(Object...)}
 * <li>{@link #notEmpty(Object...)}
 * <li>{@link #containEmpty(Object[])}
 * <li>{@link #classInstanceOf(Class, Class)}
 * <li>{@link #asBool(String, boolean)}
 * <li>{@link #asInt(String, int)}
 * <li>{@link #asLong(String, long)}
 * <li>{@link #asFloat(String, float)}
 * <li>{@link #asDouble(String, double)}
 * <li>{@link #errorMessageMap(Context, int...)}
 * <li>{@link #stringNotNull(String)}
 * <li>{@link #isCollectionEmpty(Collection)}
 * <li>{@link #isMapEmpty(Map)}
 * </ul>
 */

public class Commons implements MethodReserved {

    /**
     * Null goes in and null comes out; an encoding failure gives "".
     */
    public static String safeURLEncode(String param) {
        if (param == null) {
            return null;
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 删除HTML中的换行等
     */
    public static String delHiddenStr(String html_code) {
        // Because "\\s*" matches all whitespace, every space is removed too, not only line breaks.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(html_code);
        html_code = m.replaceAll("");
        return html_code;
    }

    /**
     * 验证邮箱地址
     */
    public static boolean verifyEmail(String email) {
        if (email == null) {
            return false;
        }
        // The domain part needs at least one literal dot; each of its labels may hold letters,
        // digits and hyphens.
        String regex = "([0-9a-zA-Z_.-])+@([0-9a-zA-Z-])+(\\.[0-9a-zA-Z-]+)+";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(email).matches();
    }

    /**
     * 验证手机号码
     */
    public static boolean vertifyMobileNumber(String number) {
        // Only checks that the number is not empty; the format is not checked.
        return !TextUtils.isEmpty(number);
    }

    /**
     * get host ip
     */
    public static String getHostIP(final String host) {
        return getHostIP(host, 0);
    }

    /**
     * get host IP address
     *
     * @param timeout timeout period in millisecond
     */
    public static String getHostIP(final String host, long timeout) {
        if (TextUtils.isEmpty(host)) {
            // An empty host returns this marker text rather than null; a failed lookup returns
            // null.
            return "host INVALID";
        }

        try {
            // A timeout of 0 or less does a blocking lookup on the calling thread.
            if (timeout <= 0) {
                return InetAddress.getByName(host).getHostAddress();
            } else {
                Future<String> task = BackgroundTask.THREAD_POOL_EXECUTOR.submit(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return InetAddress.getByName(host).getHostAddress();
                    }
                });
                // A lookup that times out gives null, but the task is not cancelled and keeps
                // running on the pool.
                return task.get(timeout, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Split an url query to HashMap
     *
     * @return A HashMap,all params' name in url query are used as keys
     */
    public static Map<String, String> parseURLQueryParam(String url) {

        // The argument is a bare query string such as "u=a&p=b", not a full URL.
        if (!Commons.notEmpty(url)) {
            return new HashMap<String, String>();
        }
        String[] entryArray = url.split("&");
        Map<String, String> result = new HashMap<String, String>(entryArray.length);
        for (String item : entryArray) {
            // Items with more than one "=" (for example "a=b=c") are dropped; a missing value
            // becomes "". For duplicate keys the last one wins.
            String[] entry = item.split("=");
            if (entry.length == 2) {
                result.put(entry[0], entry[1]);
            } else if (entry.length == 1) {
                result.put(entry[0], "");
            }
        }
        return result;
    }

    /**
     * determine whether a class can be casted into another
     */

    public static boolean classInstanceOf(Class<?> childClass, Class<?> parentClass) {
        if (notNull(childClass, parentClass)) {
            return parentClass.isAssignableFrom(childClass);
        }
        return false;
    }

    /**
     * @return return true if any element is null or an empty string, or else return false
     * @see #notEmpty(Object...)
     */

    public static boolean containEmpty(Object... targets) {
        return !notEmpty(targets);
    }

    /**
     * examine whether every target is neither null nor an empty string
     *
     * @return return false if any element is null or an empty string, or else return true
     */

    public static boolean notEmpty(Object... targets) {
        // Only a null or a String is seen as empty; other objects pass even if they are empty
        // collections. With no arguments the result is true.
        for (Object item : targets) {
            if (item == null) {
                return false;
            }
            if (item instanceof String) {
                if (TextUtils.isEmpty((String) item)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns an empty string instead of null.
     */

    public static String stringNotNull(String target) {
        return target == null ? "" : target;
    }

    /**
     * Return true if no element of {@code targets} is null
     */

    public static boolean notNull(Object... targets) {
        for (Object item : targets) {
            if (item == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * if the Map is null or is empty return true
     */

    public static boolean isMapEmpty(Map map) {
        if (map == null || map.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * if the Collection is null or is empty return true
     */

    public static boolean isCollectionEmpty(Collection target) {
        if (target == null || target.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * convert {@link String} to {@code double}
     */

    public static double asDouble(String doubles, double def) {
        try {
            return Double.valueOf(doubles);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * convert {@link String} to {@code long}
     */

    public static long asLong(String longs, long def) {
        try {
            return Long.valueOf(longs);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * convert a {@link String} to float
     */

    public static float asFloat(String floats, float def) {
        try {
            return Float.valueOf(floats);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * convert String to Int
     */

    public static int asInt(String ints, int def) {
        try {
            return Integer.valueOf(ints);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * convert {@link String} to Boolean
     */

    public static boolean asBool(String param, boolean resultDef) {
        try {
            // Only "true" and "false" in any letter case are converted; everything else gives the
            // default.
            if (!TextUtils.isEmpty(param) && ("true".equalsIgnoreCase(param) || "false".equalsIgnoreCase(param))) {
                return Boolean.valueOf(param);
            } else {
                return resultDef;
            }
        } catch (Exception e) {
            return resultDef;
        }
    }

    /**
     * 获取错误码-信息对，每一条的格式为{code}-{message}
     * 其中code不能小于0
     */

    public static SparseArray<String> errorMessageMap(Context ctx, int... resIds) {
        SparseArray<String> result = new SparseArray<String>();

        if (resIds != null) {

            for (int id : resIds) {

                String[] entries = ctx.getResources().getStringArray(id);

                if (entries != null) {

                    for (String item : entries) {

                        // Messages that contain "-" produce more than two parts and throw, so a
                        // message cannot hold a hyphen.
                        String[] codeAndMsg = item.split("-");

                        if (codeAndMsg.length != 2) {
                            throw new RuntimeException("The format of error code&message array's item must be "
                                    + "{code}-{message}");
                        } else {

                            Integer code;

                            try {
                                code = Integer.valueOf(codeAndMsg[0].trim());
                            } catch (Exception e) {
                                throw new NumberFormatException("Can not convert code " + codeAndMsg[0] + " into "
                                        + "integer");
                            }

                            // A code listed again, in the same array or a later one, replaces the
                            // earlier message.
                            result.put(code, codeAndMsg[1]);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Parse url query and map it onto an instance of {@code clz} through JSON
     */

    public static <T> T fromUrlQuery(String query, Class<T> clz) {
        Map<String, String> params = parseURLQueryParam(query);
        if (params != null) {
            String json = SJson.toJson(params);
            if (!TextUtils.isEmpty(json)) {
                return SJson.fromJson(json, clz);
            }
        }
        return null;
    }

    public static boolean inArray(int key, int[] array) {
        if (array == null) {
            return false;
        }
        for (int index : array) {
            if (index == key) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean inArray(T key, T[] array) {
        if (array == null || key == null) {
            return false;
        }
        for (T index : array) {
            if (key.equals(index)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null array or null key throws; the result is -1 when the key is not found.
     */
    public static <T> int indexInArray(T[] array, T key) {
        int index = 0;
        for (T item : array) {
            if (key.equals(item)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static Object jsonValue(JSONObject json, String key) {
        try {
            return json.get(key);
        } catch (Exception e) {
            // A missing key or any error gives "" rather than null.
            return "";
        }
    }

    public static String findURLQueryParam(String url, String key) {
        if (!notEmpty(url, key)) {
            return null;
        }
        Map<String, String> map = parseURLQueryParam(url);
        String result = map.get(key);
        return result;
    }
}
