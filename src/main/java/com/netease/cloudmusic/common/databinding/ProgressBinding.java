/*
 * Abstract binding that exposes a CommonLoadingProgressBar and a TextView as final fields filled
 * by subclasses. Both inflate methods inflate LayoutIds.progressItem via
 * ViewDataBinding.inflateInternal, and the shorter one uses DataBindingUtil's default component.
 */
package com.netease.cloudmusic.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.LayoutIds;
import com.netease.cloudmusic.ui.CommonLoadingProgressBar;

public abstract class ProgressBinding extends ViewDataBinding {
    @NonNull
    public final CommonLoadingProgressBar progressBar;
    @NonNull
    public final TextView textView;

    protected ProgressBinding(Object bindingComponent, View root, int localFieldCount
            , CommonLoadingProgressBar progressBar
            , TextView textView
    ) {
        // localFieldCount is forwarded unchanged, and ProgressBindingImpl passes zero.
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null when attachToRoot is false, since it then only provides layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.progressItem, root, attachToRoot, bindingComponent);
    }

}
