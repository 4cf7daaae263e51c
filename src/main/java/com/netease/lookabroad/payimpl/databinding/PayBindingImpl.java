/*
 * Connects the recharge layout's views to the binding. A static table maps ten view ids to slots
 * in the array of located views, and the constructor casts each slot into the parent's typed
 * fields. The view model is only stored, and executeBindings updates no view; it just clears the
 * dirty flags, so the view-model variable has no effect on what is displayed here.
 */
package com.netease.lookabroad.payimpl.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.payimpl.PayPropertyIds;

public class PayBindingImpl extends PayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers index the array built by mapBindings. Slot 0 is the ConstraintLayout root,
        // which has no id entry, and slots 1 to 10 come from the ids below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.top_divider, 1);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.vip_button, 2);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.footer, 3);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.notice, 4);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.coupon_list, 5);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.tip, 6);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.product_list, 7);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.bottom_divider, 8);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.pay_button, 9);
        sViewsWithIds.put(com.netease.lookabroad.payimpl.PayViewIds.title_view, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public PayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not the slot numbers; for example,
        // the title view is slot 10 but is the first view argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[9]
            , (com.netease.cloudmusic.ui.button.CustomButton) bindings[2]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // The binding is tied to the root and marked fully dirty with bit 0x2, so
        // hasPendingBindings reports true until the first executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (PayPropertyIds.viewModel == variableId) {
            setViewModel((com.netease.lookabroad.pay.RechargeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.pay.RechargeViewModel ViewModel) {
        // Stores the reference without setting a dirty bit, notifying observers or requesting a
        // rebind, so this call leaves hasPendingBindings unchanged.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does, which makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
