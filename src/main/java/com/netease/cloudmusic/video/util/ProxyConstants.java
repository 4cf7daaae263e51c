package com.netease.cloudmusic.video.util;

/**
 * Holds the key name ADD_CACHE_PARAM in a mutable static field.
 */
public class ProxyConstants {


    public static String addCacheParamKey = "ADD_CACHE_PARAM";
}
