/*
 * Binds a toolbar layout that includes the same layout three times, each with its own child
 * binding. The include table maps bindings slots 1, 2 and 3 to those includes under the root at
 * slot 0, and the toolbar is found by id at slot 4. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding first and then on every child in
 * order. The parent itself binds nothing: its pass clears its flag and runs the children's
 * bindings.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.netease.cloudmusic.ui.NeteaseMusicToolbar;
import com.netease.lookabroad.appcommon.AppResourceLayouts;
import com.netease.lookabroad.appcommon.ViewIds2;

public class ToolbarEmptyBindingImpl extends ToolbarBaseBinding {

    /**
     * Five slots, matching the count passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final int[] sIncludesLayouts = { AppResourceLayouts.layout_common_empty, AppResourceLayouts.layout_common_empty, AppResourceLayouts.layout_common_empty, };
    private static final String[] sIncludesTags = { "layout_common_empty", "layout_common_empty", "layout_common_empty", };
    /**
     * Slot indices of the three includes, in the same order as the layout and tag arrays; all
     * three arrays must stay the same length.
     */
    private static final int[] sIncludesIndices = { 1, 2, 3, };
    static {
        String[] tags = sIncludesTags;
        int[] indices = sIncludesIndices;
        int[] layouts = sIncludesLayouts;
        // Registers the includes under the view at slot 0, the root layout, so mapping creates a
        // child binding for each tagged include.
        ToolbarEmptyBindingImpl.sIncludes.setIncludes(0, tags, indices, layouts);
    }
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final FrameAvatarBinding included; // include
    @Nullable
    private final FrameAvatarBinding included1; // include
    @Nullable
    private final FrameAvatarBinding included2; // include

    private long mDirtyFlags = -1L;
    static {
        // Runs after sViewsWithIds is created above, because static initializers run in text
        // order; placed earlier, this block would find the map still null.
        sViewsWithIds.put(ViewIds2.toolbar, 4);
    }

    public ToolbarEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (NeteaseMusicToolbar) bindings[4]);
        this.included = (FrameAvatarBinding) bindings[1];
        // setContainedBinding links each child to this binding as its container, so the child's
        // rebind requests go through this binding.
        setContainedBinding(this.included);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.included1 = (FrameAvatarBinding) bindings[2];
        setContainedBinding(this.included1);
        this.included2 = (FrameAvatarBinding) bindings[3];
        setContainedBinding(this.included2);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        // Children are invalidated before requestRebind, so the pass it schedules rebinds them
        // too.
        included.invalidateAll();
        included1.invalidateAll();
        included2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending for the whole toolbar, even when this
        // binding's own flag is clear.
        if (included.hasPendingBindings()) {
            return true;
        }
        if (included1.hasPendingBindings()) {
            return true;
        }
        if (included2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Each child gets the same lifecycle owner as this binding.
        this.included.setLifecycleOwner(owner);
        this.included1.setLifecycleOwner(owner);
        this.included2.setLifecycleOwner(owner);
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
        // After this binding's flag is cleared, each child runs its own pending bindings in
        // include order.
        executeBindingsOn(included);
        executeBindingsOn(included1);
        executeBindingsOn(included2);
    }
}
