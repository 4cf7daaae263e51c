/*
 * String resource ids for the pay module, held as literal values.
 */
package com.netease.lookabroad.payimpl;

public final class PayStringRes {
    public static final int stringOne = 2131887053;
    public static final int stringThree = 2131887055;
    public static final int stringTwo = 2131887063;
}
