/*
 * Abstract data binding base for a card that binds a LoginViewModel and a click listener. It keeps
 * final references to seventeen views, groups, spacers and included-layout bindings, all handed
 * over by a subclass constructor. The two abstract setters let callers change the variables, which
 * the subclass then binds into these pieces.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileCardBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView actionText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    /**
     * A ConstraintLayout Group passes its visibility to every view it references, so one
     * setVisibility call shows or hides that whole set.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group contentGroup;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView actionImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView agreementText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView arrowIcon;
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * facebookLogin and phoneLogin are bindings of included layouts, not views. Their own variables
     * must be set through those bindings.
     */
    @NonNull
    public final com.netease.lookabroad.user.binding.ClickableLabelBinding facebookLogin;
    @NonNull
    public final com.netease.lookabroad.user.binding.ThreePartyLoginBinding phoneLogin;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView devEntry;
    /**
     * Space views and the Guideline draw nothing; they are held as layout anchors that code can
     * reach through the binding.
     */
    @NonNull
    public final androidx.legacy.widget.Space spacerStart;
    @NonNull
    public final androidx.legacy.widget.Space spacerEnd;
    @NonNull
    public final androidx.legacy.widget.Space spacerTop;
    @NonNull
    public final androidx.legacy.widget.Space spacerBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline topGuideline;

    @Bindable
    protected com.netease.lookabroad.user.vm.LoginViewModel viewModel;
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * Stores every argument unchanged. The subclass resolves each one from the inflated layout and
     * passes the number of fields it observes.
     */
    protected ProfileCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView actionText
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.constraintlayout.widget.Group contentGroup
        , androidx.appcompat.widget.AppCompatImageView actionImage
        , androidx.appcompat.widget.AppCompatTextView agreementText
        , androidx.appcompat.widget.AppCompatImageView arrowIcon
        , android.widget.ImageView coverImage
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.netease.lookabroad.user.binding.ClickableLabelBinding facebookLogin
        , com.netease.lookabroad.user.binding.ThreePartyLoginBinding phoneLogin
        , android.view.View divider
        , androidx.appcompat.widget.AppCompatImageView devEntry
        , androidx.legacy.widget.Space spacerStart
        , androidx.legacy.widget.Space spacerEnd
        , androidx.legacy.widget.Space spacerTop
        , androidx.legacy.widget.Space spacerBottom
        , androidx.constraintlayout.widget.Guideline topGuideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.iconImage = iconImage;
        this.contentGroup = contentGroup;
        this.actionImage = actionImage;
        this.agreementText = agreementText;
        this.arrowIcon = arrowIcon;
        this.coverImage = coverImage;
        this.rootLayout = rootLayout;
        this.facebookLogin = facebookLogin;
        this.phoneLogin = phoneLogin;
        this.divider = divider;
        this.devEntry = devEntry;
        this.spacerStart = spacerStart;
        this.spacerEnd = spacerEnd;
        this.spacerTop = spacerTop;
        this.spacerBottom = spacerBottom;
        this.topGuideline = topGuideline;
    }
    /**
     * Both setters accept null and are implemented by the subclass, which decides how the card
     * reacts to a missing listener or view model.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    public abstract void setViewModel(@Nullable com.netease.lookabroad.user.vm.LoginViewModel viewModel);
}
