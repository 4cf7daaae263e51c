/*
 * Exposes three views of the title_back_plugin layout as public final fields and supplies factory
 * methods for it. The inflate overloads all end in inflateInternal with that layout id, using the
 * default component unless one is passed, and bind wraps an existing view. Subclasses locate the
 * views and hand them to the constructor.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** The image browser title bar with its back icon. */
public abstract class ImageTextCardBinding extends ViewDataBinding {
    /**
     * Marked NonNull, and subclasses obtain it from mapBindings and cast it, so the layout must
     * contain this view.
     */
    @NonNull
    public final ConstraintLayout titleLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final View divider;

    /**
     * Views are taken in the order titleLayout, imageView, divider, and subclasses pass them in
     * that order from their binding array.
     */
    protected ImageTextCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout titleLayout, ImageView imageView, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.imageView = imageView;
        this.divider = divider;
    }

    @NonNull
    public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ImageTextCardBinding>inflateInternal(inflater, com.netease.lookabroad.appcommon.R.layout.title_back_plugin, root, attachToRoot, component);
    }

    @NonNull
    public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTextCardBinding bind(@NonNull View view) {
        // Casts the binding found for the view, so the view must have been inflated from
        // title_back_plugin.
        return (ImageTextCardBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.appcommon.R.layout.title_back_plugin);
    }
}
