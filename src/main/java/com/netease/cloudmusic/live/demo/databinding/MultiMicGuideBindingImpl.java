/*
 * Binds the multi-mic guide card from a profile and a guide message: setters mark dirty bits 0x2
 * and 0x4, and the message's enabled LiveData, observed in slot 0, marks 0x1. executeBindings
 * takes and clears the bits, sets the avatar and subtitle from the profile under mask 0xa, and
 * under mask 0xd enables the action button and picks its label from the enabled value. Bit 0x8,
 * set by invalidateAll, also applies the one-time font style and rounded background.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.live.demo.ResIds;

public class MultiMicGuideBindingImpl extends MultiMicGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * guideTitle has no binding expression, so it has no binding tag; mapBindings finds it by id
     * and stores it at index 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(IdRes2.guideTitle, 4);
    }
    /**
     * The root layout is held here rather than in the base class; it only receives the rounded
     * background.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public MultiMicGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: indices 0 to 3 come from binding tags, 4 from the id lookup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MultiMicGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the enabled LiveData.
        super(bindingComponent, root, 1
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // guideTitle at index 4 is not cleared because it was found by id, not by tag.
        this.avatar.setTag(null);
        this.actionButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks 0xa and 0xd, so the first pass computes every value.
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
        // Unknown ids return false; only profile and guideMessage are taken.
        boolean variableSet = true;
        if (BindingVariables.profile == variableId) {
            setProfile((com.netease.lookabroad.appcommon.profile.Profile) variable);
        }
        else if (BindingVariables.guideMessage == variableId) {
            setGuideMessage((com.netease.cloudmusic.live.demo.chat.message.MultiMicGuideMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable com.netease.lookabroad.appcommon.profile.Profile Profile) {
        this.profile = Profile;
        synchronized(this) {
            // 0x2 triggers only the avatar and subtitle updates.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.profile);
        super.requestRebind();
    }
    @Override
    public void setGuideMessage(@Nullable com.netease.cloudmusic.live.demo.chat.message.MultiMicGuideMessage GuideMessage) {
        this.guideMessage = GuideMessage;
        synchronized(this) {
            // 0x4 re-reads and re-registers the enabled LiveData, so a new message is observed in
            // place of the old one.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.guideMessage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveDataEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveDataEnabled(MutableLiveData<Boolean> LiveDataEnabled, int fieldId) {
        // Only a whole-value change marks 0x1, which lies in mask 0xd.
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
        // Clearing under the lock keeps changes that arrive during binding for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileNickname = null;
        com.netease.lookabroad.appcommon.profile.Profile profile = this.profile;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> guideMessageEnabled = null;
        java.lang.Boolean liveDataEnabledGetValue = null;
        java.lang.String profileAvatarUrl = null;
        boolean guideMessageEnabledGetValue = false;
        java.lang.String actionButtonResourcesGetString = null;
        com.netease.cloudmusic.live.demo.chat.message.MultiMicGuideMessage guideMessage = this.guideMessage;

        if ((dirtyFlags & 0xaL) != 0) {

                if (profile != null) {
                    // read profile.nickname
                    profileNickname = profile.getNickname();
                    // read profile.avatarUrl
                    profileAvatarUrl = profile.getAvatarUrl();
                }
        }
        // 0xd is 0x8 | 0x4 | 0x1: a full invalidate, a new message, or a new enabled value.
        if ((dirtyFlags & 0xdL) != 0) {

                if (guideMessage != null) {
                    // read guideMessage.enabled
                    guideMessageEnabled = guideMessage.isEnabled();
                }
                // Registering the current LiveData keeps slot 0 on the enabled state of whichever
                // message is bound now.
                updateLiveDataRegistration(0, guideMessageEnabled);

                if (guideMessageEnabled != null) {
                    // read guideMessage.enabled.getValue()
                    liveDataEnabledGetValue = guideMessageEnabled.getValue();
                }

                // read ViewDataBinding.safeUnbox(guideMessage.enabled.getValue())
                guideMessageEnabledGetValue = ViewDataBinding.safeUnbox(liveDataEnabledGetValue);
            if((dirtyFlags & 0xdL) != 0) {
                if(guideMessageEnabledGetValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // The label is resolved through the button's own resources each time this branch
                // runs.
                actionButtonResourcesGetString = this.actionButton.getResources().getString(guideMessageEnabledGetValue ? ResIds.guideActionEnabled : ResIds.guideActionDisabled);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl(this.avatar, profileAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, profileNickname);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.actionButton.setEnabled(guideMessageEnabledGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, actionButtonResourcesGetString);
        }
        // Runs only after invalidateAll, applying font styling to the button and a solid
        // background with radius 15 to the root layout.
        if ((dirtyFlags & 0x8L) != 0) {

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.actionButton, true);
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.mboundView0, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.mboundView0, ColorRes2.guideBackground)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(15.0f));
        }
    }
    /**
     * All bits are set at first, but the constructor's invalidateAll replaces the value with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
