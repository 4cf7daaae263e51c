package com.netease.lookabroad.user;

/**
 * Resource ID holder
 */

public final class DimenResourceIds {
    /**
     * This is an inlined constant that must match the resource table.
     */
    public static final int dimenIdA = 2131951868;
}
