/*
 * Binds a profile header layout to two view models. A page view model's page-info LiveData drives
 * the follow button's loading state, and a profile view model's Profile LiveData fills the avatar,
 * nickname, signature, gender and birthday views. Setters and LiveData callbacks OR bits into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, re-registers
 * both LiveData observers, and derives extra bits for the gender and birthday choices. It writes
 * only to views whose input bits are set, and each data path has its own mask, so a change on one
 * side leaves the other side's views untouched.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.lookabroad.user.BR;

public class ProfileHeaderBinding2 extends UserCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by resource id rather than by binding tag, mapped to their slots 9 to 27
        // in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.topSpace, 9);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.titleBar, 10);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.backButton, 11);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.scrollView, 12);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.contentLayout, 13);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.headerIcon, 14);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.firstRow, 15);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.firstRowTitle, 16);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.firstRowIcon, 17);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.secondRow, 18);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.secondRowTitle, 19);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.secondRowIcon, 20);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.thirdRow, 21);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.thirdRowTitle, 22);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.thirdRowIcon, 23);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.fourthRow, 24);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.fourthRowTitle, 25);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.fourthRowHint, 26);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.fourthRowIcon, 27);
    }
    /**
     * Bits: 0x1 page-info LiveData changed, 0x2 profile LiveData changed, 0x4 page view model set,
     * 0x8 user view model set, 0x10 full rebind; bits from 0x20 up are only ever set on the local
     * copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    public ProfileHeaderBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: 0 to 8 are views found by binding tags, and 9 to 27 are the id-mapped views
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ProfileHeaderBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable field slots; slots 0 and 1 are the two LiveData
        // handled in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[3]
            , (android.widget.ImageButton) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (androidx.legacy.widget.Space) bindings[9]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        // Clear the binding tags that mapBindings used to locate these nine views.
        this.avatar.setTag(null);
        this.countText.setTag(null);
        this.fansText.setTag(null);
        this.sharesText.setTag(null);
        this.followButton.setTag(null);
        this.coverImage.setTag(null);
        this.statsLayout.setTag(null);
        this.userHeader.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Sets 0x10 so the first executeBindings pass fills every view, including the footer font
        // style that only this bit triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls in both masks, 0x15 and 0x1a, so overwriting the pending bits loses
                // no work.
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
        boolean variableSet = true;
        // BR.viewModel is routed to setPageViewModel, which stores mDetailViewModel; the profile
        // side comes in through BR.userViewModel.
        if (BR.viewModel == variableId) {
            setPageViewModel((com.netease.lookabroad.user.vm.UserPageViewModel) variable);
        }
        else if (BR.userViewModel == variableId) {
            setUserViewModel((com.netease.lookabroad.user.vm.ProfileEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserViewModel(@Nullable com.netease.lookabroad.user.vm.ProfileEditViewModel UserViewModel) {
        this.mUserViewModel = UserViewModel;
        synchronized(this) {
            // Bit 0x8 makes executeBindings fetch the new model's profile LiveData and move the
            // slot 1 observer onto it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.userViewModel);
        super.requestRebind();
    }
    public void setPageViewModel(@Nullable com.netease.lookabroad.user.vm.UserPageViewModel PageViewModel) {
        this.mDetailViewModel = PageViewModel;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0x15, so just the page-info source and the follow
            // button's loading state are recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the page-info LiveData registered in executeBindings, and slot 1 is
                // the profile LiveData.
                return onPageInfoChanged((androidx.lifecycle.MediatorLiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.lookabroad.user.vm.PersonalPageRequest, com.netease.lookabroad.user.meta.UserPageInfo>>) object, fieldId);
            case 1 :
                return onProfileChanged((androidx.lifecycle.MutableLiveData<com.netease.lookabroad.appcommon.profile.Profile>) object, fieldId);
        }
        return false;
    }
    private boolean onPageInfoChanged(androidx.lifecycle.MediatorLiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.lookabroad.user.vm.PersonalPageRequest, com.netease.lookabroad.user.meta.UserPageInfo>> PageInfo, int fieldId) {
        // Only a whole-value change (BR._all) marks slot 0 dirty; returning true tells the base
        // class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onProfileChanged(androidx.lifecycle.MutableLiveData<com.netease.lookabroad.appcommon.profile.Profile> Profile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x2 belongs to mask 0x1a, so a new profile value refreshes every profile
                // view.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives mid-pass
            // sets a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.user.vm.UserPageViewModel detailViewModel = mDetailViewModel;
        com.netease.lookabroad.user.vm.ProfileEditViewModel userViewModel = mUserViewModel;
        com.netease.lookabroad.user.vm.PersonalPageInfoDataSource detailViewModelUserPageFactory = null;
        androidx.lifecycle.LiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.lookabroad.user.vm.PersonalPageRequest, com.netease.lookabroad.user.meta.UserPageInfo>> detailViewModelUserPageFactoryPageInfo = null;
        com.netease.cloudmusic.common.list.change.StatusResult<com.netease.lookabroad.user.vm.PersonalPageRequest, com.netease.lookabroad.user.meta.UserPageInfo> detailViewModelUserPageFactoryPageInfoGetValue = null;
        boolean detailViewModelUserPageFactoryPageInfoIsLoading = false;
        androidx.lifecycle.MutableLiveData<com.netease.lookabroad.appcommon.profile.Profile> userViewModelProfile = null;
        com.netease.lookabroad.appcommon.profile.Profile userViewModelProfileGetValue = null;
        int UserViewModelProfileGender = 0;
        java.lang.Long userViewModelProfileBirthday = null;
        java.lang.String userViewModelProfileSignature = null;
        java.lang.String userViewModelProfileAvatarUrl = null;
        java.lang.String userViewModelProfileNickname = null;
        boolean UserViewModelProfileGenderIsZero = false;
        boolean userViewModelProfileBirthdayIsNull = false;
        boolean userViewModelProfileGenderIsMale = false;
        android.graphics.drawable.Drawable userViewModelProfileGenderDrawable = null;
        java.lang.String userViewModelProfileGenderName = null;
        java.lang.String userViewModelProfileBirthdayString = null;
        java.lang.String genderText = null;
        java.lang.String birthdayText = null;
        android.graphics.drawable.Drawable userViewModelProfileGenderIsZeroGenderDrawable = null;

        // 0x15 = full rebind 0x10 | page view model 0x4 | page info 0x1.
        if ((dirtyFlags & 0x15L) != 0) {
                if (detailViewModel != null) {
                    detailViewModelUserPageFactory = detailViewModel.getUserPageSource();
                }
                if (detailViewModelUserPageFactory != null) {
                    detailViewModelUserPageFactoryPageInfo = detailViewModelUserPageFactory.liveData();
                }
                // Called even when the LiveData is null, so slot 0 always tracks the currently
                // reachable source.
                updateLiveDataRegistration(0, detailViewModelUserPageFactoryPageInfo);
                if (detailViewModelUserPageFactoryPageInfo != null) {
                    detailViewModelUserPageFactoryPageInfoGetValue = detailViewModelUserPageFactoryPageInfo.getValue();
                }
                // With no value yet, isLoading stays false and setButtonLoading receives false.
                if (detailViewModelUserPageFactoryPageInfoGetValue != null) {
                    // read detailViewModel.userPageFactory.pageInfo.isLoading
                    detailViewModelUserPageFactoryPageInfoIsLoading = detailViewModelUserPageFactoryPageInfoGetValue.isLoading();
                }
        }
        // 0x1a = full rebind 0x10 | user view model 0x8 | profile 0x2.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (userViewModel != null) {
                    userViewModelProfile = userViewModel.getProfile();
                }
                updateLiveDataRegistration(1, userViewModelProfile);
                if (userViewModelProfile != null) {
                    userViewModelProfileGetValue = userViewModelProfile.getValue();
                }
                // A null view model or profile leaves gender 0 and birthday null, so the views
                // fall back to the not-set texts, no gender icon, and null avatar, nickname and
                // signature.
                if (userViewModelProfileGetValue != null) {
                    UserViewModelProfileGender = userViewModelProfileGetValue.getGender();
                    userViewModelProfileBirthday = userViewModelProfileGetValue.getBirthday();
                    userViewModelProfileAvatarUrl = userViewModelProfileGetValue.getAvatarUrl();
                    userViewModelProfileNickname = userViewModelProfileGetValue.getNickname();
                    userViewModelProfileSignature = userViewModelProfileGetValue.getSignature();
                }
                UserViewModelProfileGenderIsZero = UserViewModelProfileGender == 0;
                userViewModelProfileBirthdayIsNull = userViewModelProfileBirthday == null;
            // gender 0 means not set: 0x40/0x1000 pick the placeholders, 0x20/0x800 the gender icon and name
            if ((dirtyFlags & 0x1aL) != 0) {
                if (UserViewModelProfileGenderIsZero) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // 0x4000 selects the birthday placeholder text, 0x2000 the formatted birthday.
                if (userViewModelProfileBirthdayIsNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        // 0x820 = 0x800 | 0x20, and those bits are only set for a nonzero gender, so this block is
        // skipped when gender is 0.
        if ((dirtyFlags & 0x820L) != 0) {
                // Only 1 counts as male; 2 or any other nonzero value takes the female drawable
                // and name. Example: gender 1 sets 0x20 and 0x800, then 0x100 and 0x400, giving
                // genderMale and Gender.Male.name().
                userViewModelProfileGenderIsMale = UserViewModelProfileGender == 1;
            if ((dirtyFlags & 0x20L) != 0) {
                // 0x100 and 0x80 record the male or female drawable choice; 0x400 and 0x200 below
                // record the name choice.
                if (userViewModelProfileGenderIsMale) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                if (userViewModelProfileGenderIsMale) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x20L) != 0) {
                // The drawable is loaded with coverImage's context because that view displays it.
                userViewModelProfileGenderDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(coverImage.getContext(), userViewModelProfileGenderIsMale ? com.netease.lookabroad.user.Drawables.genderMale : com.netease.lookabroad.user.Drawables.genderFemale);
            }
            if ((dirtyFlags & 0x800L) != 0) {
                userViewModelProfileGenderName = (userViewModelProfileGenderIsMale ? com.netease.lookabroad.appcommon.profile.Gender.Male : com.netease.lookabroad.appcommon.profile.Gender.Female).name();
            }
        }
        if ((dirtyFlags & 0x2000L) != 0) {
                // safeUnbox would give 0 for null, but this only runs under 0x2000, when the
                // birthday is non-null.
                userViewModelProfileBirthdayString = com.netease.lookabroad.user.login2.BirthdayUtilsKt.toBirthdayString(androidx.databinding.ViewDataBinding.safeUnbox(userViewModelProfileBirthday));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                // Gender 0 yields a null drawable, which clears coverImage's image.
                userViewModelProfileGenderIsZeroGenderDrawable = UserViewModelProfileGenderIsZero ? null : userViewModelProfileGenderDrawable;
                genderText = UserViewModelProfileGenderIsZero ? fansText.getResources().getString(com.netease.lookabroad.user.AccountStrings.genderNotSet) : userViewModelProfileGenderName;
                // Example: a null birthday set 0x4000, so birthdayText is the birthdayNotSet
                // string; otherwise it is toBirthdayString of the unboxed value.
                birthdayText = userViewModelProfileBirthdayIsNull ? countText.getResources().getString(com.netease.lookabroad.user.AccountStrings.birthdayNotSet) : userViewModelProfileBirthdayString;
        }

        if ((dirtyFlags & 0x1aL) != 0) {

                // The birthday text goes to countText, the gender text to fansText and the
                // nickname to sharesText.
                com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(this.avatar, userViewModelProfileAvatarUrl);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, birthdayText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fansText, genderText);
                // read UserViewModel.profile.nickname
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sharesText, userViewModelProfileNickname);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coverImage, userViewModelProfileGenderIsZeroGenderDrawable);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                // read UserViewModel.profile.signature
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userHeader, userViewModelProfileSignature);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                // Runs on every 0x15 change, so losing the page source or its value resets the
                // button to not loading.
                com.netease.lookabroad.appcommon.ui.BindingAdapters.setButtonLoading(this.followButton, detailViewModelUserPageFactoryPageInfoIsLoading);
        }
        // Only the full rebind bit 0x10 reaches this, so the font style is applied after
        // construction or invalidateAll and never on a data change alone.
        if ((dirtyFlags & 0x10L) != 0) {

                com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.footerText, true);
        }
    }
}
