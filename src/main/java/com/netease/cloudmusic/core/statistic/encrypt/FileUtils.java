package com.netease.cloudmusic.core.statistic.encrypt;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks of the log uploaders. A legacy log file is keyed by the user id it was written for:
 * the file name up to its first '_' or '.' (e.g. "12345_1.log" has key "12345").
 */
class FileUtils {
    static boolean isDirectory(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    static String getFileKey(File file) {
        String name = file.getName();
        int end = name.length();
        int underscore = name.indexOf('_');
        int dot = name.indexOf('.');
        if (underscore >= 0) end = underscore;
        if (dot >= 0 && dot < end) end = dot;
        return name.substring(0, end);
    }
}
