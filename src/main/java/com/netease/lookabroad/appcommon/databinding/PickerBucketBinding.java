/*
 * Declares a picker bucket row: a thumbnail image, name and count text views, and two bindable
 * inputs, a Bucket object and a nullable selected flag. The setters are abstract and left to the
 * implementing class, which decides how the bucket and selection reach the views. The static
 * inflate overloads build the row from AppResourceLayouts.pickerBucket, and the short form uses
 * the default binding component.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.appcommon.AppResourceLayouts;

public abstract class PickerBucketBinding extends ViewDataBinding {
    @Bindable
    protected com.netease.lookabroad.appcommon.picker.meta.Bucket bucket;
    @NonNull
    public final CommonSimpleDraweeView thumbnail;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView countView;
    /**
     * A boxed Boolean, so null is a third state distinct from true and false; the implementing
     * class decides how to read it.
     */
    @Bindable
    protected Boolean selected;

    protected PickerBucketBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonSimpleDraweeView thumbnail, TextView nameView, TextView countView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.nameView = nameView;
        this.countView = countView;
    }

    public abstract void setBucket(@Nullable com.netease.lookabroad.appcommon.picker.meta.Bucket bucket);

    public abstract void setSelected(@Nullable Boolean selected);

    @NonNull
    public static PickerBucketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PickerBucketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, AppResourceLayouts.pickerBucket, root, attachToRoot, component);
    }
}
