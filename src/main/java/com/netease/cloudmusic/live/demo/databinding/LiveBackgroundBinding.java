/*
 * Holds typed references to the views of a background layout (an icon, a cover image, an overlay,
 * a shadow and a caption) plus a bindable BackgroundWrapper. The constructor hands the binding
 * component, root and local field count to ViewDataBinding and then stores each view in a final
 * field. Concrete subclasses must implement setWrapper, which accepts a wrapper or null.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public abstract class LiveBackgroundBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final CommonSimpleDraweeView cover;
    @NonNull
    public final View overlay;
    @NonNull
    public final View shadow;
    @NonNull
    public final TextView caption;

    /**
     * The views arrive already resolved from the inflated layout, and each is kept in a final
     * field so callers reach it without a view lookup.
     */
    protected LiveBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, CommonSimpleDraweeView cover, View overlay, View shadow,
            TextView caption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.cover = cover;
        this.overlay = overlay;
        this.shadow = shadow;
        this.caption = caption;
    }

    /**
     * Bindable background wrapper.
     */
    @Bindable
    protected BackgroundWrapper wrapper;

    /**
     * Null is accepted, so a subclass must handle a cleared wrapper when it binds.
     */
    public abstract void setWrapper(@androidx.annotation.Nullable BackgroundWrapper wrapper);
}
