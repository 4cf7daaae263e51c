/*
 * Declares the typed view fields and bindable variables for the ended-room header, and leaves the
 * variable setters abstract for a concrete binding. The constructor passes the binding component,
 * root and observed-field count to ViewDataBinding, then stores the nine views, so they are usable
 * as soon as the object exists. Each getter reads its protected field directly. This class never
 * writes those fields, so they stay null until a subclass setter stores a value.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.end.meta.EndRequest;
import com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

/**
 * Base binding for kl_layout_viewer_end_header: the ended room's anchor card over a blurred
 * cover, with the follow button.
 */
public abstract class EndPanelBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final CommonButton followButton;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final CommonSimpleDraweeView blurBackground;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final View maskView;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView titleText;

    @Bindable
    protected Profile profile;
    @Bindable
    protected ViewerEndViewModel viewModel;
    @Bindable
    protected EndRequest request;
    @Bindable
    protected View.OnClickListener clickHandler;
    /**
     * A boxed Float, so null stays distinct from a progress of zero.
     */
    @Bindable
    protected Float progress;

    protected EndPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarImage avatar, CommonButton followButton, ConstraintLayout container,
            CommonSimpleDraweeView blurBackground, Guideline topGuideline, TextView footerText,
            View maskView, TextView summaryText, TextView titleText) {
        // The base constructor runs first. The final view fields are assigned only here, in the
        // order of the parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.followButton = followButton;
        this.container = container;
        this.blurBackground = blurBackground;
        this.topGuideline = topGuideline;
        this.footerText = footerText;
        this.maskView = maskView;
        this.summaryText = summaryText;
        this.titleText = titleText;
    }

    /**
     * Each abstract setter takes the new value, which may be null. Storing it, notifying and
     * scheduling a rebind are up to the implementing class.
     */
    public abstract void setProfile(@Nullable Profile profile);

    public abstract void setViewModel(@Nullable ViewerEndViewModel viewModel);

    public abstract void setRequest(@Nullable EndRequest request);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    public abstract void setProgress(@Nullable Float progress);

    @Nullable
    public Profile getProfile() {
        // Returns the stored value as is and starts no binding work.
        return profile;
    }

    @Nullable
    public ViewerEndViewModel getViewModel() {
        return viewModel;
    }

    @Nullable
    public EndRequest getRequest() {
        return request;
    }

    @Nullable
    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    @Nullable
    public Float getProgress() {
        return progress;
    }
}
