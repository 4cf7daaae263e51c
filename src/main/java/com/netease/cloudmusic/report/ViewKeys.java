/*
 * Holds one view tag key, TAG_VIEW, as a literal int value.
 */
package com.netease.cloudmusic.report;

public final class ViewKeys {

  public static final int TAG_VIEW = 2131886565;
}
