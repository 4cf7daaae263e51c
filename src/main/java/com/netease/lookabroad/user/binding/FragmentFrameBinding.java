/*
 * Binds a four-view layout that has no variables and no expressions. The constructor maps the root
 * FrameLayout and three views found by id into an array, passes them to BaseFragmentFrameBinding
 * and schedules one rebind. The dirty flag then only records whether that pending pass has run;
 * executeBindings clears it and touches no view.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.lookabroad.user.ViewResourceIds;

public class FragmentFrameBinding extends BaseFragmentFrameBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    
    static {
        // Each id maps to its slot in the array built by mapBindings; slot 0 is the root, so the
        // size passed below is 4.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewResourceIds.fragment_container, 1);
        viewIdMap.put(ViewResourceIds.close, 2);
        viewIdMap.put(ViewResourceIds.fragmentContent, 3);
    }

    /**
     * Starts at -1 so the binding counts as pending before invalidateAll narrows it to the single
     * bit 0x1.
     */
    private long dirtyFlags = -1;

    public FragmentFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private FragmentFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id returns true, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
