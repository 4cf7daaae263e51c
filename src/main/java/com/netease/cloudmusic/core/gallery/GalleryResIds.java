/*
 * Four public int literals; as compile-time constants they are inlined into any code that reads
 * them.
 */
package com.netease.cloudmusic.core.gallery;

/**
 * 组件提供的资源id
 */
public final class GalleryResIds {
    public static final int first = 2131558443;
    public static final int second = 2131558816;

    public static final int third = 2131558817;

    public static final int fourth = 2131558818;
}
