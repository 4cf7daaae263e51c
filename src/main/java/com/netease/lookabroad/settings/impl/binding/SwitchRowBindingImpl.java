/*
 * Holds the views of a settings row (divider, title, subtitle, icon and action view) and binds no
 * data to them. The constructor finds the root and five tagged views through mapBindings, hands
 * the five to the parent, clears their tags and schedules a first pass. setVariable and
 * onFieldChange accept nothing, so every later pass only clears the dirty flags.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Binding of layout item_settings: its views carry the tags binding_1..binding_5. */
public class SwitchRowBindingImpl extends SwitchRowBinding {
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x1, the single
     * flag this binding uses.
     */
    private long mDirtyFlags = -1;

    public SwitchRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 sizes the array for the root at index 0 plus the five tagged views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private SwitchRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (View) bindings[4]
            , (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.divider1.setTag(null);
        this.actionView.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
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
