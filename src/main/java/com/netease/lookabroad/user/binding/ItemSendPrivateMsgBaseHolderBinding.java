/*
 * Binds a SingleMessage and a click listener onto a chat row: avatar image and user type, a
 * send-progress bar, and a status icon. Setters mark a dirty bit and request a rebind.
 * executeBindings clears the bits under the lock and refreshes only the views tied to what
 * changed. The same ClickTracker-wrapping listener is set on both the avatar and the status icon,
 * and the view model is stored but not read by the bindings.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;

public class ItemSendPrivateMsgBaseHolderBinding extends MessageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private MessageClickWrapper clickWrapper;
    /**
     * Bits: 0x1 is the message, 0x4 the click listener, 0x8 a full invalidation; 0x10 to 0x80 are
     * set only on the local copy inside executeBindings, according to the status. The field starts
     * all-ones until invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        // The content container is found by its resource id and stored in slot 4.
        sViewsWithIds.put(ViewResourceIds.contentContainer, 4);
    }

    public ItemSendPrivateMsgBaseHolderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, as the constructor casts them: 0 root layout, 1 status icon, 2 send
        // progress, 3 avatar, 4 content container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemSendPrivateMsgBaseHolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.avatar.setTag(null);
        this.statusIcon.setTag(null);
        this.sendProgress.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Ensures the first pass applies the message and the listener to every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setMessage(@Nullable com.netease.lookabroad.privateMsg.meta.msg.SingleMessage message) {
        this.mMessage = message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel) {
        // Only stores the field: no dirty bit is set, no rebind is requested, and executeBindings
        // does not read it.
        this.mViewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock so a concurrent setter's bit survives for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.privateMsg.meta.msg.SingleMessage message = this.mMessage;
        int messageUserUserType = 0;
        boolean messageRawIsMsgSending = false;
        boolean messageRawIsMsgFail = false;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        java.lang.String messageUserAvatarUrl = null;
        com.netease.lookabroad.appcommon.profile.Profile messageUser = null;
        android.view.View.OnClickListener ic = null;
        com.netease.nimlib.sdk.msg.model.IMMessage messageRaw = null;
        com.netease.nimlib.sdk.msg.constant.MsgStatusEnum messageRawStatus = null;
        int sendProgressAndroidVisibilityVISIBLEViewGONE = 0;
        int statusIconAndroidVisibilityVISIBLEViewGONE = 0;

        // 0x9 is the message bit or invalidation. A null message yields a null user and raw, so
        // the defaults stay: no avatar URL, user type 0, and both indicators hidden.
        if ((dirtyFlags & 0x9L) != 0) {
                // read message.user
                messageUser = message != null ? message.getUser() : null;
                // read message.raw
                messageRaw = message != null ? message.getRaw() : null;
            if((dirtyFlags & 0x9L) != 0) {
                if(messageUser != null) {
                    // read message.user.userType
                    messageUserUserType = messageUser.getUserType();
                    // read message.user.avatarUrl
                    messageUserAvatarUrl = messageUser.getAvatarUrl();
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(messageRaw != null) {
                    // read message.raw.status
                    messageRawStatus = messageRaw.getStatus();
                }
            }


                // Enum identity comparison; a null status matches neither constant, so both flags
                // stay false.
                messageRawIsMsgSending = (messageRawStatus) == (com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.sending);
                messageRawIsMsgFail = (messageRawStatus) == (com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.fail);
            if((dirtyFlags & 0x9L) != 0) {
                if(messageRawIsMsgSending) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(messageRawIsMsgFail) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // Example: status sending gives progress VISIBLE and icon GONE; fail gives icon VISIBLE
        // and progress GONE; any other status hides both.
        if ((dirtyFlags & 0x9L) != 0) {

                // message.raw.status == sending ? View.VISIBLE : View.GONE
                sendProgressAndroidVisibilityVISIBLEViewGONE = (messageRawIsMsgSending) ? android.view.View.VISIBLE : android.view.View.GONE;
                // message.raw.status == fail ? View.VISIBLE : View.GONE
                statusIconAndroidVisibilityVISIBLEViewGONE = (messageRawIsMsgFail) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // 0xc is the listener bit or invalidation. A null listener leaves ic null, clearing clicks
        // on both views; otherwise one wrapper serves the avatar and the status icon, so the
        // listener must tell them apart by the view passed in.
        if ((dirtyFlags & 0xcL) != 0) {
            if (clickListener != null) {
                ic = (this.clickWrapper == null ? (clickWrapper = new MessageClickWrapper()) : clickWrapper).wrap(clickListener);
            }

        this.avatar.setOnClickListener(ic);
        this.statusIcon.setOnClickListener(ic);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // URL and user type are applied together on each message change, as null and 0 when
            // the message or its user is absent.
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(this.avatar, messageUserAvatarUrl);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarIdentify(this.avatar, messageUserUserType);
                    this.statusIcon.setVisibility(statusIconAndroidVisibilityVISIBLEViewGONE);
            this.sendProgress.setVisibility(sendProgressAndroidVisibilityVISIBLEViewGONE);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidation bit, which falls in both masks 0x9 and 0xc, so every
                // view is refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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

	/**
	 * Brackets the forwarded click with ClickTracker before and after calls; wrap returns null for
	 * a null listener so the view's listener gets cleared.
	 */
	public static class MessageClickWrapper implements android.view.View.OnClickListener {
		private android.view.View.OnClickListener value;
		@Override
		public void onClick(android.view.View p0) {
            // track onBeforeClick
            ClickTracker.trackBefore(p0);
			this.value.onClick(p0);
            // track onAfterClick
            ClickTracker.trackAfter(p0);
		}
		public MessageClickWrapper wrap(android.view.View.OnClickListener value) {
			this.value = value;
			return value == null ? null : this;
		}
	}
}
