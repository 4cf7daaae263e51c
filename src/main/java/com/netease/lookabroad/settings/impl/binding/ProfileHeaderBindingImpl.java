/*
 * Binds the profile header layout. The constructor maps a six-slot view array into the base
 * fields, clears the binding tags and invalidates. A single dirty bit, 0x1, marks that everything
 * must be applied. executeBindings takes and clears it, then styles the hint text. With no
 * bindable variables, the only way to schedule work is invalidateAll.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.settings.impl.Id;

public class ProfileHeaderBindingImpl extends ProfileHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Divider, label and value views are located by id into slots 2 to 5. The container (slot
        // 0) and hint text (slot 1) are located by tag, and the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(Id.topDivider, 2);
        sViewsWithIds.put(Id.labelText, 3);
        sViewsWithIds.put(Id.valueText, 4);
        sViewsWithIds.put(Id.bottomDivider, 5);
    }

    private long mDirtyFlags = -1L;

    public ProfileHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the length of the bindings array, covering slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ProfileHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (View) bindings[5]
                , (AppCompatTextView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[1]
        );
        this.container.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // Schedules the one pass that applies the hint text styling.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses, and it means a full invalidation.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and cleared together under the lock, so an invalidateAll during the pass is
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs once after each invalidateAll: the hint text gets fake bold and the font style.
        if ((dirtyFlags & 0x1L) != 0) {
            BindingAdapters.setFakeBoldText(this.hintText, true);
            BindingAdapters.setNeedFontStyle(this.hintText, true);
        }
    }
}
