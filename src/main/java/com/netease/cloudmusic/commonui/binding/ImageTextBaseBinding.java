/*
 * Exposes the icon and label of the image-and-text layout along with two bindable inputs: an
 * observable visibility and a nullable checked flag. Concrete subclasses store these through
 * setVisible and setChecked. The static inflate methods build the layout from its id, and the
 * shorter one supplies the default binding component.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.commonui.BrowserLayoutIds;

public abstract class ImageTextBaseBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;
    @Bindable
    protected ObservableBoolean visibility;
    @Bindable
    protected Boolean checked;

    protected ImageTextBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    public abstract void setChecked(@Nullable Boolean checked);

    public abstract void setVisible(@Nullable ObservableBoolean visible);

    @NonNull
    public static ImageTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards the default component so callers get the same binding type as from the
        // deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ImageTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root and attachToRoot go to the inflater unchanged. The cast succeeds only if the layout
        // id yields a subclass of this binding.
        return (ImageTextBaseBinding) ViewDataBinding.inflateInternal(inflater, BrowserLayoutIds.imageText, root, attachToRoot, bindingComponent);
    }
}
