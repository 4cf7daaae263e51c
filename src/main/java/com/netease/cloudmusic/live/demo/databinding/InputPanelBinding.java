/*
 * Declares the chat input panel's views: an edit field, its container, a counter hint and a submit
 * button. It also declares four bindable variables that drive those views. Subclasses implement
 * the setters, which store each variable and schedule a rebind. The fields here are read during
 * that rebind, so callers set variables and then let the runtime apply them.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class InputPanelBinding extends ViewDataBinding {
    /**
     * Source of the input text and the submit countdown; its title and countdown LiveData are
     * observed during binding.
     */
    @Bindable
    protected ChatViewModel mViewModel;
    @Bindable
    protected RoomDetailViewModel mDetailInfo;
    /**
     * Observable counter whose value is shown in the hint view.
     */
    @Bindable
    protected ObservableInt mCount;
    @Bindable
    protected View.OnClickListener mClickListener;
    @NonNull
    public final AppCompatEditText input;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView hint;
    @NonNull
    public final CommonButton submitButton;

    protected InputPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatEditText input, ConstraintLayout container, TextView hint
        , CommonButton submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.container = container;
        this.hint = hint;
        this.submitButton = submitButton;
    }

    public abstract void setViewModel(@Nullable ChatViewModel viewModel);

    public abstract void setDetailInfo(@Nullable RoomDetailViewModel detailInfo);

    public abstract void setCount(@Nullable ObservableInt count);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
