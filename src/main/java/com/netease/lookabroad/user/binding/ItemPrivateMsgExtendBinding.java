package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.BR;

/**
 * Binding of layout/item_private_msg_extend: its views by tag; the variables are kept for the code that reads them.
 */
public class ItemPrivateMsgExtendBinding extends ChatItemBinding {
    private com.netease.lookabroad.privateMsg.vm.ExtendViewModel mViewModel;
    private com.netease.lookabroad.privateMsg.extend.ExtendData mExtendData;
    private long mDirtyFlags = -1;

    public ItemPrivateMsgExtendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, (SparseIntArray) null));
    }

    private ItemPrivateMsgExtendBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[7]
        );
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
            return true;
        }
        if (BR.extendData == variableId) {
            setExtendData((com.netease.lookabroad.privateMsg.extend.ExtendData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void setExtendData(@Nullable com.netease.lookabroad.privateMsg.extend.ExtendData extendData) {
        this.mExtendData = extendData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
