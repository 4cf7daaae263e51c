/*
 * Binds a profile header. It shows the anchor number as formatted text, shows an official group
 * only for official profiles and routes the copy button's clicks through a tracking wrapper.
 * setProfileMeta and setClickListener mark bits 0x1 and 0x2 and request a rebind. executeBindings
 * snapshots and clears the bits, then updates only the views those bits cover. Bit 0x4, set by
 * invalidateAll, also draws the copy button background and applies the name font style once. No
 * LiveData or observable is registered, so onFieldChange never reports a change.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.R;
import com.netease.lookabroad.user.ViewResourceIds;
import com.netease.lookabroad.user.meta.ProfileMeta;

public class ProfileHeaderBinding3 extends ProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

    /**
     * Gives slots 5 to 8 to views that mapBindings finds by resource id. Slots 0 to 4 are filled
     * without this map.
     */
    @Nullable
    private static final SparseIntArray idToIndexMap = new SparseIntArray();
    static {
        idToIndexMap.put(ViewResourceIds.infoText, 5);
        idToIndexMap.put(ViewResourceIds.iconImage, 6);
        idToIndexMap.put(ViewResourceIds.titleText, 7);
        idToIndexMap.put(ViewResourceIds.extraText, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.Group officialGroup;
    // listeners
    private ClickListenerWrapper clickWrapper;

    // 0x1: profileMeta, 0x2: clickListener, 0x4: initial binding
    private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings returns nine entries. For example, slot 7 becomes the TextView passed first to
     * the superclass, and slot 4 becomes the Group kept privately here.
     */
    public ProfileHeaderBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDED_LAYOUTS, idToIndexMap));
    }
    private ProfileHeaderBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, matching an onFieldChange that ignores every slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            );
        this.copyButton.setTag(null);
        this.idText.setTag(null);
        // officialGroup exists only in this class, so it is cast and stored after super returns,
        // before its tag is cleared.
        this.officialGroup = (androidx.constraintlayout.widget.Group) bindings[4];
        this.officialGroup.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, because each mask in executeBindings (0x5, 0x6 and 0x4)
                // includes it.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown id returns false and changes nothing. A value of the wrong type fails its cast
     * with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.profileMeta == variableId) {
            setProfileMeta((ProfileMeta) variable);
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
     * With no registered fields there is nothing to react to, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bit 0x2 reruns only the listener branch (mask 0x6).
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    /**
     * Bit 0x1 reruns the id text and the official group visibility (mask 0x5).
     */
    public void setProfileMeta(@Nullable com.netease.lookabroad.user.meta.ProfileMeta ProfileMeta) {
        this.mProfile = ProfileMeta;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.profileMeta);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter called while binding marks new
        // bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.netease.lookabroad.user.meta.ProfileMeta profileMeta = this.mProfile;
        java.lang.String anchorNoText = null;
        int officialGroupVisibility = 0;
        android.view.View.OnClickListener clickListener = this.mClickListener;
        boolean profileMetaProfileIsOfficial = false;
        ClickListenerWrapper clickListenerWrapperWrapper = null;
        long profileMetaProfileAnchorNo = 0;

        // A null profileMeta or profile leaves isOfficial false and the anchor number 0. The group
        // is then hidden and the text shows the format filled with 0. A number such as 12345 is
        // boxed as a Long for getString.
        if ((dirtyFlags & 0x5L) != 0) {



                if (profileMeta != null) {
                    // read ProfileMeta.profile
                    com.netease.lookabroad.appcommon.profile.Profile profileMetaProfile = null;
                    profileMetaProfile = profileMeta.getProfile();


                    if (profileMetaProfile != null) {
                        // read ProfileMeta.profile.isOfficial
                        profileMetaProfileIsOfficial = profileMetaProfile.isOfficial();
                        // read ProfileMeta.profile.anchorNo
                        profileMetaProfileAnchorNo = profileMetaProfile.getAnchorNo();
                    }
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(profileMetaProfileIsOfficial) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ProfileMeta.profile.isOfficial ? View.VISIBLE : View.GONE
                officialGroupVisibility = profileMetaProfileIsOfficial ? android.view.View.VISIBLE : android.view.View.GONE;

            // read AccountStrings.anchorNoFormat formatted with ProfileMeta.profile.anchorNo
            anchorNoText = idText.getResources().getString(AccountStrings.anchorNoFormat, java.lang.Long.valueOf(profileMetaProfileAnchorNo));
        }
        // A null listener skips the wrapper, so copyButton's listener is set to null.
        if (((dirtyFlags & 0x6L) != 0)) {

                if (clickListener != null) {
                    // read clickListener != null ? wrapped clickListener : null
                    clickListenerWrapperWrapper = (((clickWrapper == null) ? (clickWrapper = new ClickListenerWrapper()) : clickWrapper).wrap(clickListener));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.copyButton.setOnClickListener(clickListenerWrapperWrapper);
        }
        // Resource-only styling, done on the initial bind alone. It gives a button color fill, a
        // stroke of width 1.0, and a corner radius of 10.5 passed without dp conversion. It also
        // turns on nameText's font style.
        if ((dirtyFlags & 0x4L) != 0) {

            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(copyButton
                , com.netease.cloudmusic.shape.ShapesKt.combine(
                    com.netease.cloudmusic.shape.ShapesKt.solidColor(ViewDataBinding.getColorFromResource(copyButton, R.color.buttonBackground))
                    , com.netease.cloudmusic.shape.ShapesKt.stroke(ViewDataBinding.getColorFromResource(copyButton, R.color.strokeColor), 1.0F))
                , com.netease.cloudmusic.shape.ShapesKt.cornerRadius(10.5f));

                com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(nameText,true);
        }
        // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
        // current one.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, anchorNoText);
            this.officialGroup.setVisibility(officialGroupVisibility);
        }
    }

    // Listener Stub Implementations
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegateListener;

        /**
         * Swaps in the new delegate and returns this instance, or null for a null listener, so one
         * wrapper serves every rebind.
         */
        public ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            delegateListener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Each click is wrapped by ClickTracker.beforeClick and afterClick around the
            // delegate's own handler.
            ClickTracker.beforeClick(v);
            delegateListener.onClick(v);
            ClickTracker.afterClick(v);
        }
    }

}
