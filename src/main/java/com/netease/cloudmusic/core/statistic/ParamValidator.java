/*
 * Argument checks for the statistics API. The check methods throw StatisticException only in
 * debuggable builds and do nothing in release builds. The require methods throw in every build.
 */
package com.netease.cloudmusic.core.statistic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.utils.AppUtils;

import java.io.File;

class ParamValidator {

    static void checkNotEmpty(JSONObject jsonObject) {
        if ((jsonObject == null || jsonObject.size() == 0) && AppUtils.isDebuggable()) {
            throw new StatisticException("Statistic parameters can not be empty");
        }
    }

    /**
     * Null or empty arguments throw in debug builds. An odd count also throws there: three
     * arguments give 3 % 2 = 1.
     */
    static void checkPairs(Object[] args) {
        if (args == null || args.length == 0) {
            if (AppUtils.isDebuggable()) {
                throw new StatisticException("Statistic parameters can not be empty");
            }
        } else if (args.length % 2 > 0 && AppUtils.isDebuggable()) {
            throw new StatisticException("Statistic parameters count must be even");
        }

    }

    static void checkMspm(String mspm) {
        // 没有定义mspm时抛异常。
        if (AppUtils.isDebuggable() && TextUtils.isEmpty(mspm)) {
            throw new StatisticException("mspm field must be defined");
        }
    }

    //检查是否给sysdebug埋了mspm
    static void checkSysdebugMspm(String id, JSONObject jsonObject) {
        // Applies only to the "sysdebug" id, which must carry an "mspm" key.
        if ("sysdebug".equals(id)) {
            boolean mspmOK = jsonObject != null && jsonObject.containsKey("mspm");
            if (AppUtils.isDebuggable() && !mspmOK) {
                throw new StatisticException("mspm field must be defined");
            }
        }
    }

    //检查是否给sysdebug埋了mspm
    static void checkSysdebugArgs(String id, Object[] args) {
        if ("sysdebug".equals(id)) {
            boolean mspmOK = false;
            if (args != null) {
                // Every element is scanned, so a value equal to "mspm" also satisfies the check,
                // not just a key.
                for (Object arg : args) {
                    if ("mspm".equals(arg)) {
                        mspmOK = true;
                        break;
                    }
                }
            }
            if (AppUtils.isDebuggable() && !mspmOK) {
                throw new StatisticException("mspm field must be defined");
            }
        }
    }


    static <T> T requireNonNull(T obj, Object message) {
        if (obj == null) {
            // String.valueOf turns a null message into the text "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    static <T extends CharSequence> T requireNotEmpty(T obj, Object message) {
        if (TextUtils.isEmpty(obj)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return obj;
    }

    static boolean isDirectory(String identifier) {
        // A null or empty path gives false without touching the file system.
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }
        File dir = new File(identifier);
        return dir.exists() && dir.isDirectory();
    }

    static boolean isFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        File file = new File(filename);
        return file.exists() && file.isFile();
    }
}
