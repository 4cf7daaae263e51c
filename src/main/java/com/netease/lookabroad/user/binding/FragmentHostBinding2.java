/*
 * Binds a layout that has no data variables, made of a root ConstraintLayout and a
 * FragmentContainerView. Its only binding state is one dirty flag, which invalidateAll sets and
 * executeBindings clears. The public constructor has mapBindings find both views, and the private
 * one casts them into place and schedules the first bind.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.netease.lookabroad.user.ViewResourceIds;

public class FragmentHostBinding2 extends FragmentContainerBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIds;
    /**
     * Starts with every bit set; any nonzero value means a bind is pending, which is what
     * hasPendingBindings reports.
     */
    private long dirtyFlags = -1L;

    public FragmentHostBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 is the root, found by tag, and slot 1 is the view whose id sparseIds
        // maps to 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, sparseIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    private FragmentHostBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (FragmentContainerView)bindings[1]);
        // Clears the tag that mapping relied on, then tags the root with this binding.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sparseIds = new SparseIntArray();
        sparseIds.put(ViewResourceIds.fragmentContainer, 1);
    }
}
