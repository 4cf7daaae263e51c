package com.netease.cloudmusic.common.nova.autobind;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.common.list.ItemBinder;

/**
 * Row holder over a data-binding layout; render binds one item of type T and its click listener.
 * Java, as the list library is: its rows override render with the item nullable or not.
 */
public class TypeBindingViewHolder<T, B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    protected final B mBinding;

    public TypeBindingViewHolder(B binding) {
        super(binding.getRoot());
        mBinding = binding;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void render(T item, int position, ItemBinder<T> clickListener) {
    }
}
