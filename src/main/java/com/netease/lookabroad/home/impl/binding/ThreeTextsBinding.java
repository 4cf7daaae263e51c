/*
 * Declares the typed handle for layout_item_mine_profile_info, with three TextView fields and no
 * bindable variables. Callers inflate a new cell or bind an existing view through the static
 * methods, which defer to the data-binding library, and then write text and visibility into the
 * fields directly. ThreeTextsBindingImpl is the concrete subclass in this package.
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

import android.widget.TextView;

/** A count cell of the mine tab profile card: count, label and red count. */
public abstract class ThreeTextsBinding extends ViewDataBinding {
    @NonNull
    public final TextView profileInfoCount;
    @NonNull
    public final TextView firstText;
    /**
     * A TextView like the other two, so whatever it shows is set as text by the caller.
     */
    @NonNull
    public final TextView profileInfoReddot;

    protected ThreeTextsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView profileInfoCount, TextView firstText, TextView profileInfoReddot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileInfoCount = profileInfoCount;
        this.firstText = firstText;
        this.profileInfoReddot = profileInfoReddot;
    }

    @NonNull
    public static ThreeTextsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * component is handed to the library and stored on the binding; null is accepted.
     */
    @NonNull
    public static ThreeTextsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ThreeTextsBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.R.layout.layout_item_mine_profile_info, root, attachToRoot, component);
    }

    @NonNull
    public static ThreeTextsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ThreeTextsBinding bind(@NonNull View view) {
        return (ThreeTextsBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.home.impl.R.layout.layout_item_mine_profile_info);
    }
}
