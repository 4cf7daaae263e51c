/*
 * Base list adapter that keeps its items in an ArrayList; addItem ignores null and refreshes
 * attached views, and subclasses supply the row views themselves.
 */
package com.netease.cloudmusic.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class NeteaseMusicListAdapter<T> extends BaseAdapter{

    protected Context context;
    protected List<T> items = new ArrayList<T>();

    public NeteaseMusicListAdapter(Context context) {
        super();
        this.context = context;
    }


    public void addItem(T item) {
        if (item == null) {
            return;
        }
        items.add(item);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

}
