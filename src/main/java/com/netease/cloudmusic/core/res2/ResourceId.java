package com.netease.cloudmusic.core.res2;

/**
 * Holds a single generated resource id as a compile-time constant, so it is inlined at each use.
 */
public final class ResourceId {
    // Android resource id
    public static final int resId = 2131887030;
}
