/*
 * Binding that shows the signature of the profile inside an AboutMeta in contentText and hides
 * that view when the signature is null or empty. setAboutMeta sets bit 0x1 and invalidateAll sets
 * 0x2; executeBindings clears both and rewrites the text and visibility together when either bit
 * is set. Bits 4 to 32 are recorded only on the local copy of the flags.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.meta.AboutMeta;

public class ItemProfileSignatureSimBinding extends AboutBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdIndex;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        includedLayouts = null;
        viewIdIndex = null;
    }

    public ItemProfileSignatureSimBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 2 slots: the root ConstraintLayout at 0 and contentText at 1; no view-id index is
        // needed.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includedLayouts, viewIdIndex));
    }

    private ItemProfileSignatureSimBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[1]);
        // Replaced at once by invalidateAll, which leaves only bit 0x2.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void setAboutMeta(@Nullable AboutMeta aboutMeta) {
        this.aboutMeta = aboutMeta;
        synchronized (this) {
            // Bit 0x1 falls in the 0x3 mask that rewrites contentText.
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.k);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AboutMeta aboutMeta = this.aboutMeta;
        // Starts true so that a null signature, including a null meta or profile, hides the view.
        boolean hideSignature = true;
        String signature = null;
        int visibility = 0;
        long metaFlags = dirtyFlags & 3L;
        boolean isNullSignature;
        if (metaFlags != 0L) {
            Profile profile;
            if (aboutMeta != null) {
                profile = aboutMeta.getProfile();
            } else {
                profile = null;
            }

            if (profile != null) {
                signature = profile.getSignature();
            }

            isNullSignature = signature == null;
            if (metaFlags != 0L) {
                if (isNullSignature) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
        } else {
            isNullSignature = false;
        }

        // Emptiness is checked only when the signature is non-null (bit 16), so a null signature
        // never reaches isEmpty.
        boolean isEmptySignature = (dirtyFlags & 16L) != 0L && signature != null ? signature.isEmpty() : false;
        long visibilityFlags = dirtyFlags & 3L;
        if (visibilityFlags != 0L) {
            // For example, null hides the view and sets null text, "" hides it too, and any
            // non-empty text shows with visibility 0.
            if (!isNullSignature) {
                hideSignature = isEmptySignature;
            }

            if (visibilityFlags != 0L) {
                if (hideSignature) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            if (hideSignature) {
                // 8 is View.GONE; otherwise visibility stays 0, which is View.VISIBLE.
                visibility = 8;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.contentText, signature);
            this.contentText.setVisibility(visibility);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is inside the 0x3 mask, so a full rebind rewrites the text and visibility.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet;
        if (BR.k == variableId) {
            this.setAboutMeta((AboutMeta) value);
            variableSet = true;
        } else {
            variableSet = false;
        }

        return variableSet;
    }
}
