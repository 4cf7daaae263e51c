package com.netease.lookabroad.payimpl;

/**
 * Compile-time constants: callers inline them, so changes need their recompilation.
 */
public class PayPropertyIds {
    public static final int spacingMedium = 30;
    public static final int spacingSmall = 55;
    public static final int spacingLarge = 67;
}
