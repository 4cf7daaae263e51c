/*
 * RecyclerView adapter base that serves items from the subclass's list. It returns null for a null
 * list or a position outside 0 to size-1.
 */
package com.netease.cloudmusic.common.framework.list;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.debug.tracking.exposure.ItemProvider;

import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ItemProvider<T> {

    @Override
    public T getItem(int pos) {
        List<T> list = getList();
        // With a size of 3, positions -1 and 3 both give null.
        if (list == null || list.size() <= pos || pos < 0) {
            return null;
        }

        return getList().get(pos);
    }

    public abstract List<T> getList();
}
