/*
 * An abstract base for the report-user layout: it holds the root LinearLayout and the title. Its
 * static inflate builds the concrete binding through the data-binding library for
 * LayoutIds.DIALOG_REPORT_USER.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.LayoutIds;

/**
 * The report-user sheet: a title over the list of reasons.
 */
public abstract class ReportUserBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;

    protected ReportUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @NonNull
    public static ReportUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default binding component. Following LayoutInflater rules, a non-null root with
        // attachToRoot false supplies layout params without adding the view.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.DIALOG_REPORT_USER, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
