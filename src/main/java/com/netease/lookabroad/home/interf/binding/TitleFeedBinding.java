package com.netease.lookabroad.home.interf.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the common title layout. titleText is the view whose text the
 * implementation takes from the uiMeta variable.
 */
public abstract class TitleFeedBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    protected TitleFeedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
    /**
     * Implementations must also mark the binding dirty and request a rebind. Storing the field
     * alone does not refresh the view.
     */
    public abstract void setUiMeta(@Nullable com.netease.lookabroad.home.meta.CommonTitleMeta uiMeta);

    @Bindable
    protected com.netease.lookabroad.home.meta.CommonTitleMeta uiMeta;

    @NonNull
    public static TitleFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes bindingComponent through to inflateInternal; the three-argument overload supplies the
     * default component.
     */
    @Deprecated
    @NonNull
    public static TitleFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (TitleFeedBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.netease.lookabroad.home.interf.HomeLayouts.commonTitleLayout, root, attachToRoot, bindingComponent);
    }
}
