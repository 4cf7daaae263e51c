/*
 * Concrete binding for layout_item_mine_live_center_entry that carries no variables. The
 * constructor maps the two tagged views, clears their tags, registers itself on the root and
 * requests one pass, and that pass only resets the dirty flag.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.TextView;

/** Binding of layout layout_item_mine_live_center_entry: its views carry the tags binding_1..binding_2. */
public class LabelDividerBindingImpl extends LabelDividerBinding {
    private long mDirtyFlags = -1;

    public LabelDividerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the root, 1 the view tagged binding_1 (divider) and 2 the view
        // tagged binding_2 (label).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private LabelDividerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.divider.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since the layout declares no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
