/*
 * Prefixes an int with "sub:", so 7 gives "sub:7" and -1 gives "sub:-1".
 */
package com.netease.cloudmusic.report;

public class SubFormatter {
  public static String formatSub(int i) {
    return "sub:" + i;
  }
}
