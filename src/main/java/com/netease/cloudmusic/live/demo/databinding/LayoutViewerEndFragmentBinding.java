/*
 * Concrete binding for the viewer end screen: a CoordinatorLayout root with an app bar, a
 * collapsing toolbar holding two included layouts, and a recycler. The included bindings are
 * watched as local fields 0 and 1. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each handle this binding's own state and then forward to both. Its only
 * expression sets the toolbar's minimum height to dpToPx(98.0f) plus the status bar height when
 * flag 0x4 is set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.live.demo.LayoutIds;

public class LayoutViewerEndFragmentBinding extends ViewerEndBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray idToIndex;

    static {
        // Six slots: 0 coordinator, 1 toolbar, 2 and 3 the included header and toolbar layouts, 4
        // app bar, 5 recycler.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The includes live inside the view in slot 1, and their bindings land in slots 2 and 3 in
        // the same order as the layout names.
        includedLayouts.setIncludes(1, 
            new String[] {"kl_layout_viewer_end_header", "kl_layout_viewer_end_toolbar"},
            new int[] {2, 3},
            new int[] {LayoutIds.kl_layout_viewer_end_header,
                LayoutIds.kl_layout_viewer_end_toolbar});
        idToIndex = new android.util.SparseIntArray();
        idToIndex.put(IdRes2.appBar, 4);
        idToIndex.put(IdRes2.recycler, 5);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

    public LayoutViewerEndFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, idToIndex));
    }
    private LayoutViewerEndFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves ids 0 and 1 for the included bindings that
        // onFieldChange dispatches.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (EndPanelBinding) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (com.netease.cloudmusic.live.demo.end.ui.recycler.ViewerEndRecyclerView) bindings[5]
            , (ProfileGuideBinding) bindings[3]
            );
        // Registers the header as a contained binding of this one before invalidateAll below calls
        // into it.
        setContainedBinding(this.endHeader);
        this.toolbar.setTag(null);
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        setContainedBinding(this.endToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending child flags with 0x4 alone; the children are invalidated
                // directly on the next lines instead.
                mDirtyFlags = 0x4L;
        }
        endHeader.invalidateAll();
        endToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are asked only when this binding has nothing pending itself.
        if (endHeader.hasPendingBindings()) {
            return true;
        }
        if (endToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        endHeader.setLifecycleOwner(lifecycleOwner);
        endToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEndHeaderChanged((EndPanelBinding) object, fieldId);
            case 1 :
                return onEndToolbarChanged((ProfileGuideBinding) object, fieldId);
        }
        return false;
    }
    private boolean onEndHeaderChanged(EndPanelBinding object, int fieldId) {
        // Only a whole-binding change of the child is recorded; any other field id is ignored and
        // returns false.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEndToolbarChanged(ProfileGuideBinding object, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only invalidateAll sets 0x4, so the height is recomputed on a full invalidate and not on
        // child changes. Example: a header change leaves dirtyFlags at 0x1, 0x1 & 0x4 is 0, and
        // the toolbar is left alone.
        if ((dirtyFlags & 0x4L) != 0) {
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindMinHeight(this.toolbar, com.netease.cloudmusic.utils.ScreenUtils.dpToPx(98.0f)+com.netease.cloudmusic.utils.ViewHelper.getStatusBarHeight(this.toolbar));
        }
        // Runs even when no flag is set, so each child handles its own pending state.
        executeBindingsOn(endHeader);
        executeBindingsOn(endToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): endHeader
        flag 1 (0x2L): endToolbar
        flag 2 (0x4L): null
    flag mapping end*/
}
