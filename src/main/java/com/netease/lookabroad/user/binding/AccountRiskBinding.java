/*
 * Typed view holder for the LayoutIds.accountRisk layout: a constraint layout holding a title, a
 * subtitle, an action text and a button, plus a click handler variable. FragmentAccountRiskBinding
 * implements setClickHandler: it stores the listener in clickHandler and applies it to the button
 * and the title on the next rebind. inflate forwards to inflateInternal with the default component
 * and casts the result.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.user.LayoutIds;

public abstract class AccountRiskBinding extends ViewDataBinding {
    @NonNull
    public final CommonButton button;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout layout;
    /**
     * Assign this only through setClickHandler, which marks it dirty and requests a rebind. A
     * plain field write would not be applied until some other change triggers a rebind.
     */
    @Bindable
    protected View.OnClickListener clickHandler;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView actionView;
    protected AccountRiskBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonButton button, TextView titleView, ConstraintLayout layout, TextView subtitleView, TextView actionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.titleView = titleView;
        this.layout = layout;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
    }
    /**
     * May be null; in FragmentAccountRiskBinding a null handler clears the click listeners on the
     * button and the title.
     */
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    @NonNull
    public static AccountRiskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AccountRiskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AccountRiskBinding)inflateInternal(inflater, LayoutIds.accountRisk, root, attachToRoot, bindingComponent);
    }
}
