/*
 * Concrete binding for a pager layout whose root is a ScrollLinearLayout holding a LoopViewPager
 * and an IndicatorView. It maps the two children by id and keeps the root in a private field. It
 * has no variables or binding expressions, so executeBindings only clears the dirty flag set by
 * invalidateAll.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.live.demo.IdRes2;

public class LayoutDynamicPendantBinding extends IndicatorPagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray idToIndex;

    static {
        // Slot 0 is the root; the pager goes to slot 1 and the indicator to slot 2.
        idToIndex = new android.util.SparseIntArray();
        idToIndex.put(IdRes2.pager, 1);
        idToIndex.put(IdRes2.indicator, 2);
    }
    // views
    @NonNull
    private final com.netease.cloudmusic.live.demo.activity.ui.ScrollLinearLayout scrollLayout;

    public LayoutDynamicPendantBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, idToIndex));
    }
    private LayoutDynamicPendantBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the indicator before the pager, so slot 2 is passed first.
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.IndicatorView) bindings[2]
            , (androidx.viewpager2.widget.LoopViewPager) bindings[1]
            );
        this.scrollLayout = (com.netease.cloudmusic.live.demo.activity.ui.ScrollLinearLayout) bindings[0];
        this.scrollLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and requests a rebind, so the first pass runs even though nothing is
        // bound.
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
        // Accepts any id without storing anything and reports true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
