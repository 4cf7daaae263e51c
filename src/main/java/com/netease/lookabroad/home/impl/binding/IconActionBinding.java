/*
 * Declares the typed handle for the layout_mine_anonymous_plugin data-binding layout: one TextView
 * field and a bindable click listener. The static inflate and bind methods hand the work to the
 * data-binding library, and IconActionBindingImpl is the concrete subclass in this package.
 * Callers then set the listener through setClickHandler, and the subclass applies it on its next
 * binding pass.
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

/** The profile entry of the mine tab (a tappable row to the user profile). */
public abstract class IconActionBinding extends ViewDataBinding {
    @NonNull
    public final TextView action;
    /**
     * Read by the subclass during executeBindings and applied to the root view, not to action;
     * null is allowed and leaves the root with no listener.
     */
    @Bindable
    protected android.view.View.OnClickListener clickHandler;

    protected IconActionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView action) {
        super(_bindingComponent, _root, _localFieldCount);
        this.action = action;
    }

    public abstract void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler);

    @Nullable
    public android.view.View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    @NonNull
    public static IconActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IconActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<IconActionBinding>inflateInternal(inflater, com.netease.lookabroad.home.impl.R.layout.layout_mine_anonymous_plugin, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with no parent and no attaching, so the caller must add the returned root
     * to a container itself.
     */
    @NonNull
    public static IconActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static IconActionBinding bind(@NonNull View view) {
        return (IconActionBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.home.impl.R.layout.layout_mine_anonymous_plugin);
    }
}
