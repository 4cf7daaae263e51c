/*
 * Binds a layout whose one collected view is a WheelEntryView to a WheelViewModel called Entry.
 * The constructor collects the view, passes it to the superclass as wheelView, tags the root and
 * marks everything dirty. setVariable routes the Entry id to setEntry and rejects other ids.
 * setEntry only stores the model, and executeBindings pushes nothing to the view; it only clears
 * the dirty flags that hasPendingBindings checks.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.bottom.wheel.ui.WheelEntryView;
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel;
import com.netease.cloudmusic.live.startlive.BindingVariables;

public class WheelEntryBindingImpl extends WheelEntryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    public WheelEntryBindingImpl (@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects 1 view with no included layouts or id map, so only index 0 is filled and cast
        // to WheelEntryView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
                INCLUDED_LAYOUTS, VIEW_IDS));
    }
    private WheelEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (WheelEntryView) bindings[0]
        );
        // Clears the tag that the binding library used to find this view.
        this.wheelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 2 is the single bit used here.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing here is observed, so field changes never trigger a rebind.
        return false;
    }

    public void setEntry( @Nullable WheelViewModel Entry) {
        // The model is stored without marking anything dirty, so setting it does not schedule a
        // rebind.
        this.wheelItem = Entry;
    }



    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BindingVariables.Entry == variableId) {
                setEntry((WheelViewModel) variable);
            }
            else {
                // Returning false tells the caller that this binding does not handle the id.
                variableSet = false;
            }
        return variableSet;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
