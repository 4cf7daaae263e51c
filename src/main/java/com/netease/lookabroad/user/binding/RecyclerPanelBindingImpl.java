/*
 * Binds a panel layout that has no data variables. mapBindings finds the root ConstraintLayout by
 * tag and the title, button and recycler by the ids in sparseIds, and the private constructor
 * casts them into the base fields. The only binding state is one dirty flag, which invalidateAll
 * sets and executeBindings clears, so a rebind changes no view.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;
import com.netease.lookabroad.user.ViewResourceIds;

public class RecyclerPanelBindingImpl extends RecyclerPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIds;
    /**
     * Kept here rather than in the base class, and read only to clear its tag during construction.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public RecyclerPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 title, 2 button, 3 recycler, matching the values in sparseIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sparseIds));
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Accepts any id and stores nothing.
        return true;
    }


    private RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, which is button (slot 2), recycler (slot
        // 3), title (slot 1), not slot order.
        super(bindingComponent, root, 0, (ImageButton) bindings[2], (NovaRecyclerView) bindings[3], (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);

        this.invalidateAll();
    }

    static {
        sparseIds = new SparseIntArray();
        sparseIds.put(ViewResourceIds.panelTitle, 1);
        sparseIds.put(ViewResourceIds.panelButton, 2);
        sparseIds.put(ViewResourceIds.panelRecycler, 3);
    }
}
