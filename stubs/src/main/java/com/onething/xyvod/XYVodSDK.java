// Stand-in for the Thunder (onething) XYVod P2P CDN SDK, a native engine that cannot be had.
// The engine is absent, so init reports failure and URLs are left as they are.
package com.onething.xyvod;

public final class XYVodSDK {
    private XYVodSDK() {
    }

    /** Init: -1 means the engine could not start. */
    public static int a() {
        return -1;
    }

    /** Network changed notice. */
    public static void b() {
    }

    /** Maps a CDN url to the local P2P proxy url; without the engine the url stays. */
    public static String c(String url, int mode) {
        return url;
    }

    public static void setLogEnable(int enable) {
    }
}
