/*
 * Declares the typed handle for layout_item_mine_live_center_entry and exposes a divider View and
 * a label TextView as final fields. Nothing is bindable, so callers set the label text and the
 * divider state directly. inflate wraps a fresh inflation through the data-binding library, and
 * bind wraps a view already inflated from that layout; LabelDividerBindingImpl is the concrete
 * subclass in this package.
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
import android.widget.TextView;

/** An entry of the anchor live centre: icon and label. */
public abstract class LabelDividerBinding extends ViewDataBinding {
    /**
     * A plain View, not an ImageView, so it holds no image source of its own; only View properties
     * such as visibility or background apply.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView label;

    protected LabelDividerBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.label = label;
    }

    @NonNull
    public static LabelDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LabelDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LabelDividerBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.R.layout.layout_item_mine_live_center_entry, root, attachToRoot, component);
    }

    @NonNull
    public static LabelDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LabelDividerBinding bind(@NonNull View view) {
        return (LabelDividerBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.home.impl.R.layout.layout_item_mine_live_center_entry);
    }
}
