/*
 * Binds the profile's fans, following, income and outcome block to a RevenueMeta and a single
 * click listener. The bits are 0x1 for the meta, 0x2 for the listener and 0x4 for everything.
 * executeBindings runs the text block on mask 0x5 and the listener block on mask 0x6. Setting one
 * variable therefore leaves the other block's views untouched. The constructor maps 9 tagged
 * views; the root in slot 0 is not passed on.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.meta.RevenueInfo;
import com.netease.lookabroad.user.meta.RevenueMeta;
import com.netease.lookabroad.user.meta.UserRelation;

/**
 * Binding of layout/item_profile_revenue_holder: fans/following counts from the meta's relation,
 * income/outcome from its revenue info; the click listener goes on the four entries.
 */
public class ItemProfileRevenueHolderBinding extends RevenueBinding {
    private long mDirtyFlags = -1;

    public ItemProfileRevenueHolderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots by tag, with no include or id tables.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, null));
    }

    private ItemProfileRevenueHolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four clickable containers take the odd slots 1, 3, 5 and 7, and their value texts
        // take the even slots 2, 4, 6 and 8.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (View) bindings[3]
            , (View) bindings[5]
            , (View) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
        );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks, so the first bind sets the texts and the listeners.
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
        // Returns true for revenueMeta or clickListener and false for anything else, storing
        // nothing in that case.
        if (BR.revenueMeta == variableId) {
            setRevenueMeta((RevenueMeta) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setRevenueMeta(@Nullable RevenueMeta revenueMeta) {
        this.revenueMeta = revenueMeta;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the bindable revenueMeta property, then schedules the rebind.
        notifyPropertyChanged(BR.revenueMeta);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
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
        if ((dirtyFlags & 0x5L) != 0) {
            RevenueMeta meta = revenueMeta;
            UserRelation relation = meta == null ? null : meta.getUserRelation();
            RevenueInfo info = meta == null ? null : meta.getRevenueInfo();
            // A missing relation shows "0" instead of a blank. Example: a null meta gives "0" fans
            // and "0" following, while income and outcome get null.
            TextViewBindingAdapter.setText(fansCount, String.valueOf(relation == null ? 0 : relation.getFans()));
            TextViewBindingAdapter.setText(followedCount, String.valueOf(relation == null ? 0 : relation.getFollowed()));
            TextViewBindingAdapter.setText(incomeValue, info == null ? null : info.getIncome());
            TextViewBindingAdapter.setText(outcomeValue, info == null ? null : info.getOutcome());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            View.OnClickListener listener = clickListener;
            // All four entries share one listener, which must tell them apart by the clicked view.
            // A null listener is set on all four alike.
            followerButton.setOnClickListener(listener);
            followingButton.setOnClickListener(listener);
            incomeContainer.setOnClickListener(listener);
            outcomeContainer.setOnClickListener(listener);
        }
    }
}
