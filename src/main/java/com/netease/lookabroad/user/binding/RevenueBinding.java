/*
 * Abstract data binding base that holds eight views passed in by a subclass constructor, plus the
 * revenue data and click listener the subclass binds into them.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.meta.RevenueMeta;

/**
 * Base binding of the profile's revenue row (item_profile_revenue_holder): the fans and following
 * buttons (ids fansContainer/followedContainer, the profile page's click ids) with their counts,
 * and the income and outcome entries with their values.
 */
public abstract class RevenueBinding extends ViewDataBinding {

    @NonNull
    public final View followerButton;
    @NonNull
    public final View followingButton;
    @NonNull
    public final View incomeContainer;
    @NonNull
    public final View outcomeContainer;
    @NonNull
    public final TextView fansCount;
    @NonNull
    public final TextView followedCount;
    @NonNull
    public final TextView incomeValue;
    @NonNull
    public final TextView outcomeValue;

    @Bindable
    protected RevenueMeta revenueMeta;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Stores each view exactly as given. The subclass resolves them from the inflated layout.
     */
    protected RevenueBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View followerButton, View followingButton, View incomeContainer, View outcomeContainer
        , TextView fansCount, TextView followedCount, TextView incomeValue, TextView outcomeValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followerButton = followerButton;
        this.followingButton = followingButton;
        this.incomeContainer = incomeContainer;
        this.outcomeContainer = outcomeContainer;
        this.fansCount = fansCount;
        this.followedCount = followedCount;
        this.incomeValue = incomeValue;
        this.outcomeValue = outcomeValue;
    }

    /**
     * Both setters accept null, and the subclass decides their effect on the views.
     */
    public abstract void setRevenueMeta(@Nullable RevenueMeta revenueMeta);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Returns the field's current value, which is null until something assigns it.
     */
    @Nullable
    public RevenueMeta getRevenueMeta() {
        return revenueMeta;
    }
}
