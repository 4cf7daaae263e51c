/*
 * Abstract binding that exposes an item's ImageView and TextView as final fields, which subclasses
 * set from already mapped views. Both static inflate methods inflate LayoutIds.imageTextItem
 * through ViewDataBinding.inflateInternal. The three-argument form supplies DataBindingUtil's
 * default component.
 */
package com.netease.cloudmusic.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.LayoutIds;

public abstract class ImageTextItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    protected ImageTextItemBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView
            , TextView textView
    ) {
        // Subclasses pass the views already cast, so callers read these fields without a lookup.
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.imageTextItem, root, attachToRoot, bindingComponent);
    }

}
