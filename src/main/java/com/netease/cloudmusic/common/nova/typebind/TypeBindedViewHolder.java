package com.netease.cloudmusic.common.nova.typebind;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;

/**
 * Row of a {@link TypeBindedAdapter}: binds one item of the class its {@link TypeBinder} was
 * registered for.
 */
public abstract class TypeBindedViewHolder<T> extends NovaRecyclerView.NovaViewHolder {

    public TypeBindedViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * extra is the row's previous adapter position (RecyclerView.NO_POSITION on a first bind).
     */
    public abstract void bindItem(T item, int position, int extra);
}
