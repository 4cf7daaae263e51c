/*
 * Four public int literals; as compile-time constants their values are copied into readers, so
 * readers need recompiling after a change.
 */
package com.netease.cloudmusic.core.res;

/**
 * 组件提供的资源id
 */
public final class CoreResIds {
    public static final int idFirst = 2131886991;
    public static final int idSecond = 2131886992;

    public static final int idThird = 2131887370;

    public static final int idFourth = 2131887371;
}
