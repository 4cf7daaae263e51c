/*
 * Binds a message time label. Its text is the message's timestamp formatted by TimeFormatter, and
 * its color depends on the view model's top-visible LiveData. setMessage, setViewModel, a change
 * in the observed LiveData and invalidateAll each set their own dirty bit (0x2, 0x4, 0x1 and 0x8).
 * executeBindings then recomputes only the parts whose inputs are dirty. The LiveData is watched
 * in local field slot 0, so its changes come back through onFieldChange and trigger a rebind.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.im.AbsMessage;
import com.netease.lookabroad.user.BR;

public class MessageTimeBinding extends MessageTextBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }



    public MessageTimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MessageTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed-field slot, used for the top-visible LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.netease.lookabroad.privateMsg.meta.msg.TipMessage) variable);
        }
        else if (BR.pageViewModel == variableId) {
            setViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the message, marks bit 0x2 and schedules a rebind; only the time text depends on this
     * bit.
     */
    public void setMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.TipMessage Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.pageViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the color dirty; other property ids are ignored
     * and return false.
     */
    private boolean onChangeViewModelFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AbsMessage message = this.message;
        java.lang.String messageTimeText = null;
        long messageGetTime = 0;
        com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelFlagGet = null;
        boolean viewModelTopVisible = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelFlag = null;
        int viewModelTopVisibleColorRes = 0;
        int viewModelTopVisibleColor = 0;

        // Mask 0xa covers the message (0x2) and invalidateAll (0x8). For example, setMessage gives
        // flags 0x2: 0x2 & 0xa is non-zero, so the text is rebuilt, while 0x2 & 0xd is zero, so
        // the color is left alone. A null message leaves the time at 0, which is still formatted.
        if ((dirtyFlags & 0xaL) != 0) {

                if (message != null) {
                    messageGetTime = message.getTime();
                }


                messageTimeText = com.netease.lookabroad.appcommon.image.TimeFormatter.formatTimestamp(messageGetTime);
        }
        // Mask 0xd covers a LiveData change (0x1), the view model (0x4) and invalidateAll (0x8).
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    viewModelFlag = viewModel.getTopVisibleLive();
                }
                // Runs even when the view model or LiveData is null, so slot 0 is re-pointed at
                // the current LiveData, or cleared when there is none.
                updateLiveDataRegistration(0, viewModelFlag);


                if (viewModelFlag != null) {
                    viewModelFlagGet = viewModelFlag.getValue();
                }


                // safeUnbox turns null into false, so a missing view model, LiveData or value
                // selects im_tip_text_color.
                viewModelTopVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlagGet);
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelTopVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // topVisible ? feed_text_title_color : im_tip_text_color
                viewModelTopVisibleColorRes = ((viewModelTopVisible) ? (com.netease.lookabroad.user.ColorRes2.feed_text_title_color) : (com.netease.lookabroad.user.ColorRes2.im_tip_text_color));

                viewModelTopVisibleColor = ViewDataBinding.getColorFromResource(this.textView, viewModelTopVisibleColorRes);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.textView, messageTimeText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.textView.setTextColor(viewModelTopVisibleColor);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
