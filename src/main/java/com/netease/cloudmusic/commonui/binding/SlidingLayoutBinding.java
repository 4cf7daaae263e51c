/*
 * Binds the sliding container layout with no variables. The root content layout lands at slot 0,
 * the sliding layout at slot 1 and the icon at slot 2, and the private constructor hands them to
 * the base class in icon, content, sliding order. The lone dirty bit marks a pending pass that
 * executeBindings clears without touching any view.
 */
package com.netease.cloudmusic.commonui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.bottom.StableSlidingLayout;
import com.netease.cloudmusic.commonui.BrowserViewIds;
import com.netease.cloudmusic.ui.FitSystemWindowHackLinearLayout;

public class SlidingLayoutBinding extends SlidingLayoutBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(BrowserViewIds.slidingLayout, 1);
        sViewsWithIds.put(BrowserViewIds.icon, 2);
    }

    public SlidingLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 3 matches the root plus the two ids registered in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id without storing anything, since this binding keeps no variables.
        return true;
    }

    private SlidingLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: bindings[2] is the icon, bindings[0] the root
        // content layout and bindings[1] the sliding layout. Reordering the base constructor's
        // parameters means changing these indices too.
        super(bindingComponent, root, 0, (ImageView)bindings[2], (FitSystemWindowHackLinearLayout)bindings[0], (StableSlidingLayout)bindings[1]);
        // The root is the content layout, so its tag is cleared before setRootTag attaches this
        // binding to the same view.
        contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
