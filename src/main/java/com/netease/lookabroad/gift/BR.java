package com.netease.lookabroad.gift;

/**
 * Binding variable ids of the gift module's bindings (0 is "all properties").
 */
public class BR {
    public static final int _all = 0;
    public static final int balanceManager = 1;
    public static final int batchInfo = 2;
    public static final int checked = 3;
    public static final int clickListener = 4;
    public static final int enabled = 5;
    public static final int gift = 6;
    public static final int listUiInfo = 7;
    public static final int packItem = 8;
    public static final int uiInfo = 9;
    public static final int viewModel = 10;
}
