/*
 * Holds typed references to the views of the end-screen layout, plus four bindable values: a
 * summary model, a request, a click listener and a header string. The static inflate methods build
 * the layout through the data binding library and return the concrete subclass. That subclass
 * fills these final fields through the protected constructor and implements the abstract setters.
 * Callers read views straight from the public fields and push data through the setters, while the
 * getters only return what was last stored.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.ademo.end.vm.EndSummaryModel;
import com.netease.cloudmusic.live.demo.end.meta.EndRequest;
import com.netease.cloudmusic.live.startlive.LayoutIds;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class EndScreenBinding extends ViewDataBinding {
    @NonNull
    public final CommonSimpleDraweeView coverView;
    @NonNull
    public final Space spaceTop;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Space spaceMiddle;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final Space spaceBottom;
    @NonNull
    public final TextView actionLabel;
    @NonNull
    public final TextView footerView;
    @NonNull
    public final View dividerTop;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final CustomButton actionButton;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final TextView likeCountView;
    @NonNull
    public final TextView shareCountView;
    @NonNull
    public final Space spaceEnd;
    @NonNull
    public final TextView noteView;
    /**
     * Protected so the concrete subclass can write them from its setters; each stays null until
     * its setter is called, and the getters below return these fields unchanged.
     */
    @Bindable
    protected EndSummaryModel mEndSummaryModel;
    @Bindable
    protected EndRequest mEndRequest;
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected String mHeaderText;

    /**
     * The view arguments arrive in the order the subclass pulls them from the inflated layout;
     * _localFieldCount is handed to ViewDataBinding, which uses it to size its table of observed
     * fields.
     */
    protected EndScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonSimpleDraweeView coverView, Space spaceTop, ImageView iconView
        , TextView titleView, Space spaceMiddle, TextView subtitleView
        , TextView timeView, Space spaceBottom, TextView actionLabel
        , TextView footerView, View dividerTop, View dividerBottom
        , CustomButton actionButton, Guideline guideline, TextView likeCountView
        , TextView shareCountView, Space spaceEnd, TextView noteView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.spaceTop = spaceTop;
        this.iconView = iconView;
        this.titleView = titleView;
        this.spaceMiddle = spaceMiddle;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
        this.spaceBottom = spaceBottom;
        this.actionLabel = actionLabel;
        this.footerView = footerView;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.actionButton = actionButton;
        this.guideline = guideline;
        this.likeCountView = likeCountView;
        this.shareCountView = shareCountView;
        this.spaceEnd = spaceEnd;
        this.noteView = noteView;
    }
    /**
     * All four setters are abstract and accept null, so what a set does to the views is decided
     * entirely by the implementing subclass.
     */
    public abstract void setEndSummaryModel(@Nullable EndSummaryModel endSummaryModel);
    public abstract void setEndRequest(@Nullable EndRequest endRequest);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    public abstract void setHeaderText(@Nullable String headerText);
    @Nullable
    public EndSummaryModel getEndSummaryModel() {
        return mEndSummaryModel;
    }
    @Nullable
    public EndRequest getEndRequest() {
        return mEndRequest;
    }
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
    @Nullable
    public String getHeaderText() {
        return mHeaderText;
    }
    /**
     * Uses the process-wide default binding component; the result is not attached to any parent.
     */
    @NonNull
    public static EndScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates LayoutIds.endScreen with a null parent and attachToRoot false, so the caller must
     * add getRoot() to a container itself, and the root's layout params are not resolved against a
     * parent at inflate time.
     */
    @NonNull
    @Deprecated
    public static EndScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<EndScreenBinding>inflateInternal(inflater, LayoutIds.endScreen, null, false, component);
    }
}
