/*
 * Declares the typed handle for the layout_item_mine_entry layout and exposes its four child views
 * as final fields: two TextViews, an ImageView and a plain View. The layout has no bindable
 * variables, so callers fill these views directly after inflate or bind. The static methods
 * forward to the data-binding library, and ImageTextsBindingImpl is the concrete subclass in this
 * package.
 */
package com.netease.lookabroad.home.impl.binding;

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
import android.widget.TextView;

/** An entry row of the mine tab: title, alert icon and red count or dot. */
public abstract class ImageTextsBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView alertIcon;
    @NonNull
    public final TextView iconRedCount;
    /**
     * Typed as View rather than TextView, so it shows no text; only View-level properties such as
     * visibility or background apply.
     */
    @NonNull
    public final View iconReddot;

    protected ImageTextsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, ImageView alertIcon, TextView iconRedCount, View iconReddot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.alertIcon = alertIcon;
        this.iconRedCount = iconRedCount;
        this.iconReddot = iconReddot;
    }

    @NonNull
    public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ImageTextsBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.R.layout.layout_item_mine_entry, root, attachToRoot, component);
    }

    /**
     * Uses a null parent and false, leaving the root unattached for the caller to add.
     */
    @NonNull
    public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageTextsBinding bind(@NonNull View view) {
        return (ImageTextsBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.home.impl.R.layout.layout_item_mine_entry);
    }
}
