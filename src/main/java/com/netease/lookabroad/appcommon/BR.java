/*
 * Fixed integer ids 0 to 8 for the data-binding variables of the common layer's layouts;
 * BindingIds reads them.
 */
package com.netease.lookabroad.appcommon;

/** Variable ids of the common app layer's data-binding layouts. */
public class BR {
    /**
     * _all, with the value 0, is the data-binding id that notifies every property at once.
     */
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int content = 2;
    public static final int hintText = 3;
    public static final int info = 4;
    public static final int primaryText = 5;
    public static final int secondaryText = 6;
    public static final int subtitle = 7;
    public static final int text = 8;
}
