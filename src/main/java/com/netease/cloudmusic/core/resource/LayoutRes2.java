/*
 * Holds three layout resource ids as compile-time constants, annotated with @LayoutRes so lint
 * checks their use.
 */
package com.netease.cloudmusic.core.resource;

import androidx.annotation.LayoutRes;

public final class LayoutRes2 {

    /**
     * Value: 2131558430
    */
    @LayoutRes
    public static final int LAYOUT_FIRST = 2131558430;

    /**
     * Value: 2131558490
    */
    @LayoutRes
    public static final int LAYOUT_SECOND = 2131558490;

    /**
     * Value: 2131558570
    */
    @LayoutRes
    public static final int LAYOUT_THIRD = 2131558570;

}
