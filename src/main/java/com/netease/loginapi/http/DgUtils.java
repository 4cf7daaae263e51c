package com.netease.loginapi.http;

/**
 * 备用(BGP)主机: 主域名解析失败时 HttpRetryHelper 换用的主机; 本SDK未配置任何备用主机
 */
public class DgUtils {
    public static String getBgpHost(String host) {
        return null;
    }

    /** 换用备用主机后是否需带上原域名的 host 头部 */
    public static boolean needHostHeader(String host) {
        return false;
    }
}
