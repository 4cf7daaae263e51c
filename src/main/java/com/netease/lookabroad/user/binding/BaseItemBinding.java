/*
 * Abstract data-binding class for a list item that holds final references to one text view and
 * three linear layouts, which a concrete subclass finds in the inflated tree and passes in. The
 * static inflate methods inflate the item layout and return the binding built for it.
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

public abstract class BaseItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final LinearLayout thirdLayout;

    protected BaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
        , LinearLayout firstLayout
        , LinearLayout secondLayout
        , LinearLayout thirdLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    /**
     * Forwards to the four-argument overload with the default binding component registered with
     * DataBindingUtil, which may be null.
     */
    @NonNull
    public static BaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the item layout resource and creates its binding. When
        // attachToRoot is false, the root only supplies layout parameters.
        return ViewDataBinding.<BaseItemBinding>inflateInternal(inflater, com.netease.lookabroad.user.LayoutIds.item, root, attachToRoot, component);
    }
}
