/*
 * Pushes three variables into a header view: the profile's nickname into the title, a click
 * listener onto the image, and a ratio as alpha on the title and divider. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the instance lock and touches only the views whose bits are set. Bit 0x8 means
 * a full refresh, and it alone runs the one-time setup of the icon, the guideline and the bold
 * title.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.DrawableIds;
import com.netease.lookabroad.appcommon.profile.Profile;

public class LiveFadeBinding extends ProfileGuideBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Created on the first non-null listener and reused on every later rebind, so the image keeps
     * getting the same wrapper object.
     */
    private ClickWrapper clickWrapper;

    // dirty flag
    private long mDirtyFlags = -1L;

    public LiveFadeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five view slots are collected from the root. With no includes and no id map, views are
        // found only through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LiveFadeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags mapBindings used to find each view, then tags the root with this binding
        // and schedules the first full bind.
        this.imageView.setTag(null);
        this.guideline.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already selects every branch in
                // executeBindings.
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
        if (BindingVariables.userProfile == variableId) {
            setProfile((Profile) variable);
        }
        else if (BindingVariables.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BindingVariables.ratio == variableId) {
            setRatio((Float) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.userProfile);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.clickListener);
        super.requestRebind();
    }
    @Override
    public void setRatio(@Nullable Float Ratio) {
        this.ratio = Ratio;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.ratio);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock: a setter that runs during the pass sets its bit
            // again and gets its own pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.appcommon.profile.Profile profile = this.profile;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.Float ratio = this.ratio;
        java.lang.String profileNickname = null;
        float ratioUnbox = 0;
        ClickWrapper clickWrapper = null;

        // 0x9 means the profile changed or a full refresh is due. A null profile yields a null
        // nickname, which is passed straight to setText.
        if ((dirtyFlags & 0x9L) != 0) {

            // read profile.nickname
            profileNickname = (profile) == null ? null : profile.getNickname();
        }
        // 0xa means the listener changed or a full refresh is due. A null listener leaves
        // clickWrapper null, which removes the image's click handler.
        if ((dirtyFlags & 0xaL) != 0) {


            if(clickListener == null) {
                clickWrapper = null;
            } else {
                // the wrapper instance is created once and reused
                if (this.clickWrapper == null) {
                    this.clickWrapper = new ClickWrapper();
                }
                clickWrapper = this.clickWrapper.wrap(clickListener);
            }
        }
        // safeUnbox turns a null ratio into 0f, so an unset ratio makes the title and divider
        // fully transparent.
        if ((dirtyFlags & 0xcL) != 0) {

            // read androidx.databinding.ViewDataBinding.safeUnbox(ratio)
            ratioUnbox = androidx.databinding.ViewDataBinding.safeUnbox(ratio);
        }

        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            this.imageView.setOnClickListener(clickWrapper);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full refresh because none of these depend on a variable. For example,
            // the guideline's begin is its top inset, read at bind time.
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.imageView, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageView.getContext(), DrawableIds.fade_header_icon));
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindGuidelineBegin(this.guideline, com.netease.cloudmusic.utils.ViewHelper.getTopInset(this.guideline));
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.titleText, true);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // setAlpha needs API 11, hence the guard.
            if(getBuildSdkInt() >= 11) {
                    this.titleText.setAlpha(ratioUnbox);
                    this.divider.setAlpha(ratioUnbox);
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, profileNickname);
        }
    }

    // Listener Stub Implementations
    public static class ClickWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public ClickWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null delegate, so the view gets no listener rather than a wrapper
            // around nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Brackets the delegate's click with tracker start and end calls on the same view.
            com.netease.cloudmusic.tracker.click.ClickTracker.onClickStart(arg0);
            this.value.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.onClickEnd(arg0);
        }
    }
}
