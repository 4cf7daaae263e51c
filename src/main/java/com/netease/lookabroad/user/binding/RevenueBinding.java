package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.meta.RevenueMeta;

/**
 * Base binding for the revenue panel. It holds income, expense, balance and footer rows, each with
 * a label, a value and a divider where present.
 */
public abstract class RevenueBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout incomeLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout expenseLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout balanceLayout;
    @NonNull
    public final android.view.View incomeDivider;
    @NonNull
    public final android.view.View expenseDivider;
    @NonNull
    public final android.view.View balanceDivider;
    @NonNull
    public final android.widget.TextView incomeLabel;
    @NonNull
    public final android.widget.TextView incomeValue;
    @NonNull
    public final android.widget.TextView expenseLabel;
    @NonNull
    public final android.widget.TextView expenseValue;
    @NonNull
    public final android.widget.TextView balanceLabel;
    @NonNull
    public final android.widget.TextView balanceValue;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    @NonNull
    public final android.widget.TextView footerLabel;
    @NonNull
    public final android.widget.TextView footerValue;
    /** The fans (followers) and following entries of the row. */
    @NonNull
    public final View followerButton;
    @NonNull
    public final View followingButton;

    /**
     * revenueMeta and clickListener have no abstract setters in this class, so they are assigned
     * through the concrete subclass or setVariable.
     */
    @Bindable
    protected RevenueMeta revenueMeta;
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The eighteen views are stored once here. The argument order must match the subclass's
     * bindings array, or the wrong views end up in these fields.
     */
    protected RevenueBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.constraintlayout.widget.ConstraintLayout incomeLayout
        , androidx.constraintlayout.widget.ConstraintLayout expenseLayout
        , androidx.constraintlayout.widget.ConstraintLayout balanceLayout
        , android.view.View incomeDivider
        , android.view.View expenseDivider
        , android.view.View balanceDivider
        , android.widget.TextView incomeLabel
        , android.widget.TextView incomeValue
        , android.widget.TextView expenseLabel
        , android.widget.TextView expenseValue
        , android.widget.TextView balanceLabel
        , android.widget.TextView balanceValue
        , androidx.constraintlayout.widget.ConstraintLayout footerLayout
        , android.widget.TextView footerLabel
        , android.widget.TextView footerValue
        , View followerButton
        , View followingButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.incomeLayout = incomeLayout;
        this.expenseLayout = expenseLayout;
        this.balanceLayout = balanceLayout;
        this.incomeDivider = incomeDivider;
        this.expenseDivider = expenseDivider;
        this.balanceDivider = balanceDivider;
        this.incomeLabel = incomeLabel;
        this.incomeValue = incomeValue;
        this.expenseLabel = expenseLabel;
        this.expenseValue = expenseValue;
        this.balanceLabel = balanceLabel;
        this.balanceValue = balanceValue;
        this.footerLayout = footerLayout;
        this.footerLabel = footerLabel;
        this.footerValue = footerValue;
        this.followerButton = followerButton;
        this.followingButton = followingButton;
    }
}
