/*
 * Writes a LanguageItem's display name into nameView and shows checkView only for the current
 * language. setItem stores the item, sets the single dirty bit, announces the change and requests
 * a rebind; executeBindings clears the bit and rewrites both views from whatever item is set. With
 * no observed fields, edits inside a LanguageItem reach the views only when setItem or
 * invalidateAll runs again.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.widget.ImageView;
import android.widget.TextView;

/** Binding of layout item_language: its views carry the tags binding_1..binding_2. */
public class SecurityItemBindingImpl extends SecurityItemBinding {
    private long mDirtyFlags = -1;

    public SecurityItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private SecurityItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        this.checkView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable com.netease.lookabroad.settings.impl.LanguageItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Besides rebinding, tells property listeners that item changed.
        notifyPropertyChanged(com.netease.lookabroad.settings.impl.BR.item);
        super.requestRebind();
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
        // A value that is not a LanguageItem makes the cast in this call throw.
        if (com.netease.lookabroad.settings.impl.BR.item == variableId) {
            setItem((com.netease.lookabroad.settings.impl.LanguageItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bit is cleared without being read: each pass rewrites both views.
            mDirtyFlags = 0;
        }
        // With a null item the views keep their last text and visibility.
        if (item != null) {
            nameView.setText(item.getDisplayName());
            checkView.setVisibility(item.isCurrentLanguage() ? View.VISIBLE : View.GONE);
        }
    }
}
