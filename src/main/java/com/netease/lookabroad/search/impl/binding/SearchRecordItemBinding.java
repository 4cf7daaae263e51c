/*
 * Abstract binding for a search result row. It exposes six view references and two bindable
 * variables, a SearchRecord and a click listener. Both setters are abstract, so a concrete class
 * decides how each value is stored and shown in the views. DataBinderMapperImpl builds
 * SearchRecordItemBindingImpl for the tag "layout/layout_item_search_record_0".
 */
package com.netease.lookabroad.search.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalritro.lookabroad.search.impl.meta.SearchRecord;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.ui.button.CustomLoadingButton;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class SearchRecordItemBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final AvatarImage avatar;

    @NonNull
    public final CustomLoadingButton followButton;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final CommonSimpleDraweeView coverImage;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final ConstraintLayout rootLayout;

    // variables
    @Bindable
    protected SearchRecord mSearchRecord;
    /**
     * Both variables are protected so subclasses can read them when binding; nothing in this class
     * assigns them.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected SearchRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarImage avatar, CustomLoadingButton followButton, AppCompatTextView nameText, CommonSimpleDraweeView coverImage, AppCompatTextView subtitleText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.followButton = followButton;
        this.nameText = nameText;
        this.coverImage = coverImage;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
    }
    public abstract void setSearchRecord(@Nullable SearchRecord searchRecord);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
