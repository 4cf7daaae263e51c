/*
 * Shared scratch state for layout work: a scroll state, a reusable RectF, a two-slot location
 * array, and two ObjectPools, each built with 20.
 */
package com.netease.cloudmusic.exposure.traverse;

import android.graphics.RectF;

import com.netease.cloudmusic.exposure.util.ObjectPool;

public class LayoutCache {
    public int scrollState = 0;

    public final RectF tempRectF = new RectF();
    public final int[] tempLocation = new int[2];

    public final ObjectPool<ItemLayoutInfo> rectPool = new ObjectPool<ItemLayoutInfo>(20) {
        @Override
        public ItemLayoutInfo create() {
            return new ItemLayoutInfo();
        }
    };

    /**
     * Each Double this pool creates starts as -1.
     */
    public final ObjectPool<Double> doublePool = new ObjectPool<Double>(20) {
        @Override
        public Double create() {
            return -1d;
        }
    };

}
