/*
 * Holds five int constants for use elsewhere: four fixed literal values and one set from an
 * animation resource id in R.
 */
package com.netease.lookabroad.appcommon;

public final class AttrIds {
  public static final int firstAttrId = 2130771982;

  public static final int secondAttrId = 2130771983;

  public static final int thirdAttrId = 2130771984;

  public static final int fourthAttrId = 2130771986;

    public static final int anim_dialog_out = R.anim.ac_dialog_out;
}
