/*
 * Wires the more-viewer popup's root, its content column and the report text, with one dirty flag
 * and no variables. The column and root are found through their binding tags, while the report
 * view is found through the static id map. The constructor clears the tags, links the root back to
 * the binding and schedules a first pass that only resets the flag.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for dialog_profile_more_viewer: one report action in the popup's content column.
 */
public class DialogProfileMoreViewerBinding extends TextLayoutBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The report view has no binding tag, so this entry is what places it in slot 2 of the
        // three-slot array passed to the base class.
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.R.id.report, 2);
    }

    private long mDirtyFlags = -1L;

    public DialogProfileMoreViewerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogProfileMoreViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        // Only slots 0 and 1 are cleared above because slot 2 came from the id map, not from a
        // tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings call, since no setter here
            // ever sets a bit.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
