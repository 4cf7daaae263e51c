/*
 * Fills an account row from an AccountSecurityMeta and keeps its arrow in step with the item's
 * observable showArrow. Setting the item or invalidating sets dirty bits and requests a rebind;
 * executeBindings then takes and clears the bits, re-registers showArrow so its changes reach
 * onFieldChange, recomputes the arrow on every pass, and rewrites the icon and texts only when the
 * item or everything changed.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lookabroad.settings.impl.AccountSecurityMeta;
import com.netease.lookabroad.settings.impl.BR;

/**
 * Binding of layout item_account_security: its views carry the tags binding_1..binding_5; variable
 * item (AccountSecurityMeta) gives the icon, the account type (binding_4), the account's name
 * (titleView) and, observed, the arrow (binding_5). Dirty bits: 0x1 showArrow changed, 0x2 item
 * changed, 0x4 full invalidation.
 */
public class AccountSecurityItemBindingImpl extends AccountSecurityItemBinding {
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private AccountSecurityMeta mItem;
    @NonNull
    private final TextView mTypeView;
    @NonNull
    private final ImageView mArrowView;

    public AccountSecurityItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 and the five tagged views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private AccountSecurityItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the showArrow observable, registered as id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.subTitle.setTag(null);
        mTypeView = (TextView) bindings[4];
        mTypeView.setTag(null);
        mArrowView = (ImageView) bindings[5];
        mArrowView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: the full-invalidation bit covers the item and arrow bits, so any
            // pending ones are dropped.
            mDirtyFlags = 0x4L;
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
        if (variableId != BR.item) {
            return false;
        }
        // A null variable clears the item; any other value that is not an AccountSecurityMeta
        // throws ClassCastException.
        mItem = (AccountSecurityMeta) variable;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock lets changes arriving during binding set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountSecurityMeta item = mItem;
        ObservableBoolean showArrow = item == null ? null : item.getShowArrow();
        // Swaps the observed field to the current item's showArrow; with a null item nothing stays
        // observed.
        updateRegistration(0, showArrow);
        // Hidden when the item or its showArrow is null, or when showArrow is false.
        mArrowView.setVisibility(showArrow != null && showArrow.get() ? View.VISIBLE : View.GONE);
        // Mask 0x6 is item-changed or full invalidation: after only a showArrow change, 0x1 & 0x6
        // = 0 and the texts stay as they were; a null item also leaves them.
        if ((dirtyFlags & 0x6L) != 0 && item != null) {
            iconView.setImageResource(item.getIconDrawableResId());
            mTypeView.setText(item.getTitle());
            titleView.setText(item.getDisplayName());
        }
    }
}
