package com.netease.cloudmusic.log.tracker;

/**
 * Process-wide mutable switches for tracker debug output and tracing, both off by default.
 */
public class TrackerFlags {
    public static boolean debugEnabled = false;
    public static boolean traceEnabled = false;
}
