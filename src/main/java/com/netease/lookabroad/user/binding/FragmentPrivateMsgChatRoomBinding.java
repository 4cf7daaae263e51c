/*
 * Holds the chat room's seventeen views and keeps the message input and the inputText LiveData in
 * step in both directions. The variable named listViewModel holds an InputViewModel and
 * inputViewModel holds a PrivateMsgChatViewModel, so go by type. Only setListViewModel and the
 * inputText observer in slot 0 mark the binding dirty. The other five setters just store their
 * value, and executeBindings reads only inputText.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.netease.lookabroad.user.BR;
import androidx.constraintlayout.widget.Barrier;
import com.netease.lookabroad.privateMsg.view.ChatLiveStatusView;
import com.netease.cloudmusic.ui.button.CommonButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.EditText;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.appcommon.ui.IMEWrapRecyclerView;
import android.widget.ImageButton;
import com.netease.lookabroad.privateMsg.vm.InputViewModel;
import com.netease.lookabroad.privateMsg.session.LiveInfo;
import com.netease.lookabroad.privateMsg.session.MsgDialogType;
import com.netease.lookabroad.privateMsg.vm.PrivateMsgChatViewModel;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.TextView;
/**
 * Binding of layout/fragment_private_msg_chat_room: its views by tag; the message input is bound
 * two-way to the list view model's inputText, the other variables are kept for the code that reads them.
 */
public class FragmentPrivateMsgChatRoomBinding extends ChatPanelBinding {
    /**
     * Starts as -1 and is reset to 0x1 by invalidateAll in the constructor; setListViewModel and
     * onFieldChange OR their bits into it.
     */
    private long mDirtyFlags = -1;

    // writes the typed text into listViewModel.getInputText()
    private final InverseBindingListener inputTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            InputViewModel viewModel = mListViewModel;
            if (viewModel != null) {
                viewModel.getInputText().setValue(TextViewBindingAdapter.getTextString(messageInput));
            }
        }
    };

    public FragmentPrivateMsgChatRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 covers the root at index 0 and sixteen tagged views at 1 to 16; this layout needs no
        // id lookups, hence the null map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, (SparseIntArray) null));
    }

    private FragmentPrivateMsgChatRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves the single LiveData observer slot, used for inputText. The root
        // ConstraintLayout from index 0 goes in tenth position, so the argument order follows the
        // parent constructor, not the array.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[1]
            , (Barrier) bindings[2]
            , (ImageButton) bindings[3]
            , (CommonButton) bindings[4]
            , (ChatLiveStatusView) bindings[5]
            , (CommonButton) bindings[6]
            , (Space) bindings[7]
            , (Space) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (EditText) bindings[9]
            , (ImageButton) bindings[10]
            , (IMEWrapRecyclerView) bindings[11]
            , (ConstraintLayout) bindings[12]
            , (CommonButton) bindings[13]
            , (SwipeRefreshLayout) bindings[14]
            , (TextView) bindings[15]
            , (ConstraintLayout) bindings[16]
        );
        // The watcher is attached before the first pass, so the initial setText also fires
        // inputTextChanged and writes the same text back into inputText; setText then skips
        // unchanged text, which ends the round trip.
        TextViewBindingAdapter.setTextWatcher(this.messageInput, null, null, null, inputTextChanged);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.enableFlag == variableId) {
            setEnableFlag((Boolean) variable);
            return true;
        }
        if (BR.listViewModel == variableId) {
            setListViewModel((InputViewModel) variable);
            return true;
        }
        if (BR.liveInfo == variableId) {
            setLiveInfo((LiveInfo) variable);
            return true;
        }
        if (BR.dialogType == variableId) {
            setDialogType((MsgDialogType) variable);
            return true;
        }
        if (BR.inputViewModel == variableId) {
            setInputViewModel((PrivateMsgChatViewModel) variable);
            return true;
        }
        if (BR.dialogViewModel == variableId) {
            setDialogViewModel((ExtendViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setEnableFlag(@Nullable Boolean EnableFlag) {
        // This setter and the liveInfo, dialogType, inputViewModel and dialogViewModel setters
        // only store the value: no dirty bit, no rebind, since no view reads them here.
        this.mEnableFlag = EnableFlag;
    }

    @Override
    public void setListViewModel(@Nullable InputViewModel ListViewModel) {
        this.mListViewModel = ListViewModel;
        synchronized (this) {
            // 0x2 makes the next pass re-register slot 0 on the new view model's inputText and
            // copy its value into the input.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setLiveInfo(@Nullable LiveInfo LiveInfo) {
        this.mLiveInfo = LiveInfo;
    }

    @Override
    public void setDialogType(@Nullable MsgDialogType DialogType) {
        this.mDialogType = DialogType;
    }

    @Override
    public void setInputViewModel(@Nullable PrivateMsgChatViewModel InputViewModel) {
        this.mInputViewModel = InputViewModel;
    }

    @Override
    public void setDialogViewModel(@Nullable ExtendViewModel DialogViewModel) {
        this.mDialogViewModel = DialogViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // field 0: the list view model's inputText
        if (localFieldId == 0 && fieldId == BR._all) {
            // Any change of the observed inputText value, including one written by
            // inputTextChanged, arrives here as fieldId 0 and sets 0x4.
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 all, 0x2 listViewModel, 0x4 its inputText
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<String> inputText = mListViewModel != null ? mListViewModel.getInputText() : null;
            // Passing null removes the observer from the previous LiveData, so a dropped view
            // model no longer updates the input.
            updateLiveDataRegistration(0, inputText);
            // With no list view model the input is cleared; for example, replacing a model whose
            // inputText holds "hi" with null empties the field.
            TextViewBindingAdapter.setText(this.messageInput, inputText != null ? inputText.getValue() : null);
        }
    }
}
