/*
 * Holds two int ids: one literal, and one font resource id from the parent package's R.
 */
package com.netease.lookabroad.appcommon;

public final class ViewIds {
  public static final int viewId = 2131296256;
  public static final int appFont = com.netease.lookabroad.R.font.app_font;
}
