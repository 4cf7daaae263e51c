/*
 * Abstract base binding for a guide layout that holds final references to five views found during
 * inflation. It also holds three bindable variables: a click listener, a ratio and a profile.
 * Their setters are left to a concrete subclass, which supplies the views through the protected
 * constructor.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileGuideBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @Bindable
    protected java.lang.Float ratio;
    @Bindable
    protected com.netease.lookabroad.appcommon.profile.Profile profile;
    /**
     * _localFieldCount goes to ViewDataBinding and sizes the observable slots a subclass may
     * register. The view arguments must already be cast from the mapped bindings.
     */
    protected ProfileGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , androidx.constraintlayout.widget.Guideline guideline
        , android.widget.TextView titleText
        , android.view.View divider
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.guideline = guideline;
        this.titleText = titleText;
        this.divider = divider;
        this.rootLayout = rootLayout;
    }
    public abstract void setRatio(@Nullable java.lang.Float Ratio);
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);
    public abstract void setProfile(@Nullable com.netease.lookabroad.appcommon.profile.Profile Profile);
}
