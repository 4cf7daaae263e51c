/*
 * Base binding for a chat screen made of a message list with its refresh layout and empty text,
 * and an input row with emoji, attach, more and send buttons. It also holds call and retry buttons
 * and a live status view. Six bindable variables carry an enable flag, the dialog type, live info
 * and three view models. Their setters are abstract, so the concrete binding decides how each
 * value is stored and when views are rebound. Only the dialog type has a public getter here.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.ui.IMEWrapRecyclerView;
import com.netease.lookabroad.privateMsg.session.LiveInfo;
import com.netease.lookabroad.privateMsg.session.MsgDialogType;
import com.netease.lookabroad.privateMsg.view.ChatLiveStatusView;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.privateMsg.vm.InputViewModel;
import com.netease.lookabroad.privateMsg.vm.PrivateMsgChatViewModel;

public abstract class ChatPanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton emojiButton;
    @NonNull
    public final Barrier buttonBarrier;
    @NonNull
    public final ImageButton attachButton;
    @NonNull
    public final CommonButton sendButton;
    @NonNull
    public final ChatLiveStatusView liveStatusView;
    @NonNull
    public final CommonButton callButton;
    @NonNull
    public final Space leftSpace;
    @NonNull
    public final Space rightSpace;
    @NonNull
    public final ConstraintLayout inputContainer;
    @NonNull
    public final EditText messageInput;
    @NonNull
    public final ImageButton moreButton;
    @NonNull
    public final IMEWrapRecyclerView messageList;
    @NonNull
    public final ConstraintLayout bottomPanel;
    @NonNull
    public final CommonButton retryButton;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @Bindable
    protected Boolean mEnableFlag;
    @Bindable
    protected MsgDialogType mDialogType;
    @Bindable
    protected LiveInfo mLiveInfo;
    @Bindable
    protected InputViewModel mListViewModel;
    @Bindable
    protected PrivateMsgChatViewModel mInputViewModel;
    @Bindable
    protected ExtendViewModel mDialogViewModel;
    protected ChatPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton emojiButton, Barrier buttonBarrier, ImageButton attachButton, CommonButton sendButton, ChatLiveStatusView liveStatusView, CommonButton callButton, Space leftSpace, Space rightSpace, ConstraintLayout inputContainer, EditText messageInput, ImageButton moreButton, IMEWrapRecyclerView messageList, ConstraintLayout bottomPanel, CommonButton retryButton, SwipeRefreshLayout refreshLayout, TextView emptyText, ConstraintLayout contentLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emojiButton = emojiButton;
        this.buttonBarrier = buttonBarrier;
        this.attachButton = attachButton;
        this.sendButton = sendButton;
        this.liveStatusView = liveStatusView;
        this.callButton = callButton;
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.inputContainer = inputContainer;
        this.messageInput = messageInput;
        this.moreButton = moreButton;
        this.messageList = messageList;
        this.bottomPanel = bottomPanel;
        this.retryButton = retryButton;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
    }
    /**
     * Every setter accepts null; what a null value does to the views is up to the implementing
     * class.
     */
    public abstract void setEnableFlag(@Nullable Boolean EnableFlag);
    public abstract void setListViewModel(@Nullable InputViewModel ListViewModel);
    public abstract void setLiveInfo(@Nullable LiveInfo LiveInfo);
    public abstract void setDialogType(@Nullable MsgDialogType DialogType);
    /**
     * Returns whatever is currently in mDialogType, which is null until a value has been stored.
     */
    @Nullable
    public MsgDialogType getDialogType() {
        return mDialogType;
    }
    /**
     * setInputViewModel takes a PrivateMsgChatViewModel, while setListViewModel takes an
     * InputViewModel, so values must be passed by these declared types.
     */
    public abstract void setInputViewModel(@Nullable PrivateMsgChatViewModel InputViewModel);
    public abstract void setDialogViewModel(@Nullable ExtendViewModel DialogViewModel);
}
