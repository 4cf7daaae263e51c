/*
 * Binds a user page's profile header to a UserPageViewModel. The view model's profile LiveData
 * supplies the nickname for two text views, the avatar URL, and whether the edit button shows. A
 * long of dirty bits records what changed: 0x1 is the observed profile LiveData, 0x2 is the view
 * model and 0x4 is everything. The setter and the LiveData callback set bits and request a rebind.
 * executeBindings takes the bits under the lock, clears them and reapplies every header view when
 * any of the three is set.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.BR;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.netease.cloudmusic.ui.swipelayout.CommonSwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import android.widget.TextView;
import android.view.View;
/**
 * Binding of layout/fragment_profile_inner: its views by tag; the variables are kept for the code that reads them.
 */
public class FragmentProfileInnerBinding extends UserHomeBinding {
    /**
     * Starts as -1, with all bits set, so hasPendingBindings answers true even before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public FragmentProfileInnerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 24 slots by view tag. The two null
        // tables mean only tagged views are collected, with no includes or id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, null, (SparseIntArray) null));
    }

    private FragmentProfileInnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. Slot 0 is the profile LiveData registered in
        // executeBindings. The root CoordinatorLayout sits in bindings[0] and is passed in its own
        // position, not first.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (AppBarLayout) bindings[2]
            , (ImageButton) bindings[3]
            , (AppCompatImageView) bindings[4]
            , (View) bindings[5]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[7]
            , (CommonSimpleDraweeView) bindings[8]
            , (ImageButton) bindings[9]
            , (TextView) bindings[10]
            , (View) bindings[11]
            , (SimpleDraweeView) bindings[12]
            , (View) bindings[13]
            , (RecyclerView) bindings[14]
            , (CoordinatorLayout) bindings[0]
            , (ConstraintLayout) bindings[15]
            , (CommonSwipeRefreshLayout) bindings[16]
            , (AvatarImage) bindings[17]
            , (LinearLayout) bindings[18]
            , (ConstraintLayout) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (View) bindings[22]
            , (TextView) bindings[23]
        );
        // Stores this binding on the root view, so a later lookup from that view finds it.
        setRootTag(root);
        // Forces a first bind. With no view model yet, both texts and the avatar get null and the
        // edit button is GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone is enough because executeBindings tests the mask
            // 0x7.
            mDirtyFlags = 0x4L;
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
        // Only userViewModel is accepted. Any other id stores nothing and returns false.
        if (BR.userViewModel == variableId) {
            setUserViewModel((com.netease.lookabroad.user.vm.UserPageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUserViewModel(@Nullable com.netease.lookabroad.user.vm.UserPageViewModel userViewModel) {
        this.mUserViewModel = userViewModel;
        synchronized (this) {
            // Marks the view model as changed. Any bit inside 0x7 runs the whole header block.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of the binding's bindable userViewModel property before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.userViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the profile LiveData. A new value sets 0x1, and returning true makes the
        // binding schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under the same lock, so a change that arrives mid-bind
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // userViewModel.profileLiveData: the header's name and avatar, the edit button on one's own page
        if ((dirtyFlags & 0x7L) != 0) {
            com.netease.lookabroad.user.vm.UserPageViewModel viewModel = mUserViewModel;
            androidx.lifecycle.LiveData<com.netease.lookabroad.appcommon.profile.Profile> profileLive =
                    viewModel == null ? null : viewModel.getProfileLiveData();
            // Moves slot 0's observation to the current view model's LiveData. With null it only
            // drops the previous one, so an old view model's profile stops driving this header.
            updateLiveDataRegistration(0, profileLive);
            com.netease.lookabroad.appcommon.profile.Profile profile = profileLive == null ? null : profileLive.getValue();
            String name = profile == null ? null : profile.getNickname();
            androidx.databinding.adapters.TextViewBindingAdapter.setText(nameText, name);
            // The same nickname fills both the header name and the collapsed title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, name);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(avatarImage, profile == null ? null : profile.getAvatarUrl());
            // Example: a profile whose isMe is false hides the button, and a missing profile hides
            // it as well.
            userEditBtn.setVisibility(profile != null && profile.isMe() ? View.VISIBLE : View.GONE);
        }
    }
}
