/*
 * Exposes static native CDN calls backed by the necmMediaCommon library, which is loaded once when
 * the class initializes.
 */
package com.netease.cloudmusic.media.player;

public class NMCDNIPCache {
    static {
        try {
        	System.loadLibrary("necmMediaCommon");

        } catch (UnsatisfiedLinkError e) {
            // A load failure is only printed, so the class still initializes, but any native call
            // then throws UnsatisfiedLinkError.
            e.printStackTrace();
        }
    }

    // CDN AutoSwitch Interface
    public static native void setCDNType(String CDNType);
    public static native void startCDN(int error);
    public static native void uninitCDN();

    public static native void initCDNIpCache();
    public static native void addCDNIp(String cdnType, String ip);
    public static native int getCDNIpErrCount(int error);
}
