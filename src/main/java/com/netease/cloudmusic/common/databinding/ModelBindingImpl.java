/*
 * Concrete binding for a layout whose only mapped view is its root LinearLayout. Layout variables
 * arrive through setVariable, which routes four ids to setters that store into the @Bindable
 * fields inherited from AbsModelBinding. Construction clears the root's tag, registers this
 * binding on it and calls invalidateAll. After that, hasPendingBindings reports true until
 * executeBindings resets dirtyFlags, and no expressions are evaluated there.
 */
package com.netease.cloudmusic.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.BindingIds;
import com.netease.cloudmusic.common.framework.AbsModel;
import com.netease.cloudmusic.common.framework.viewmodel.LegacyViewModel;

public class ModelBindingImpl extends AbsModelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout root;

    private long dirtyFlags = -1L;

    public ModelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 1 as the view count, so the mapped array holds only the root at index 0. The null
        // id map means no child views are looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSecondModel(@Nullable AbsModel secondModel) {
        this.secondModel = secondModel;
    }

    public void setModel(@Nullable AbsModel model) {
        this.model = model;
    }

    public void setPresenter(@Nullable LegacyViewModel presenter) {
        this.presenter = presenter;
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
            // Any nonzero value marks bindings pending, and requestRebind then schedules
            // executeBindings.
            dirtyFlags = 0x10L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id other than DATA, CLICK, ITEM or VIEWMODEL returns false. A value of the wrong type
        // for a matched id throws ClassCastException from the cast.
        if (BindingIds.DATA == variableId) {
            setModel((AbsModel) variable);
        } else if (BindingIds.CLICK == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BindingIds.ITEM == variableId) {
            setSecondModel((AbsModel) variable);
        } else if (BindingIds.VIEWMODEL == variableId) {
            setPresenter((LegacyViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private ModelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange has no observed fields to handle.
        super(bindingComponent, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
