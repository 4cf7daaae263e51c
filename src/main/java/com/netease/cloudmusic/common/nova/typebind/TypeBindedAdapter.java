package com.netease.cloudmusic.common.nova.typebind;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are chosen by the class of each item: each item class is bound to a
 * {@link TypeBinder}, whose index gives the view type.
 */
public abstract class TypeBindedAdapter<T> extends NovaRecyclerView.NovaAdapter<T, TypeBindedViewHolder> {

    private static final int TYPE_BASE = 100;

    private final List<Class<?>> types = new ArrayList<>();
    private final List<TypeBinder> binders = new ArrayList<>();

    /**
     * Items of clazz (or of a subclass with no binder of its own) are shown by binder's rows; a
     * later call for the same class replaces the binder.
     */
    public void bindType(Class<?> clazz, TypeBinder binder) {
        int index = types.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            types.add(clazz);
            binders.add(binder);
        }
    }

    @Override
    protected int getNormalItemViewType(int position) {
        T item = getItem(position);
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            int index = types.indexOf(c);
            if (index >= 0) {
                return TYPE_BASE + index;
            }
        }
        throw new IllegalStateException("no TypeBinder for " + item.getClass().getName());
    }

    @Override
    public TypeBindedViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType - TYPE_BASE).createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindNormalViewHolder(TypeBindedViewHolder holder, int position) {
        holder.bindItem(getItem(position), position, holder.getOldPosition());
    }
}
