/*
 * Abstract binding for a profile header layout that exposes seven views as final public fields and
 * two bindable variables, a Profile and a click listener. Callers set the variables through the
 * abstract setters, which a concrete subclass implements. No getters are offered, so the stored
 * values can be read only from subclasses and from classes in this package.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class ProfileHeaderBinding extends ViewDataBinding {

        @Bindable
        protected View.OnClickListener clickListener;
        @Bindable
        protected Profile profile;

    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView levelIcon;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final TextView bioText;

    protected ProfileHeaderBinding(Object bindingComponent, View root, int localFieldCount
            , AvatarImage avatar
            , ImageView icon
            , TextView nameText
            , ImageView levelIcon
            , TextView levelText
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , TextView bioText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.icon = icon;
        this.nameText = nameText;
        this.levelIcon = levelIcon;
        this.levelText = levelText;
        this.rootLayout = rootLayout;
        this.bioText = bioText;
    }

    /**
     * Both setters accept null; what a null does to the views is up to the implementing subclass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);
    public abstract void setProfile(@Nullable Profile Profile);


}
