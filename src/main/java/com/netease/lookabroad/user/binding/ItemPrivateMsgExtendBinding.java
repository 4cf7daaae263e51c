/*
 * Binds the new-fans row to two variables, an ExtendViewModel and an ExtendData. The bits are 0x1
 * for everything, 0x2 for the view model and 0x4 for the data. executeBindings runs two
 * independent blocks. The data block (mask 0x5) fills the title, message, time, avatar and count
 * from the last follow message. The colour block (mask 0x3) picks text colours from the view
 * model's top-visible flag. No observable slots are registered, so that LiveData is read only when
 * a bind runs.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.lookabroad.appcommon.image.TimeFormatter;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.privateMsg.meta.FollowerItem;
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

/**
 * Binding of layout/item_private_msg_extend: its views by tag; the new-fans row shows its title, the
 * last fan's avatar, name and follow time and the new-fans count, in the view model's colours.
 */
public class ItemPrivateMsgExtendBinding extends ChatItemBinding {
    private com.netease.lookabroad.privateMsg.vm.ExtendViewModel mViewModel;
    private com.netease.lookabroad.privateMsg.extend.ExtendData mExtendData;
    /**
     * -1 keeps hasPendingBindings true until the first bind clears the bits.
     */
    private long mDirtyFlags = -1;

    public ItemPrivateMsgExtendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the row's 8 tagged views by tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, (SparseIntArray) null));
    }

    private ItemPrivateMsgExtendBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[7]
        );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 lies in both masks, so a full invalidate rebinds the texts and the colours.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.netease.lookabroad.privateMsg.vm.ExtendViewModel) variable);
            return true;
        }
        // A second accepted id. Any other id returns false and stores nothing.
        if (BR.extendData == variableId) {
            setExtendData((com.netease.lookabroad.privateMsg.extend.ExtendData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Only schedules a rebind. No property-change notification is sent for this variable.
        requestRebind();
    }

    @Override
    public void setExtendData(@Nullable com.netease.lookabroad.privateMsg.extend.ExtendData extendData) {
        this.mExtendData = extendData;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no field is observed, so only the setters or invalidateAll trigger
        // rebinds.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 all, 0x2 viewModel, 0x4 extendData
        if ((dirtyFlags & 0x5L) != 0) {
            com.netease.lookabroad.privateMsg.extend.ExtendData data = mExtendData;
            // Each hop is null-guarded. A null data, message, user info or profile leaves the
            // message and avatar null, and a null message also blanks the time.
            PrivateMsgFollowerItem last = data != null ? data.getLastFollowMsg() : null;
            FollowerItem follower = last != null ? last.getUserInfo() : null;
            Profile fan = follower != null ? follower.getUserInfoDto() : null;
            // The title is a fixed resource string, written again on every data bind.
            TextViewBindingAdapter.setText(this.nameText, this.nameText.getResources().getString(AccountStrings.newFansTitle));
            TextViewBindingAdapter.setText(this.messageText, fan != null
                ? this.messageText.getResources().getString(AccountStrings.newFanFollowed, fan.getNickname()) : null);
            TextViewBindingAdapter.setText(this.timeText, last != null ? TimeFormatter.formatTimestamp(last.getMsgTime()) : null);
            BindingAdapters.setAvatarUrl(this.avatar, fan != null ? fan.getAvatarUrl() : null);
            TextViewBindingAdapter.setText(this.countText, data != null ? data.newFansCountStr() : null);
            // The count shows only for a positive count. Example: a count of 3 shows
            // newFansCountStr, while 0 or missing data hides it.
            this.countText.setVisibility(data != null && data.getNewFansCount() > 0 ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // as the session rows: the highlight colours while the top bar shows (the page), the others in the popup
            boolean topVisible = mViewModel != null && safeUnbox(mViewModel.getTopVisibleLive().getValue());
            this.nameText.setTextColor(getColorFromResource(this.nameText, topVisible ? ColorRes2.highlightPrimaryText : ColorRes2.primaryText));
            // One secondary colour is resolved and shared by the message and the time.
            int secondary = getColorFromResource(this.messageText, topVisible ? ColorRes2.highlightSecondaryText : ColorRes2.secondaryText);
            this.messageText.setTextColor(secondary);
            this.timeText.setTextColor(secondary);
        }
    }
}
