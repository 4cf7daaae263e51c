/*
 * Holds static unicom proxy settings: an address that applyUnicomAuth may replace, a default
 * HTTP/TCP endpoint, and parallel host and port arrays where index i of each array describes one
 * proxy. parseProxyConfig overwrites the defaults with entry 0 and swaps in all new arrays
 * together.
 */
package com.netease.cloudmusic.network.datapackage;

import com.netease.cloudmusic.utils.AesUtils;

public final class UnicomProxyConfig {

  public static String unicomAddress = new String(AesUtils.decrypt(AesUtils.hexToBytes("8A4563EB9A5AF60F1A63FC6716DB651D99DFF783B17837F8D28136F4D80CD9AAA25862A4E6739CDEE8508A3E9F6462F5"), "bc37ad5a37fdef1a"));

  public static final class UnicomDefaults {
    public static String httpHost = "121.29.7.4";
    public static int httpPort = 8080;

    public static String tcpHost = "121.29.7.4";
    public static int tcpPort = 8143;
  }

  public static final class UnicomProxyList {
    public static String[] httpHosts = new String[]{"121.29.7.4", "153.35.121.9"};
    /**
     * These ports copy UnicomDefaults at the moment this class initializes.
     */
    public static int[] httpPorts = new int[]{UnicomDefaults.httpPort, UnicomDefaults.httpPort};
    public static String[] tcpHosts = new String[]{"121.29.7.4", "153.35.121.9"};
    public static int[] tcpPorts = new int[]{UnicomDefaults.tcpPort, UnicomDefaults.tcpPort};
    public static int[] extraPorts = new int[]{0, 0};
  }
}
