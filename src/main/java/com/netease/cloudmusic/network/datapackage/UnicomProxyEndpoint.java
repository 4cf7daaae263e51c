/*
 * The 5G unicom proxy endpoint, overwritten by parseProxyConfig when a stored 5G setting decrypts
 * to host:port.
 */
package com.netease.cloudmusic.network.datapackage;

public final class UnicomProxyEndpoint {

  public static String unicomProxyHost = "n89.xaproxy.10155.com";
  public static int unicomProxyPort = 8089;
}
