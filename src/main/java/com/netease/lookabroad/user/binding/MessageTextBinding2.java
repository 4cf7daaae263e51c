/*
 * Binds one text view to a text message and a view model: the message content goes through
 * bindMsgText, and a Boolean LiveData from the view model chooses the text color and background
 * tint. setMessage, setMessageViewModel, a LiveData change and invalidateAll each set their own
 * dirty bit, and executeBindings recomputes only the outputs that depend on the bits that were
 * set. The LiveData is registered as observed field 0, so a new value marks the binding dirty and
 * schedules another rebind without any setter being called.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.LiveData;

import com.netease.lookabroad.user.BR;

public class MessageTextBinding2 extends TextMessageBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 means the topVisible LiveData changed, 0x2 the message, 0x4 the view model, and
     * 0x10 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MessageTextBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
                sIncludes, sViewsWithIds));
    }

    private MessageTextBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed slot used for the view model's
        // LiveData.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[0]
        );
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches on the generated BR id. The clickListener id is also accepted, and an unknown
        // id returns false.
        if (BR.message == variableId) {
            setMessage((com.netease.lookabroad.privateMsg.meta.msg.TextMessage) variable);
        }
        else if (BR.viewModel == variableId) {
            setMessageViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.TextMessage Message) {
        this.message = Message;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    public void setMessageViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel MessageViewModel) {
        this.messageViewModel = MessageViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // The view model is announced under BR.viewModel, the same id that setVariable maps to
        // this setter.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 falls inside both the 0x12 and 0x15 masks, so a full invalidation redoes every
            // output.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the topVisible LiveData registered in executeBindings; other slots
                // report no change.
                return onLiveDataChange((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onLiveDataChange(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change is handled. It sets bit 0x1 and returns true so the base
            // class schedules a rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.privateMsg.meta.msg.TextMessage message = this.message;
        java.lang.String messageContentJavaLangObjectNull = null;
        LiveData<java.lang.Boolean> messageViewModelTopVisibleLive = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMessageViewModelTopVisibleLive = false;
        int messageViewModelTopVisibleLiveTextColor = 0;
        int messageViewModelTopVisibleLiveBackgroundTint = 0;
        com.netease.lookabroad.privateMsg.vm.ExtendViewModel messageViewModel = this.messageViewModel;
        java.lang.Boolean messageViewModelTopVisibleLiveValue = null;

        // 0x12 means the message changed or a full invalidation happened. A null message leaves
        // the content null for bindMsgText.
        if ((dirtyFlags & 0x12L) != 0) {
                if (message != null) {
                    messageContentJavaLangObjectNull = message.getContent();
                }
        }

            if ((dirtyFlags & 0x15L) != 0) {
                if (messageViewModel != null) {
                    // read messageViewModel.topVisibleLive
                    messageViewModelTopVisibleLive = messageViewModel.getTopVisibleLive();
                }
                // Registering on every pass moves the observer to the current view model's
                // LiveData, or drops it when that is null, so only the current one can dirty this
                // binding.
                updateLiveDataRegistration(0, messageViewModelTopVisibleLive);

                if (messageViewModelTopVisibleLive != null) {
                    // read messageViewModel.topVisibleLive.value
                    messageViewModelTopVisibleLiveValue = messageViewModelTopVisibleLive.getValue();
                }
                // safeUnbox turns a null value into false, so a missing view model or an unset
                // LiveData gives the default colors.
                androidxDatabindingViewDataBindingSafeUnboxMessageViewModelTopVisibleLive = androidx.databinding.ViewDataBinding.safeUnbox(messageViewModelTopVisibleLiveValue);
                if((dirtyFlags & 0x15L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMessageViewModelTopVisibleLive) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }

                // Example: true picks topVisibleText and topVisibleBackground, while false or null
                // picks defaultText and defaultBackground; the colors are resolved through the
                // text view's context.
                messageViewModelTopVisibleLiveTextColor = ViewDataBinding.getColorFromResource(this.textView, androidxDatabindingViewDataBindingSafeUnboxMessageViewModelTopVisibleLive ? com.netease.lookabroad.user.ColorRes2.topVisibleText : com.netease.lookabroad.user.ColorRes2.defaultText);
                messageViewModelTopVisibleLiveBackgroundTint = ViewDataBinding.getColorFromResource(this.textView, androidxDatabindingViewDataBindingSafeUnboxMessageViewModelTopVisibleLive ? com.netease.lookabroad.user.ColorRes2.topVisibleBackground : com.netease.lookabroad.user.ColorRes2.defaultBackground);
        }

        if ((dirtyFlags & 0x15L) != 0) {
            // setBackgroundTintList exists only from API 21, so older devices skip the tint, but
            // the text color is still applied.
            if (getBuildSdkInt() >= 21) {
                this.textView.setBackgroundTintList(Converters.convertColorToColorStateList(messageViewModelTopVisibleLiveBackgroundTint));
            }

            this.textView.setTextColor(messageViewModelTopVisibleLiveTextColor);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs only for bits 0x2 or 0x10, so a LiveData change alone leaves the text content
            // untouched.
            com.netease.lookabroad.message.TextBindingAdapters.bindMsgText(this.textView, messageContentJavaLangObjectNull);
        }
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
    }
}
