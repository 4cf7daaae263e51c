/*
 * Holds five int constants: three fixed literal values and two set from string resource ids in
 * this package's R class.
 */
package com.netease.lookabroad.appcommon;

public final class StringIds {
  public static final int dialogStyle = 2131951865;

  public static final int secondStringId = 2131952182;

  public static final int thirdStringId = 2131952404;

    public static final int distanceToast = R.string.ac_income_toast;

    public static final int priceToast = R.string.ac_outcome_toast;
}
