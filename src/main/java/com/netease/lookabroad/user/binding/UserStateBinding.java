package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the user state panel. It holds a title and left and right entries, driven by a
 * click listener and a UserStateMeta.
 */
public abstract class UserStateBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.LinearLayout leftLayout;
    @NonNull
    public final android.widget.TextView leftText;
    @NonNull
    public final android.widget.LinearLayout rightLayout;
    @NonNull
    public final android.widget.TextView rightText;

    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @Bindable
    protected com.netease.lookabroad.user.vm.UserStateMeta userStateMeta;

    protected UserStateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.LinearLayout leftLayout
        , android.widget.TextView leftText
        , android.widget.LinearLayout rightLayout
        , android.widget.TextView rightText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.leftLayout = leftLayout;
        this.leftText = leftText;
        this.rightLayout = rightLayout;
        this.rightText = rightText;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    /**
     * Subclasses mark the meta dirty and rebind. A null meta is accepted.
     */
    public abstract void setUserStateMeta(@Nullable com.netease.lookabroad.user.vm.UserStateMeta userStateMeta);
}
