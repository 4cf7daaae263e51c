/*
 * Declares the typed view references and bindable inputs for the layout LayoutIds.createLive, plus
 * the factory that inflates it. A concrete subclass supplies every view to the protected
 * constructor, which stores each one in a public final field, and implements the three abstract
 * setters that write viewModel, clickHandler and backClickHandler. Callers obtain an instance
 * through inflate, which loads the layout without attaching it to a parent, then push inputs
 * through the setters before the binding runs.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.alphavideo.AlphaVideoTextureView;
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel;
import com.netease.cloudmusic.live.startlive.LayoutIds;
import com.netease.play.player.video.SimpleTextureView;

public abstract class CreateLiveBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected CreateViewModel viewModel;
    /**
     * Both listeners are stored as given; where they are attached is decided by the subclass's
     * binding code.
     */
    @Bindable
    protected View.OnClickListener clickHandler;
    @Bindable
    protected View.OnClickListener backClickHandler;
    // views
    @androidx.annotation.NonNull
    public final View coverImage;
    @androidx.annotation.NonNull
    public final TextView tipText;
    @androidx.annotation.NonNull
    public final View closeButton;
    @androidx.annotation.NonNull
    public final ImageView avatarImage;
    @androidx.annotation.NonNull
    public final SimpleDraweeView coverPhoto;
    @androidx.annotation.NonNull
    public final SimpleTextureView videoView;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final TextView nameText;
    @androidx.annotation.NonNull
    public final View contentBackground;
    @androidx.annotation.NonNull
    public final SimpleDraweeView avatarPhoto;
    @androidx.annotation.NonNull
    public final View footerView;
    @androidx.annotation.NonNull
    public final TextView subtitleText;
    @androidx.annotation.NonNull
    public final View liveButton;
    @androidx.annotation.NonNull
    public final View liveButtonBackground;
    @androidx.annotation.NonNull
    public final TextView durationText;
    @androidx.annotation.NonNull
    public final AppCompatTextView titleLabel;
    @androidx.annotation.NonNull
    public final AppCompatTextView hintLabel;
    @androidx.annotation.NonNull
    public final View statusView;
    @androidx.annotation.NonNull
    public final View spacer;
    @androidx.annotation.NonNull
    public final AlphaVideoTextureView previewView;
    @androidx.annotation.NonNull
    public final View overlayView;
    @androidx.annotation.NonNull
    public final TextView inputCountText;
    @androidx.annotation.NonNull
    public final EditText inputField;
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final ImageView closeIcon;
    @androidx.annotation.NonNull
    public final AppCompatTextView actionText;
    @androidx.annotation.NonNull
    public final TextView errorText;
    @androidx.annotation.NonNull
    public final ImageView arrowIcon;
    @androidx.annotation.NonNull
    public final View dividerOne;
    @androidx.annotation.NonNull
    public final View dividerTwo;
    @androidx.annotation.NonNull
    public final View dividerThree;
    @androidx.annotation.NonNull
    public final View dividerFour;
    @androidx.annotation.NonNull
    public final View dividerFive;

    /**
     * Parameters arrive in the subclass's order and are assigned one-to-one to the fields;
     * _localFieldCount tells the base class how many observable slots the subclass will use.
     */
    protected CreateLiveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View CoverImage, TextView TipText, View CloseButton, ImageView AvatarImage
        , SimpleDraweeView CoverPhoto, SimpleTextureView VideoView, View Divider
        , TextView NameText, View ContentBackground, SimpleDraweeView AvatarPhoto
        , View FooterView, TextView SubtitleText, View LiveButton
        , View LiveButtonBackground, TextView DurationText, AppCompatTextView TitleLabel
        , AppCompatTextView HintLabel, View StatusView, View Spacer
        , AlphaVideoTextureView PreviewView, View OverlayView, TextView InputCountText
        , EditText InputField, ConstraintLayout RootLayout1, ImageView CloseIcon
        , AppCompatTextView ActionText, TextView ErrorText, ImageView ArrowIcon
        , View DividerOne, View DividerTwo, View DividerThree, View DividerFour
        , View DividerFive) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = CoverImage;
        this.tipText = TipText;
        this.closeButton = CloseButton;
        this.avatarImage = AvatarImage;
        this.coverPhoto = CoverPhoto;
        this.videoView = VideoView;
        this.divider = Divider;
        this.nameText = NameText;
        this.contentBackground = ContentBackground;
        this.avatarPhoto = AvatarPhoto;
        this.footerView = FooterView;
        this.subtitleText = SubtitleText;
        this.liveButton = LiveButton;
        this.liveButtonBackground = LiveButtonBackground;
        this.durationText = DurationText;
        this.titleLabel = TitleLabel;
        this.hintLabel = HintLabel;
        this.statusView = StatusView;
        this.spacer = Spacer;
        this.previewView = PreviewView;
        this.overlayView = OverlayView;
        this.inputCountText = InputCountText;
        this.inputField = InputField;
        this.rootLayout = RootLayout1;
        this.closeIcon = CloseIcon;
        this.actionText = ActionText;
        this.errorText = ErrorText;
        this.arrowIcon = ArrowIcon;
        this.dividerOne = DividerOne;
        this.dividerTwo = DividerTwo;
        this.dividerThree = DividerThree;
        this.dividerFour = DividerFour;
        this.dividerFive = DividerFive;
    }
    /**
     * Abstract, so viewModel and the two listener fields change only through a subclass's
     * implementation of these setters.
     */
    public abstract void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler);
    public abstract void setBackClickHandler(@Nullable android.view.View.OnClickListener BackClickHandler);
    public abstract void setViewModel(@Nullable com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel viewModel);
    /**
     * Uses DataBindingUtil's default component, so whatever component is set there applies to
     * views bound here.
     */
    @NonNull
    public static CreateLiveBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Overload taking an explicit binding component; the single-argument inflate delegates here.
     */
    @Deprecated
    @NonNull
    public static CreateLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with a null parent and attachToParent false, so the returned root is detached
        // and the caller must add it to a hierarchy; the cast relies on the layout's binding class
        // extending CreateLiveBinding.
        return ((CreateLiveBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.createLive, null, false, bindingComponent));
    }

}
