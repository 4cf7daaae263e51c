/*
 * Binds an on-mic user item to an RTC user info, its observable volume and a list index. The item
 * shows avatar, mute status, a daily rank icon, a badge and an index label. Setters and volume
 * changes set bits in mDirtyFlags. executeBindings splits the work into a volume-and-admin path
 * (mask 0xb), a profile path (0xa) and an index path (0xc), so a volume change alone never reloads
 * the avatar or rank. Derived choices are recorded as extra local bits that later steps test to
 * pick drawables and visibilities.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.DrawableIds;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.live.demo.middle.online.ui.SpeakerVolumeBinding;
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile;
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo;
import com.netease.cloudmusic.utils.ScreenUtils;

public class LiveItemOnlineOnmicUserBinding extends RtcUserAvatarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // avatarSpace is found by id into slot 8; slots 0 to 7 come from binding tags.
        sViewsWithIds.put(IdRes2.avatarSpace, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public LiveItemOnlineOnmicUserBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LiveItemOnlineOnmicUserBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the volume in slot 0. rootLayout is bindings[3], an inner
        // layout, while the outer root in bindings[0] is kept as mboundView0.
        super(bindingComponent, root, 1
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.Space) bindings[4]
            , (android.widget.Space) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.avatar.setTag(null);
        this.rootLayout.setTag(null);
        // The outer root and the rank image (slot 2) have no field in the base class, so they are
        // held here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.topSpace.setTag(null);
        this.badgeIcon.setTag(null);
        this.statusIcon.setTag(null);
        this.nameLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit; 0x1 is the volume, 0x2 the user info and 0x4 the
                // index.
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
        if (BR.userInfo == variableId) {
            setUserInfo((com.netease.cloudmusic.live.demo.rtc.RtcUserInfo) variable);
        }
        else if (BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserInfo(@Nullable com.netease.cloudmusic.live.demo.rtc.RtcUserInfo UserInfo) {
        // Stores into mRtcUser, the field executeBindings reads as userInfo.
        this.mRtcUser = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userInfo);
        super.requestRebind();
    }
    @Override
    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onVolumeChanged((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onVolumeChanged(androidx.databinding.ObservableFloat Volume, int fieldId) {
        switch (fieldId) {
            case BR._all:
                {
                    synchronized(this) {
                        // Sets bit 0x1, which reruns only the 0xb work (speaker volume and badge),
                        // not the profile fields.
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
        synchronized(this) {
            // Copy-then-clear under the lock, so changes during binding trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RtcUserInfo userInfo = mRtcUser;
        java.lang.Integer index = this.mIndex;
        int userInfoDayRank = 0;
        boolean userInfoAdmin = false;
        float volumeGet = 0f;
        boolean userInfoAdminInvert = false;
        boolean volumeGetGreaterThanZero = false;
        boolean userInfoDayRankAtMost3 = false;
        boolean userInfoDayRankIs1 = false;
        Drawable statusIconDrawable = null;
        java.lang.String userInfoAvatarUrl = null;
        int userInfoUserType = 0;

        // 0xb is 0x8 | 0x2 | 0x1: full refresh, new user info or a volume change.
        if ((dirtyFlags & 0xbL) != 0) {

                ObservableFloat volume = null;
                if (userInfo != null) {
                    // read userInfo.volume
                    volume = userInfo.getVolume();
                    // read userInfo.admin
                    userInfoAdmin = userInfo.getAdmin();
                }
                // Registers the current volume object; with null user info the volume is null and
                // volumeGet stays 0.
                updateRegistration(0, volume);

                if((dirtyFlags & 0x400L) != 0) {
                    if(userInfoAdmin) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if (volume != null) {
                    // read userInfo.volume.get()
                    volumeGet = volume.get();
                }
                userInfoAdminInvert = !(userInfoAdmin);
                if((dirtyFlags & 0xbL) != 0) {
                    if(userInfoAdminInvert) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // Strictly greater than zero counts as speaking; 0 and negative values set local
                // bit 0x400 (silent).
                volumeGetGreaterThanZero = (volumeGet) > (0);
                if((dirtyFlags & 0xbL) != 0) {
                    if(volumeGetGreaterThanZero) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // 0xa leaves out the volume bit, so profile fields are read only on full refresh
                // or new user info.
                if ((dirtyFlags & 0xaL) != 0) {

                    OnlineUserProfile userInfoUserInfo = null;
                    boolean userInfoMute = false;
                    if (userInfo != null) {
                        // read userInfo.userInfo
                        userInfoUserInfo = userInfo.getUserInfo();
                        // read userInfo.mute
                        userInfoMute = userInfo.getMute();
                    }
                    // With no profile the URL stays null and both user type and day rank stay 0.
                    if (userInfoUserInfo != null) {
                        // read userInfo.userInfo.avatarUrl
                        userInfoAvatarUrl = userInfoUserInfo.getAvatarUrl();
                        // read userInfo.userInfo.userType
                        userInfoUserType = userInfoUserInfo.getUserType();
                        // read userInfo.userInfo.dayRank
                        userInfoDayRank = userInfoUserInfo.getDayRank();
                    }
                    boolean userInfoMuteInvert = !(userInfoMute);
                    if((dirtyFlags & 0xaL) != 0) {
                        if(userInfoMuteInvert) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    // These two tests set local bits 0x20000 (rank up to 3) and 0x2000 (rank
                    // exactly 1), which the drawable and visibility steps below rely on.
                    userInfoDayRankAtMost3 = (userInfoDayRank) <= (3);
                    userInfoDayRankIs1 = (userInfoDayRank) == (1);
                    // Not muted shows micUnmuted and muted shows micMuted.
                    statusIconDrawable = AppCompatResources.getDrawable(this.statusIcon.getContext(), userInfoMuteInvert ? DrawableIds.micUnmuted : DrawableIds.micMuted);
                    if((dirtyFlags & 0xaL) != 0) {
                        if(userInfoDayRankAtMost3) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    if((dirtyFlags & 0xaL) != 0) {
                        if(userInfoDayRankIs1) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                }
        }
        java.lang.String indexSafeUnboxJavaLangString = null;
        if ((dirtyFlags & 0xcL) != 0) {
            // read String.valueOf(safeUnbox(index))
            indexSafeUnboxJavaLangString = java.lang.String.valueOf(ViewDataBinding.safeUnbox(index));
        }
        // True only for day ranks 1 to 3. Example: rank 0 sets 0x20000 but fails the lower bound;
        // rank 5 sets 0x10000 instead, so both hide the rank image.
        boolean rankVisible = (dirtyFlags & 0x20000L) != 0 && userInfoDayRank >= 1;
        Drawable badgeIconDrawable = null;
        // The admin badge is chosen only for a silent admin.
        if ((dirtyFlags & 0x400L) != 0 && userInfoAdmin) {
            badgeIconDrawable = AppCompatResources.getDrawable(this.badgeIcon.getContext(), DrawableIds.adminBadge);
        }
        // Needs a non-admin user (local bit 0x200000) and a volume of exactly 0f; a negative
        // volume leaves it false.
        boolean indexVisible = (dirtyFlags & 0x200000L) != 0 && volumeGet == 0f;
        Drawable rankDrawable = null;
        // 0x1000 means rank is not 1: rank 2 picks rankSecond and any other rank picks rankThird,
        // which stays hidden outside 1 to 3.
        if ((dirtyFlags & 0x1000L) != 0) {
            boolean userInfoDayRankIs2 = (userInfoDayRank) == (2);
            if((dirtyFlags & 0x1000L) != 0) {
                if(userInfoDayRankIs2) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            rankDrawable = AppCompatResources.getDrawable(this.mboundView2.getContext(), userInfoDayRankIs2 ? DrawableIds.rankSecond : DrawableIds.rankThird);
        }
        int badgeIconVisibility = 0;
        int nameLabelVisibility = 0;
        // Example: a silent non-admin gives indexVisible true, so badgeIcon is GONE and nameLabel
        // shows the index. A non-admin at volume 0.4 gets a VISIBLE badge with the speaking
        // drawable, and a silent admin gets a VISIBLE admin badge.
        if ((dirtyFlags & 0xbL) != 0) {
            // a speaking user shows the speaking badge instead of the admin badge
            if (volumeGetGreaterThanZero) {
                badgeIconDrawable = AppCompatResources.getDrawable(this.badgeIcon.getContext(), DrawableIds.speakingBadge);
            }
            if (!userInfoAdminInvert) {
                indexVisible = false;
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(indexVisible) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40000L;
                }
            }
            badgeIconVisibility = ((indexVisible) ? (View.GONE) : (View.VISIBLE));
            nameLabelVisibility = ((indexVisible) ? (View.VISIBLE) : (View.GONE));
        } else {
            // Outside the 0xb path the badge is not applied, so this value is unused.
            badgeIconDrawable = null;
        }
        int rankVisibility = 0;
        if ((dirtyFlags & 0xaL) != 0) {
            if (userInfoDayRankIs1) {
                // Rank 1 replaces the drawable picked above for other ranks.
                rankDrawable = AppCompatResources.getDrawable(this.mboundView2.getContext(), DrawableIds.rankFirst);
            }
            // the rank icon is only shown for ranks 1 to 3
            if (!userInfoDayRankAtMost3) {
                rankVisible = false;
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(rankVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            rankVisibility = ((rankVisible) ? (View.VISIBLE) : (View.GONE));
        } else {
            rankDrawable = null;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // Profile output is applied only under 0xa: avatar identity type and URL, rank image
            // and visibility, and the mute status icon.
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarIdentify(this.avatar, userInfoUserType);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl(this.avatar, userInfoAvatarUrl);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, rankDrawable);
            this.mboundView2.setVisibility(rankVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The root layout receives the raw volume on every volume change.
            SpeakerVolumeBinding.setSpeakerVolume(this.rootLayout, volumeGet);
            ImageViewBindingAdapter.setImageDrawable(this.badgeIcon, badgeIconDrawable);
            this.badgeIcon.setVisibility(badgeIconVisibility);
            this.nameLabel.setVisibility(nameLabelVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Bottom padding of 4dp is applied only on a full refresh.
            ViewBindingAdapter.setPaddingBottom(this.topSpace, ScreenUtils.dpToPx(4.0F));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The text follows the index, while nameLabel's visibility is set separately under the
            // 0xb path.
            TextViewBindingAdapter.setText(this.nameLabel, indexSafeUnboxJavaLangString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;}
