/*
 * Gives typed access to a scrollable content layout: a title, a body text view, a scroll view, a
 * footer and an action button. It declares no bindable variables, so the views are fixed at
 * construction and filled by callers. inflate builds the layout AppResourceLayouts.scrollContent
 * and returns it bound, with the three-argument form using the default binding component.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.lookabroad.appcommon.AppResourceLayouts;

public abstract class ScrollContentBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final CustomButton actionButton;
    @NonNull
    public final AppCompatTextView bodyView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView footerView;

    protected ScrollContentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, CustomButton actionButton, AppCompatTextView bodyView, ScrollView scrollView, TextView footerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.bodyView = bodyView;
        this.scrollView = scrollView;
        this.footerView = footerView;
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResourceLayouts.scrollContent, root, attachToRoot, component);
    }
}
