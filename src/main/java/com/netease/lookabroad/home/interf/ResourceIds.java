/*
 * Two fixed drawable resource ids, held as int constants.
 */
package com.netease.lookabroad.home.interf;

public final class ResourceIds {

    public static final int drawableIcon = 2131231115;

    public static final int drawablePlaceholder = 2131231164;
}
