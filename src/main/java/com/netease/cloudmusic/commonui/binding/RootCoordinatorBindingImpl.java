/*
 * Connects the root coordinator layout to its binding with no bound data. The constructor maps
 * five views, and a rebind just clears the pending bits. It keeps the standard dirty-bit cycle, so
 * hasPendingBindings reports true between invalidateAll and the next executeBindings.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RootCoordinatorBindingImpl extends RootCoordinatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.coordinatorLayout, 1);
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.footerView, 2);
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.topLayout, 3);
        // Four views are found by id into slots 1 to 4; slot 0 is the root, exposed as hackLayout.
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.bottomLayout, 4);
    }

    public RootCoordinatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RootCoordinatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.netease.cloudmusic.ui.FitSystemWindowHackFrameLayout2) bindings[0]
            , (android.view.View) bindings[2]
            );
        // The root's tag is cleared once mapping has located it; setRootTag then stores this
        // binding on it so the binding can be looked up from the view.
        this.hackLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit this binding uses.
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
            // No variables are bound, so the value is ignored and true is returned for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
