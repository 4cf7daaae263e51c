/*
 * Binds the footer layout. The constructor maps a five-slot view array into the base fields, then
 * invalidates everything. Bit 0x1 of mDirtyFlags marks a changed click listener and 0x2 a full
 * invalidation. executeBindings takes and clears these bits. On a full pass it also reads whether
 * the session user is anonymous and shows or hides the title from that. The title and divider
 * share one reused OnClickListenerImpl, which wraps the bound listener with click tracking.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.profile.Session2;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.settings.impl.Color2;
import com.netease.lookabroad.settings.impl.Id;
import com.netease.lookabroad.settings.impl.Offsets;

public class FooterBindingImpl extends FooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the footer recycler view is located by id, into slot 4. Slots 0 to 3 are located
        // through binding tags, which the constructor clears.
        sViewsWithIds.put(Id.footerRecyclerView, 4);
    }

    private OnClickListenerImpl mListenerImpl;
    /**
     * Starts with every bit set, so the binding is dirty from the start; invalidateAll in the
     * constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the length of the bindings array, covering slots 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[3]
                , (View) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[4]
                , (AppCompatTextView) bindings[2]
        );
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.container.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which sets the title visibility, background and footer
        // font.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only Offsets.SMALL is handled; any other id returns false and leaves the listener
        // unchanged.
        if (Offsets.SMALL == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // OR keeps a pending 0x2, so a full pass is not lost by a later listener change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(Offsets.SMALL);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1; 0x2 still passes the 0x3 mask, so the listener is
            // re-applied anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared under the lock, so changes during this pass mark bits for the next
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean stateBooleanIsAnonymousUserTitleTextAndroidViewVisible = false;
        android.view.View.OnClickListener clickListener = mClickListener;
        int stateBooleanIsAnonymousUserViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener clickListenerAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x2L) != 0) {
            // The anonymous state is read only on a full invalidation. If it changes later, the
            // title visibility is updated only after another invalidateAll.
            stateBooleanIsAnonymousUserTitleTextAndroidViewVisible = Session2.INSTANCE.isAnonymousUser();
            if ((dirtyFlags & 0x2L) != 0) {
                if (stateBooleanIsAnonymousUserTitleTextAndroidViewVisible) {
                    // These bits are set only in the local copy; mDirtyFlags is left untouched.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // anonymous users do not see the title button
            stateBooleanIsAnonymousUserViewVISIBLEViewGONE = ((stateBooleanIsAnonymousUserTitleTextAndroidViewVisible) ? (View.GONE) : (View.VISIBLE));
        }
        // Runs on a listener change (0x1) or a full pass (0x2); a null listener leaves the result
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (clickListener != null) {
                // reuse one wrapper around the bound listener
                if ((mListenerImpl == null)) {
                    mListenerImpl = new OnClickListenerImpl();
                }
                clickListenerAndroidViewViewOnClickListener = mListenerImpl.setValue(clickListener);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null result clears the handlers on both views.
            this.titleText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.divider.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Example: for an anonymous user the flag is true, so titleText is set to GONE while
            // still getting its background below.
            this.titleText.setVisibility(stateBooleanIsAnonymousUserViewVISIBLEViewGONE);
            // The rounded stroke background has width 1 and corner 48 in Color2.themeColor.
            ViewUtils.setCommonCornerBackground(this.titleText,
                    ShapesKt.strokeWidth(ViewDataBinding.getColorFromResource(this.titleText, Color2.themeColor), 1.0F)
                            .withCorner(ShapesKt.cornerRadius(48.0F)), null);
            BindingAdapters.setNeedFontStyle(this.footerText, true);
        }
    }

    /**
     * Brackets each delegated click with ClickTracker begin and end calls.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Null in gives null out, so callers can pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            ClickTracker.trackClickBegin(arg0);
            // Depends on a non-null stored listener; the wrapper is installed only after a
            // non-null setValue.
            this.value.onClick(arg0);
            ClickTracker.trackClickEnd(arg0);
        }
    }
}
