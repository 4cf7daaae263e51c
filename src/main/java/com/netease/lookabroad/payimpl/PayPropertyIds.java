/*
 * Integer ids grouped under one class: item, selected and viewModel take 1 to 3, and the spacing
 * names take larger values.
 */
package com.netease.lookabroad.payimpl;

public class PayPropertyIds {
    public static final int spacingMedium = 30;
    public static final int spacingSmall = 55;
    public static final int spacingLarge = 67;
    public static final int item = 1;
    public static final int selected = 2;
    public static final int viewModel = 3;
}
