package com.netease.cloudmusic.module.base.adapter;

/**
 * An adapter that hands out the data item at a position (null where there is none).
 */
public interface ItemProvider<T> {
    T getItemAt(int position);
}
