/*
 * Mutable static path strings, all null until some code assigns them at runtime.
 */
package com.netease.cloudmusic.common;

public class AppPaths {
    public static String audioCacheDir;
    public static String imageCacheDir;
    public static String videoCacheDir;
    public static String resourceUpdateDir;
    public static String vodCacheDir;
    public static String domainConfig;
}
