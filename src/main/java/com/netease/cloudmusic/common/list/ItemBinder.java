package com.netease.cloudmusic.common.list;

import android.view.View;

/**
 * Binds data to the item View.
 * <p>
 * 将数据绑定到项目 {@link android.view.View}
 **/
public interface ItemBinder<T> {

    /**
     * 将data绑定到itemView
     */
    void bindItem(View itemView, int position, T item);
}
