/*
 * Concrete binding for a layout with a LinearLayout root, a CommonLoadingProgressBar and a
 * TextView. It maps the three views, passes the two children to ProgressBinding and only tracks
 * whether a rebind is pending.
 */
package com.netease.cloudmusic.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.common.ViewIds;
import com.netease.cloudmusic.ui.CommonLoadingProgressBar;

public class ProgressBindingImpl extends ProgressBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // views
    @NonNull
    private final LinearLayout root;

    static {
        // Index 0 of the mapped array is the root, so ViewIds.progressBar fills slot 1 and
        // ViewIds.progressText fills slot 2, matching the constructor's casts.
        viewIdMap.put(ViewIds.progressBar, 1);
        viewIdMap.put(ViewIds.progressText, 2);
    }

    /**
     * -1 makes hasPendingBindings true until the first executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;

    public ProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus two views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    private ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CommonLoadingProgressBar) bindings[1]
                , (TextView) bindings[2]
        );
        this.root = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag binds this instance to it, and invalidateAll
        // then requests the first rebind.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
