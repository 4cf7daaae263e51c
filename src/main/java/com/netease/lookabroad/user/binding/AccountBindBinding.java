/*
 * Typed view holder for the LayoutIds.accountBind layout. It exposes the layout's fragment
 * container and frame container as final fields, which subclasses fill in through the protected
 * constructor. Callers get an instance from inflate, which forwards to
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.netease.lookabroad.user.LayoutIds;

public abstract class AccountBindBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final FrameLayout frameContainer;
    /**
     * _localFieldCount is passed straight to ViewDataBinding and sets how many observer slots the
     * binding keeps. Both views are annotated non-null, so subclasses must pass real views.
     */
    protected AccountBindBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer, FrameLayout frameContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.frameContainer = frameContainer;
    }

    @NonNull
    public static AccountBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component from DataBindingUtil, which is null until one
        // has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AccountBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AccountBindBinding)inflateInternal(inflater, LayoutIds.accountBind, root, attachToRoot, bindingComponent);
    }
}
