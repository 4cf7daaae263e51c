/*
 * Binds a chat message row. Setters store the message, view model or click listener, mark a dirty
 * bit and request a rebind; executeBindings later copies the bits and updates only the views they
 * touch. The message's user decides the avatar image and badge, and its raw IM status shows either
 * the failure icon or the progress bar. The view model's top-visible LiveData, observed as local
 * field 0, picks the progress tint. Clicks on the avatar and status icon go through one shared
 * tracking wrapper.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.user.BR;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageItemBindingImpl extends MessageItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only avatarContainer is placed by id, at index 4. The avatar, status icon and progress
        // bar come from tags at 1 to 3, with the root at 0, filling the five slots given to
        // mapBindings.
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.avatarContainer, 4);
    }
    /**
     * Created on the first non-null click listener and reused afterwards, so both clickable views
     * share one instance.
     */
    private ClickTrackingListener mClickListenerWrapper;

    public MessageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MessageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the view model's LiveData, which
        // executeBindings registers.
        super(bindingComponent, root, 1
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.avatar.setTag(null);
        this.statusIcon.setTag(null);
        this.sendProgress.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value is narrowed to the
        // full-rebind bit before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than or-ing is enough, because bit 4 is in every mask
                // executeBindings tests (0x12, 0x15 and 0x18), so every section runs.
                mDirtyFlags = 0x10L;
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
        // Routes a BR id to the matching setter and returns false for ids this layout does not
        // declare. The cast throws ClassCastException if the value has the wrong type.
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.netease.lookabroad.privateMsg.meta.msg.SingleMessage) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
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
    public void setMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.SingleMessage Message) {
        // The field is stored before bit 1 is set under the lock, so the pass that sees the bit
        // also sees the new message.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, the LiveData from the view model, so any
                // other slot id is ignored.
                return onStatusChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Status, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks bit 0. Returning true tells ViewDataBinding that a rebind is
            // needed, while any other field id returns false.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The dirty bits are copied and cleared under the lock, so a setter that runs during this
        // pass leaves its bit for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals, so the whole pass works from one set of values
        // even if a setter runs meanwhile.
        com.netease.lookabroad.privateMsg.meta.msg.SingleMessage message = mMessage;
        com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel = mViewModel;
        android.view.View.OnClickListener clickListener = mClickListener;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelStatus = null;
        java.lang.String messageUserAvatarUrl = null;
        int messageUserUserType = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelStatus = false;
        int sendProgressTint = 0;
        int statusIconVisibility = 0;
        int sendProgressVisibility = 0;
        ClickTrackingListener clickListenerWrapped = null;

        // 0x12 is bit 1 (message) or bit 4 (full rebind); the avatar and status values are
        // recomputed only for those.
        if ((dirtyFlags & 0x12L) != 0) {
            Profile messageUser = null;
            IMMessage messageRaw = null;
            MsgStatusEnum messageRawStatus = null;

            // A null message, user or raw IM message leaves the defaults: no avatar URL, user type
            // 0 and a null status. Both comparisons below are then false, so the icon and the
            // progress bar end up GONE.
            if (message != null) {
                // read message.user
                messageUser = message.getUser();
                // read message.raw
                messageRaw = message.getRaw();
            }


            if (messageUser != null) {
                // read message.user.userType
                messageUserUserType = messageUser.getUserType();
                // read message.user.avatarUrl
                messageUserAvatarUrl = messageUser.getAvatarUrl();
            }
            if (messageRaw != null) {
                // read message.raw.status
                messageRawStatus = messageRaw.getStatus();
            }

            boolean messageRawStatusSending = messageRawStatus == MsgStatusEnum.sending;
            boolean messageRawStatusFail = messageRawStatus == MsgStatusEnum.fail;
            // The bits 0x20 to 0x400 set below only record which branch was taken in the local
            // copy; they are never written back to mDirtyFlags.
            if((dirtyFlags & 0x12L) != 0) {
                if(messageRawStatusSending) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(messageRawStatusFail) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // Example: status fail gives icon VISIBLE and progress GONE, status sending gives
                // icon GONE and progress VISIBLE, and any other status hides both.
                statusIconVisibility = ((messageRawStatusFail) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                sendProgressVisibility = ((messageRawStatusSending) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x15 is bit 0 (LiveData changed), bit 2 (view model set) or bit 4. The tint depends both
        // on the LiveData's value and on which LiveData is being observed.
        if ((dirtyFlags & 0x15L) != 0) {


            if (viewModel != null) {
                // read viewModel.status
                viewModelStatus = viewModel.getTopVisibleLive();
            }
            // Registering on every such pass moves the observer to the current view model's
            // LiveData. Passing null when there is no view model drops the old registration.
            updateLiveDataRegistration(0, viewModelStatus);


            // safeUnbox turns a null value into false, so a missing view model, LiveData or value
            // all give the neutral tint.
            if (viewModelStatus != null) {
                // read viewModel.status.getValue()
                androidxDatabindingViewDataBindingSafeUnboxViewModelStatus = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStatus.getValue());
            }
            if((dirtyFlags & 0x15L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelStatus) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                sendProgressTint = ((androidxDatabindingViewDataBindingSafeUnboxViewModelStatus) ? (getColorFromResource(sendProgress, com.netease.lookabroad.user.ColorRes2.progressActive)) : (getColorFromResource(sendProgress, com.netease.lookabroad.user.ColorRes2.neutral)));
        }
        // With a null listener the wrapper is left alone and clickListenerWrapped stays null,
        // which clears both click listeners below.
        if ((dirtyFlags & 0x18L) != 0 && clickListener != null) {
            // the wrapper is created once and reused for later listeners
            if (mClickListenerWrapper == null) {
                mClickListenerWrapper = new ClickTrackingListener();
            }
            // wrap replaces the delegate of the shared instance, so views that already hold the
            // wrapper call the new listener from then on.
            clickListenerWrapped = mClickListenerWrapper.wrap(clickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.avatar.setOnClickListener(clickListenerWrapped);
            this.statusIcon.setOnClickListener(clickListenerWrapped);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The avatar URL and user type are passed to the app's binding adapters, which receive
            // null and 0 when the message has no user.
            BindingAdapters.setAvatarUrl(this.avatar, messageUserAvatarUrl);
            BindingAdapters.setAvatarIdentify(this.avatar, messageUserUserType);
            this.statusIcon.setVisibility(statusIconVisibility);
            this.sendProgress.setVisibility(sendProgressVisibility);
        }
        // setIndeterminateTintList exists only from API 21, so on older devices the progress bar
        // is not tinted here.
        if ((dirtyFlags & 0x15L) != 0 && getBuildSdkInt() >= 21) {

            this.sendProgress.setIndeterminateTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(sendProgressTint));
        }
    }
    // Wraps a click listener so that each click is reported before and after it is handled.
    public static class ClickTrackingListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        /**
         * Returns this when given a listener and null otherwise, so the result can go straight to
         * setOnClickListener to set or clear it.
         */
        public ClickTrackingListener wrap(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return delegate == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // The tracker is called around the delegate; afterClick runs only if the delegate
            // returns without throwing.
            ClickTracker.beforeClick(view);
            delegate.onClick(view);
            ClickTracker.afterClick(view);
        }
    }

    // bit 0: status changed, bit 1: message, bit 2: viewModel, bit 3: clickListener, bit 4: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
