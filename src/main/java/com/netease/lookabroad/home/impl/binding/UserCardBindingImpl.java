/*
 * Binds a MineViewModel and a click listener to a user card. The user's avatar URL and type go to
 * the avatar, the formatted anchor number to nameText and the nickname to followText. One shared
 * ClickListenerWrapper serves as the click listener for six views and reports each click to
 * ClickTracker. The view model's userInfo LiveData is observed through registration slot 0. Dirty
 * bits select the work: 0x1 for a userInfo update, 0x2 for a new user, 0x4 for a new listener and
 * 0x8 for full invalidation, which alone also draws topView's rounded, stroked background.
 */
package com.netease.lookabroad.home.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.home.impl.BR;
import com.netease.lookabroad.home.impl.HomeColorRes;
import com.netease.lookabroad.home.impl.HomeStrings;
import com.netease.lookabroad.home.impl.ViewIds;

public class UserCardBindingImpl extends UserCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only cardList (slot 8) is found by id. Slots 0 to 7 are located by tag, and the
        // constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.cardList, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private ClickListenerWrapper mClickListenerDynamicAvat;

    public UserCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root and the eight views handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private UserCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[2]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.avatar.setTag(null);
        this.topView.setTag(null);
        this.nameText.setTag(null);
        this.genderIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.dividerView.setTag(null);
        this.followText.setTag(null);
        this.bottomView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the only bit that reaches the topView background branch. That background
                // is therefore set on the first pass and after each invalidateAll, never on data
                // changes.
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
        // Returns false for any id other than BR.user and BR.clickListener.
        if (BR.user == variableId) {
            setUser((com.netease.lookabroad.home.mine.MineViewModel) variable);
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
    public void setUser(@Nullable com.netease.lookabroad.home.mine.MineViewModel User) {
        this.user = User;
        synchronized(this) {
            // 0x2 lies inside 0xb only. A new user rereads the whole userInfo chain and
            // re-observes its LiveData but leaves the click listeners alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // 0x4 lies inside 0xc only. For example, changing just the listener rewires the six
            // views without touching the avatar or the texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the userInfo LiveData registered in executeBindings; a value it emits
                // arrives here and marks 0x1.
                return onChangeUserUserInfo((androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.UserPageInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserUserInfo(androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.UserPageInfo> UserUserInfo, int fieldId) {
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
            // Taking and zeroing the bits under the lock lets a change that arrives mid-pass queue
            // a fresh rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.home.mine.MineViewModel user = this.user;
        java.lang.String userInfoAnchorNoText = null;
        int userInfoUserUserType = 0;
        long userInfoUserAnchorNo = 0;
        java.lang.String userInfoUserAvatarUrl = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String userInfoUserNickname = null;
        androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.UserPageInfo> userUserInfo = null;
        com.netease.lookabroad.user.meta.UserPageInfo userUserInfoGetValue = null;
        com.netease.lookabroad.appcommon.profile.Profile userInfoUser = null;
        ClickListenerWrapper clickListenerDynamicAvat = null;

        if ((dirtyFlags & 0xbL) != 0) {



                if (user != null) {
                    // read User.userInfo
                    userUserInfo = user.getUserInfo();
                }
                // Observes the current user's userInfo LiveData, replacing any earlier
                // registration in slot 0.
                updateLiveDataRegistration(0, userUserInfo);


                if (userUserInfo != null) {
                    // read User.userInfo.getValue()
                    userUserInfoGetValue = userUserInfo.getValue();
                }


                // A null at any link leaves the defaults: user type 0, anchor number 0, and a null
                // avatar URL and nickname, which the adapters below then apply. The anchor text is
                // still formatted in that case, so nameText shows the format filled with 0.
                if (userUserInfoGetValue != null) {
                    // read User.userInfo.getValue().user
                    userInfoUser = userUserInfoGetValue.getUserBasicInfo();
                }


                if (userInfoUser != null) {
                    // read User.userInfo.getValue().user.userType
                    userInfoUserUserType = userInfoUser.getUserType();
                    // read User.userInfo.getValue().user.avatarUrl
                    userInfoUserAvatarUrl = userInfoUser.getAvatarUrl();
                    // read User.userInfo.getValue().user.anchorNo
                    userInfoUserAnchorNo = userInfoUser.getAnchorNo();
                    // read User.userInfo.getValue().user.nickname
                    userInfoUserNickname = userInfoUser.getNickname();
                }


                // format the anchor number with the text view's resources
                userInfoAnchorNoText = this.nameText.getResources().getString(HomeStrings.anchorNoFormat, userInfoUserAnchorNo);
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // A null listener leaves clickListenerDynamicAvat null, so the views below get
                // their listeners cleared.
                if (clickListener != null) {
                    // wrap clickListener, reusing the cached wrapper
                    clickListenerDynamicAvat = (((mClickListenerDynamicAvat == null) ? (mClickListenerDynamicAvat = new ClickListenerWrapper()) : mClickListenerDynamicAvat)).wrap(clickListener);
                }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.avatar.setOnClickListener(clickListenerDynamicAvat);
            // All six views share the one wrapper instance, so a later wrap call retargets every
            // one of them; topView gets no listener.
            this.nameText.setOnClickListener(clickListenerDynamicAvat);
            this.genderIcon.setOnClickListener(clickListenerDynamicAvat);
            this.dividerView.setOnClickListener(clickListenerDynamicAvat);
            this.followText.setOnClickListener(clickListenerDynamicAvat);
            this.bottomView.setOnClickListener(clickListenerDynamicAvat);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarIdentify(this.avatar, userInfoUserUserType);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(this.avatar, userInfoUserAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userInfoAnchorNoText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followText, userInfoUserNickname);
        }
        // Runs only on full invalidation. It fills topView with the cardFill color, rounds its
        // corners with radius 12.0f and strokes it with cardStroke at width 0.5f, resolving each
        // color from topView's resources.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            ViewUtils.setCommonBackground(this.topView, ShapesKt.solid(getColorFromResource(this.topView, HomeColorRes.cardFill)).withCorner(ShapesKt.cornerRadius(12.0f)).withStroke(ShapesKt.stroke(getColorFromResource(this.topView, HomeColorRes.cardStroke), 0.5f)), 0f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): User.userInfo
        flag 1 (0x2L): User
        flag 2 (0x3L): clickListener
        flag 3 (0x4L): null
    flag mapping end*/

    // Forwards clicks to the bound listener, reporting them to the click tracker around the call.
    public static class ClickListenerWrapper implements View.OnClickListener {
        /**
         * The listener that clicks are forwarded to. Each wrap call replaces it, so every view
         * holding this wrapper follows the latest listener.
         */
        private View.OnClickListener value;

        public ClickListenerWrapper wrap(View.OnClickListener value) {
            this.value = value;
            // Returning null for a null listener lets callers clear the views' listeners instead
            // of installing a wrapper with nothing to forward to.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The tracker calls bracket the delegate, so the tracker is told about each click both
            // before and after the bound listener runs.
            ClickTracker.beforeClick(view);
            this.value.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
}
