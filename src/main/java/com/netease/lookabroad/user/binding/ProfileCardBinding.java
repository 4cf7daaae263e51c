package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the profile card. It holds the views of the card, two included layout bindings,
 * and the view model and click listener variables.
 */
public abstract class ProfileCardBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView closeIcon;
    @NonNull
    public final androidx.constraintlayout.widget.Group contentGroup;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatarIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView arrowIcon;
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * labelLayout and loginLayout are bindings of included layouts, not views. Their own variables
     * must be set through those bindings.
     */
    @NonNull
    public final com.netease.lookabroad.user.binding.ClickableLabelBinding labelLayout;
    @NonNull
    public final com.netease.lookabroad.user.binding.ThreePartyLoginBinding loginLayout;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView badgeIcon;
    @NonNull
    public final androidx.legacy.widget.Space spacerStart;
    @NonNull
    public final androidx.legacy.widget.Space spacerEnd;
    @NonNull
    public final androidx.legacy.widget.Space spacerTop;
    @NonNull
    public final androidx.legacy.widget.Space spacerBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;

    @Bindable
    protected com.netease.lookabroad.user.vm.LoginViewModel viewModel;
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * Each view is assigned once here and never changes for the life of the binding. The parameter
     * order must match what the generated subclass passes.
     */
    protected ProfileCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatImageView closeIcon
        , androidx.constraintlayout.widget.Group contentGroup
        , androidx.appcompat.widget.AppCompatImageView avatarIcon
        , androidx.appcompat.widget.AppCompatTextView subtitleText
        , androidx.appcompat.widget.AppCompatImageView arrowIcon
        , android.widget.ImageView coverImage
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.netease.lookabroad.user.binding.ClickableLabelBinding labelLayout
        , com.netease.lookabroad.user.binding.ThreePartyLoginBinding loginLayout
        , android.view.View divider
        , androidx.appcompat.widget.AppCompatImageView badgeIcon
        , androidx.legacy.widget.Space spacerStart
        , androidx.legacy.widget.Space spacerEnd
        , androidx.legacy.widget.Space spacerTop
        , androidx.legacy.widget.Space spacerBottom
        , androidx.constraintlayout.widget.Guideline guideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.closeIcon = closeIcon;
        this.contentGroup = contentGroup;
        this.avatarIcon = avatarIcon;
        this.subtitleText = subtitleText;
        this.arrowIcon = arrowIcon;
        this.coverImage = coverImage;
        this.rootLayout = rootLayout;
        this.labelLayout = labelLayout;
        this.loginLayout = loginLayout;
        this.divider = divider;
        this.badgeIcon = badgeIcon;
        this.spacerStart = spacerStart;
        this.spacerEnd = spacerEnd;
        this.spacerTop = spacerTop;
        this.spacerBottom = spacerBottom;
        this.guideline = guideline;
    }
    /**
     * Subclasses store the listener, mark it dirty and request a rebind. A null listener clears
     * the click handling.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    public abstract void setViewModel(@Nullable com.netease.lookabroad.user.vm.LoginViewModel viewModel);
}
