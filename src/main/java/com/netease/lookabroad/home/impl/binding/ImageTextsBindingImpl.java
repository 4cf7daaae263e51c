/*
 * Concrete binding for layout_item_mine_entry, with no variables and no expressions. The
 * constructor maps the four tagged views into the base fields and schedules a pass, and every
 * later pass only clears the dirty flag. The views keep whatever the caller sets on them, since
 * executeBindings never writes to them.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Binding of layout layout_item_mine_entry: its views carry the tags binding_1..binding_4. */
public class ImageTextsBindingImpl extends ImageTextsBinding {
    private long mDirtyFlags = -1;

    public ImageTextsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 covers the root at index 0 plus binding_1 through binding_4 at indexes 1 to
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ImageTextsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order decides which field gets which view: index 1 becomes title, 2 alertIcon, 3
        // iconRedCount and 4 iconReddot, so the casts must follow the tag numbers.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (View) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.title.setTag(null);
        this.alertIcon.setTag(null);
        this.iconRedCount.setTag(null);
        this.iconReddot.setTag(null);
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
