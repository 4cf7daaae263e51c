/*
 * Public static, mutable strings for hosts and build settings; any code may reassign them, and
 * customHost and FORTEST stay null until assigned.
 */
package com.netease.cloudmusic.common;

public class AppConfig {
    public static String apiHost = "api.play.example";
    public static String customHost;
    public static String iplayHost = "play.example";
    public static String musicHost = "music.example";
    public static String prefix = "";
    public static String qaHost = "qa.game.example";
    public static String tenant = "vendor";
    public static String buildVersion = "";
    public static String FORTEST;
}
