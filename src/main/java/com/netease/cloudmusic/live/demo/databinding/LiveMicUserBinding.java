/*
 * Binds a profile and an RTC message into a mic-user row. The profile supplies the avatar and
 * nickname, and the message's enabled LiveData supplies the action button's enabled state and
 * label. That LiveData is observed in local field slot 0, so its updates return through
 * onFieldChange, set bit 0x1 and trigger another executeBindings with no setter call. Setters and
 * invalidateAll mark bits in mDirtyFlags, and each pass updates only the views those bits select.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.live.demo.ResIds;
import com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage;
import com.netease.lookabroad.appcommon.profile.Profile;

public class LiveMicUserBinding extends RtcProfileBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The waiting-text view is located by id into slot 4 instead of by binding tag, which is
        // why it gets no setTag(null) below.
        sViewsWithIds.put(IdRes2.tv_mic_wait, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    // dirty flag
    private long mDirtyFlags = -1L;

    public LiveMicUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LiveMicUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot used for the enabled
        // LiveData.
        super(bindingComponent, root, 1
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.avatar.setTag(null);
        this.actionButton.setTag(null);
        // The root container is not among the views passed to super, so it is stored here and used
        // for the background set on a full refresh.
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.secondaryText.setTag(null);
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
        if (BindingVariables.profile == variableId) {
            setProfile((Profile) variable);
        }
        else if (BindingVariables.rtcMessage == variableId) {
            setRtcMessage((RtcNotifyMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable Profile Profile) {
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.profile);
        super.requestRebind();
    }
    @Override
    public void setRtcMessage(@Nullable RtcNotifyMessage RtcMessage) {
        this.rtcMessage = RtcMessage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.rtcMessage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; any other slot reports false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EnabledValue, int fieldId) {
        // Only a whole-value change notification marks the LiveData dirty; returning true makes
        // the base schedule a rebind.
        if (fieldId == BindingVariables._all) {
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
            // Snapshot and clear under the lock, so changes arriving mid-pass set their bits
            // afresh and get their own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.appcommon.profile.Profile profile = this.profile;
        com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage rtcMessage = this.rtcMessage;
        java.lang.String profileAvatar = null;
        java.lang.String profileNickname = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue2 = false;
        java.lang.String rtcMessageEnabledText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> rtcMessageEnabled = null;
        int rootBackgroundColor = 0;

        // 0xa means the profile changed or a full refresh is due. A null profile gives a null
        // avatar URL and a null nickname.
        if ((dirtyFlags & 0xaL) != 0) {
            // read profile.avatar
            profileAvatar = (profile) == null ? null : profile.getAvatarUrl();
            // read profile.nickname
            profileNickname = (profile) == null ? null : profile.getNickname();
        }
        // 0xd covers the enabled value, the message, or a full refresh. Example: the LiveData
        // posts true and onChangeEnabled sets 0x1. Then 0x1 & 0xd is nonzero while 0x1 & 0xa is
        // zero, so only the button is rebound.
        if ((dirtyFlags & 0xdL) != 0) {



                // read rtcMessage.enabled
                rtcMessageEnabled = (rtcMessage) == null ? null : rtcMessage.isEnabled();
                // Points the slot-0 observer at the current message's LiveData, or drops it when
                // there is none, so a replaced message stops driving the button.
                updateLiveDataRegistration(0, rtcMessageEnabled);
                // read androidx.databinding.ViewDataBinding.safeUnbox(rtcMessage.enabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox((rtcMessageEnabled) == null ? null : rtcMessageEnabled.getValue());

            if((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue2 = ((androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue) ? true : false);

            // The label is read from resources: the enabled text when the value is true, the
            // disabled text otherwise.
            rtcMessageEnabledText = actionButton.getResources().getString(((androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue) ? (true) : false) ? ResIds.mic_button_enabled_text : ResIds.mic_button_disabled_text);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl(this.avatar, profileAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, profileNickname);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.actionButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxEnabledGetValue2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, rtcMessageEnabledText);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.actionButton, true);
                // Full refresh only: the row background is a solid resource colour with a corner
                // radius of 15, and the button's font style is set once here.
                rootBackgroundColor = getColorFromResource(root, ColorRes2.mic_user_background);
                com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.root, com.netease.cloudmusic.shape.ShapesKt.solidColor(rootBackgroundColor), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(15.0F));
        }
    }
}
