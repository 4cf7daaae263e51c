/*
 * Concrete binding that captures the layout's four views and pushes subtitle, avatarUrl and
 * imageUrl into them through BindingAdapters. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears the bits, then
 * reruns only the adapters whose mask matches. Bit 3 is the full-refresh bit set by invalidateAll,
 * and only that bit also applies the constant outer strokes. Outside its initializer, mDirtyFlags
 * is read and written only under the instance lock.
 */
package com.netease.lookabroad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.lookabroad.R;

public class AvatarBindingImpl extends AvatarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x8 before
     * any pass runs. Any nonzero value makes hasPendingBindings return true.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array. The private constructor reads slot 0 as the root
        // ConstraintLayout, slot 1 as avatarBadge, slot 2 as avatar and slot 3 as coverImage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[3]
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[2]
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            );
        this.coverImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        this.avatarBadge.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the stroke adapters run even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 3 is set here, yet every mask in executeBindings (0xc, 0xa, 0x8, 0x9)
                // includes it, so a full invalidation reruns all four adapter groups.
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
        // These ids match the ones each setter passes to notifyPropertyChanged. Any other id
        // changes nothing and returns false.
        if (41 == variableId) {
            // A value that is not a String fails the cast and throws ClassCastException.
            setSubtitle((String) variable);
        }
        else if (38 == variableId) {
            setAvatarUrl((String) variable);
        }
        else if (26 == variableId) {
            setImageUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            // ORing the bit keeps the bits set by other setters pending until the next
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public void setAvatarUrl(@Nullable String AvatarUrl) {
        this.avatarUrl = AvatarUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    public void setImageUrl(@Nullable String ImageUrl) {
        this.imageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0 and no observable fields are bound, so a field change never
        // triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen in one locked step. A setter that runs after the
            // clear sets its bit again, so its value is applied on the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = this.subtitle;
        java.lang.String avatarUrl = this.avatarUrl;
        java.lang.String imageUrl = this.imageUrl;
        // 0xc covers the imageUrl bit (0x4) or the full refresh (0x8). After only setImageUrl,
        // dirtyFlags is 0x4: 0x4 & 0xc is nonzero, but 0x4 & 0xa and 0x4 & 0x9 are both 0, so only
        // the cover image is rebound.
        if ((dirtyFlags & 0xcL) != 0) {
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setDraweeAnimSrc(this.coverImage, imageUrl);
        }
        // 0xa covers the avatarUrl bit (0x2) or the full refresh.
        if ((dirtyFlags & 0xaL) != 0) {
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(this.avatar, avatarUrl);
        }
        // The stroke width and the white colour are constants, so they are reapplied only on a
        // full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            com.netease.lookabroad.appcommon.ui.avatar.OuterStrokeBindingKt.setOuterStroke(this.avatar, 2.5f, getColorFromResource(this.avatar, R.color.white_100));
            com.netease.lookabroad.appcommon.ui.avatar.OuterStrokeBindingKt.setOuterStroke(this.avatarBadge, 2.5f, getColorFromResource(this.avatarBadge, R.color.white_100));
        }
        // 0x9 covers the subtitle bit (0x1) or the full refresh; the subtitle string is handed to
        // setAvatarUrl for avatarBadge.
        if ((dirtyFlags & 0x9L) != 0) {
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarUrl(this.avatarBadge, subtitle);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): subtitle
        flag 1 (0x2L): avatarUrl
        flag 2 (0x4L): imageUrl
        flag 3 (0x8L): null
    flag mapping end*/
}
