/*
 * Binds a control bar spread over several root views to four variables: an ObservableInt count, an
 * RTC user model whose role LiveData is observed, a click listener and a chat model that is only
 * stored. Each input owns a dirty bit: 0x1 count, 0x2 role value, 0x8 user, 0x10 listener, and
 * 0x20 for a full invalidation. Setters and the two observers behind onFieldChange set these bits,
 * and executeBindings drains them and recomputes only the affected views. Count drives the
 * divider's visibility, and the role drives iconSecond, iconFourth and iconFourth's drawable. The
 * listener goes through a shared ClickTracker wrapper, and a full invalidation also applies fixed
 * backgrounds and press drawables.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.DrawableIds;
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo;
import com.netease.cloudmusic.live.ground.app.role.RoleInfo;
import com.netease.cloudmusic.live.ground.viewmodel.RoleViewModel;

public class UserPanelBindingImpl extends com.netease.cloudmusic.live.demo.databinding.ControlBarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // cached wrapper for the click handler
    private ClickListenerWrapper mClickListenerWrapper;

    public UserPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Views are collected across every root in the array, and roots[0] becomes the binding's
        // root. The local field count of 2 reserves slots for the observed count and the observed
        // role.
        this(bindingComponent, roots, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private UserPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 2
            , (android.widget.TextView) bindings[0], (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2], (android.widget.ImageView) bindings[4]
            );
        this.title.setTag(null);
        this.iconFirst.setTag(null);
        this.iconSecond.setTag(null);
        this.iconThird.setTag(null);
        this.divider.setTag(null);
        this.iconFourth.setTag(null);
        setRootTag(roots);
        // Replaces the all-ones initial flags with 0x20, which every group mask in executeBindings
        // includes (0x21, 0x2a, 0x30 and 0x20), so the first pass sets everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // BR.presenter feeds setChatViewModel and BR.clickHandler feeds setClickListener; an
        // unmatched id returns false.
        if (BR.count == variableId) {
            setCount((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.presenter == variableId) {
            setChatViewModel((com.netease.cloudmusic.live.demo.chatvm.ChatViewModel) variable);
        }
        else if (BR.user == variableId) {
            setUser((com.netease.cloudmusic.live.demo.rtc.RtcViewModel) variable);
        }
        else if (BR.clickHandler == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatViewModel(@Nullable com.netease.cloudmusic.live.demo.chatvm.ChatViewModel Presenter) {
        this.mChatViewModel = Presenter;
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies under BR.clickHandler, the same id that setVariable accepts for this setter.
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.netease.cloudmusic.live.demo.rtc.RtcViewModel User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x8 belongs to the role mask 0x2a, so a new user makes the next pass re-read its
            // role LiveData and re-register the observer.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable androidx.databinding.ObservableInt Count) {
        // Registration comes first, so the binding stops observing the previous ObservableInt and
        // starts observing this one, with its changes reported as local field 0.
        updateRegistration(0, Count);
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registrations: 0 comes from setCount and 1 from
        // updateLiveDataRegistration in executeBindings. Returning true asks the base class to
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCount((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeUserRole((LiveData<RoleInfo<RtcUserInfo>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCount(androidx.databinding.ObservableInt Count, int fieldId) {
        // Only the whole-object id BR._all counts; any other field id is ignored and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserRole(LiveData<RoleInfo<RtcUserInfo>> UserRole, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt count = mCount;
        RoleViewModel user = mUser;
        android.view.View.OnClickListener clickHandler = mClickListener;
        int countGet = 0;
        boolean countIsZero = false;
        int dividerVisibility = 0;
        android.graphics.drawable.Drawable drawableFourth = null;
        LiveData<?> userRole = null;
        RoleInfo<?> userRoleGetValue = null;
        int userRoleGetValueStage = 0;
        boolean userRoleGetValueIsSelf = false;
        int iconFourthVisibility = 0;
        boolean roleIsFirst = false;
        int iconSecondVisibility = 0;
        ClickListenerWrapper clickHandlerWrapper = null;

        // Runs for a count change or a full invalidation, and a null count reads as 0. Example: a
        // count of 3 gives countIsZero false and a VISIBLE divider, while a count of 0 or null
        // gives GONE.
        if ((dirtyFlags & 0x21L) != 0) {
                if (count != null) {
                    // read count.get()
                    countGet = count.get();
                }
                // read count.get() == 0
                countIsZero = countGet == 0;
            if((dirtyFlags & 0x21L) != 0) {
                if(countIsZero) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read count.get() == 0 ? View.GONE : View.VISIBLE
                dividerVisibility = ((countIsZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x2a covers a changed role value, a new user or a full invalidation.
        if ((dirtyFlags & 0x2aL) != 0) {
            if (user != null) {
                // read user.getRole()
                userRole = user.getRole();
            }
            // Called even when userRole is null, which drops any observer on a previous user's
            // LiveData; otherwise role updates arrive as local field 1.
            updateLiveDataRegistration(1, userRole);

            if (userRole != null) {
                // read user.getRole().getValue()
                userRoleGetValue = (RoleInfo<?>) userRole.getValue();
            }

            // A missing user, LiveData or value leaves stage 0 and isMe false, so iconSecond
            // shows, iconFourth hides and the default drawable is used.
            if (userRoleGetValue != null) {
                // read user.getRole().getValue().getStage()
                userRoleGetValueStage = userRoleGetValue.getStage();
                // read user.getRole().getValue().isMe()
                userRoleGetValueIsSelf = userRoleGetValue.isMe();
            }
            if((dirtyFlags & 0x2aL) != 0) {
                if(userRoleGetValueIsSelf) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

                // read user.getRole().getValue().getStage() == 1
                roleIsFirst = ((userRoleGetValueStage) == (1));
                // read user.getRole().getValue().isMe() ? View.GONE : View.VISIBLE
                iconSecondVisibility = ((userRoleGetValueIsSelf) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read user.getRole().getValue().isMe() ? View.VISIBLE : View.GONE
                iconFourthVisibility = ((userRoleGetValueIsSelf) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x2aL) != 0) {
                if(roleIsFirst) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // Stage 1 picks icon_fourth_stage_one and any other stage picks
                // icon_fourth_default; the drawable is loaded from iconFourth's own context.
                drawableFourth = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconFourth.getContext(), roleIsFirst ? DrawableIds.icon_fourth_stage_one : DrawableIds.icon_fourth_default);
        }
        // Skipped for a null handler, which leaves clickHandlerWrapper null and removes the three
        // views' listeners below.
        if ((dirtyFlags & 0x30L) != 0 && clickHandler != null) {
                ClickListenerWrapper wrapper = mClickListenerWrapper;
                if (wrapper == null) {
                    wrapper = new ClickListenerWrapper();
                    mClickListenerWrapper = wrapper;
                }
                // The cached wrapper is created once and kept in mClickListenerWrapper; wrap swaps
                // its delegate, so all three views forward to the latest handler.
                clickHandlerWrapper = wrapper.wrap(clickHandler);
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            // iconSecond and iconFourth receive no click listener here.
            this.title.setOnClickListener(clickHandlerWrapper);
            this.iconFirst.setOnClickListener(clickHandlerWrapper);
            this.iconThird.setOnClickListener(clickHandlerWrapper);
        }
        // Fixed styling runs only on a full invalidation. It applies title's background with the
        // value 18.0f, press drawables for three icons, and a 10.0f corner radius for the divider,
        // with colors read through ColorRes2.
        if ((dirtyFlags & 0x20L) != 0) {
            com.netease.cloudmusic.utils.ViewUtils.setCommonBackground(this.title, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.title, ColorRes2.title_background)), 18.0f);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.iconFirst, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconFirst.getContext(), DrawableIds.icon_first));
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.iconSecond, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconSecond.getContext(), DrawableIds.icon_second));
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.iconThird, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.iconThird.getContext(), DrawableIds.icon_third));
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.divider, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.divider, ColorRes2.divider_background)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(10.0f));
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.iconSecond.setVisibility(iconSecondVisibility);
            this.iconFourth.setVisibility(iconFourthVisibility);
            // iconFourth's press drawable follows the role, unlike the three fixed icons that are
            // set only on a full invalidation.
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.iconFourth, drawableFourth);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.divider.setVisibility(dividerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Clicks reach the delegate between ClickTracker.beforeClick and ClickTracker.afterClick on
     * the clicked view.
     */
    public static class ClickListenerWrapper implements View.OnClickListener{
        private View.OnClickListener delegate;

        public ClickListenerWrapper wrap(View.OnClickListener listener) {
            this.delegate = listener;
            // A null listener returns null instead of the wrapper, though the delegate is replaced
            // in either case.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            com.netease.cloudmusic.tracker.click.ClickTracker.beforeClick(arg0);
            delegate.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.afterClick(arg0);
        }
    }

}
