/*
 * Pairs a data-binding object, fixed at construction, with a parent ViewGroup that can be set or
 * replaced later.
 */
package com.netease.cloudmusic.structure.plugin;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public final class BindingHolder<BINDING extends ViewDataBinding> {
    private BINDING binding;
    /**
     * Null until setParent is called.
     */
    private ViewGroup parent;

    public BindingHolder(BINDING binding) {
        this.binding = binding;
    }

    public final BINDING getBinding() {
        return binding;
    }

    public final ViewGroup getParent() {
        return parent;
    }

    public final void setParent(ViewGroup parent) {
        this.parent = parent;
    }
}
