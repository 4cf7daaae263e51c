/*
 * Callback that fills a data-binding layout of type B from one item of type T.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter;

import androidx.databinding.ViewDataBinding;

public interface ItemBinder<B extends ViewDataBinding, T> {
    void bind(B binding, T item);
}
