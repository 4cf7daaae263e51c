/*
 * Fills PanelBinding from the view tree. mapBindings collects five slots: slot 0 is the root, and
 * slots 1 to 4 are the close icon, title, content and button. The private constructor casts these
 * into the parent's fields before clearing tags and requesting a rebind, and nothing is bound
 * during the pass.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.widget.ImageView;
import android.widget.TextView;

/** Binding of layout dialog_simple_button: its views carry the tags binding_1..binding_4. */
public class PanelBindingImpl extends PanelBinding {
    private long mDirtyFlags = -1;

    public PanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegation lets the mapped array exist before super() needs the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private PanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        // Clearing the binding tags leaves each view's tag free after mapping.
        this.close.setTag(null);
        this.title.setTag(null);
        this.content.setTag(null);
        this.button.setTag(null);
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
        // No variable ids exist, so the result is false for all of them.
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
