/*
 * Binds a pager layout inside a ConstraintLayout root, filling the four public view fields of
 * AbstractIndicatorPagerBinding and nothing else. The public constructor has mapBindings collect
 * five views into an array. The private one casts them, passes them up and requests a first pass.
 * executeBindings only clears the dirty flag, because the layout declares no variables or
 * expressions.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IndicatorPagerBinding extends AbstractIndicatorPagerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers fix where each view lands in the bindings array; slot 0 is kept for
        // the root, which has no entry here.
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.spacer, 1);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.linearLayout, 2);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.viewPager, 3);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.indicatorView, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // dirty flag
    private long mDirtyFlags = -1L;

    public IndicatorPagerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IndicatorPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go up in the base constructor's parameter order (indicatorView, linearLayout,
        // viewPager, spacer), not in slot order, so the indices 4, 2, 3, 1 must stay paired with
        // their casts.
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.loop.IndicatorView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.netease.lookabroad.appcommon.ui.loop.LoopViewPager) bindings[3]
            , (android.widget.Space) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so any id is reported as set and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
