package com.netease.cloudmusic.common;

/**
 * Signature values kept in static fields; they stay null until assigned.
 */
public class SignatureConfig {
    public static String signatureMd5;
    public static String prefixedSignature;
    public static String secretKey;
}
