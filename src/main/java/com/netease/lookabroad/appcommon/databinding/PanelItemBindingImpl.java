/*
 * Concrete binding of the dialog panel layout. The public constructor collects the layout's tagged
 * views into an eight-slot array, with slot 0 the root and slots 1 to 7 the panel views, and hands
 * them to the parent in that order. The layout binds no variables, so the dirty-flag cycle only
 * records that a first pass is pending, and executeBindings clears that flag without touching any
 * view.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Binding of layout dialog_real_simple: its views carry the tags binding_1..binding_7. */
public class PanelItemBindingImpl extends PanelItemBinding {
    /**
     * Starts at -1, all bits set, so the binding counts as pending even before invalidateAll runs.
     * A value of 0 means nothing is left to bind.
     */
    private long mDirtyFlags = -1;

    public PanelItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots, and the private constructor reads indices 0 to 7, so the
        // count must cover index 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }

    private PanelItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (View) bindings[4]
            , (TextView) bindings[5]
            , (View) bindings[6]
            , (TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        // The layout's binding tags are no longer needed once the views are captured, so each one
        // is cleared.
        this.close.setTag(null);
        this.title.setTag(null);
        this.content.setTag(null);
        this.bottomLine.setTag(null);
        this.positive.setTag(null);
        this.verticalLine.setTag(null);
        this.negative.setTag(null);
        setRootTag(root);
        // Marks the first pass pending and schedules it, even though that pass sets nothing.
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
        // No variable of any id is accepted, so callers always get false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags, because with no variables or observed fields there is nothing
            // to write to the views.
            mDirtyFlags = 0;
        }
    }
}
