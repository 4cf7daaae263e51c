/*
 * Binds the settings panel layout. The constructor maps an eight-slot view array into the base
 * fields, clears the tags of the tag-located views and invalidates. In mDirtyFlags, 0x1 marks a
 * changed click listener and 0x2 a full invalidation. executeBindings takes and clears these bits.
 * It installs one reused click-tracking wrapper on the action button and top divider, and on a
 * full pass it draws the button background and styles the subtitle.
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
import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.settings.impl.Color2;
import com.netease.lookabroad.settings.impl.Id;
import com.netease.lookabroad.settings.impl.Offsets;

public class SettingsPanelBindingImpl extends SettingsPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views located by id fill slots 4 to 7: bottom divider, footer text, recycler view and
        // title text. Slots 0 to 3 are located through binding tags.
        sViewsWithIds.put(Id.dividerBottom, 4);
        sViewsWithIds.put(Id.footerText, 5);
        sViewsWithIds.put(Id.settingsRecyclerView, 6);
        sViewsWithIds.put(Id.settingsTitleText, 7);
    }

    private OnClickListenerImpl mListenerImpl;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public SettingsPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the length of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SettingsPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[6]
                , (CustomButton) bindings[3]
                , (AppCompatTextView) bindings[7]
                , (View) bindings[1]
                , (View) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[5]
        );
        this.container.setTag(null);
        this.actionButton.setTag(null);
        this.dividerTop.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Ensures the first pass draws the button background even if no listener is set.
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
        // Only Offsets.SMALL is accepted; other ids return false.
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
            // OR keeps a pending full invalidation alive.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(Offsets.SMALL);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending 0x1; 0x2 still passes the 0x3 mask, so the listener is
            // re-applied.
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
            // Take-and-clear under the lock lets updates during this pass queue up for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        OnClickListenerImpl clickListenerAndroidViewViewOnClickListener = null;

        // A listener change (0x1) or full pass (0x2) rebuilds the wrapper result; with a null
        // listener it stays null.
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
            // Null here removes the handlers from both the action button and the top divider.
            this.actionButton.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.dividerTop.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Full pass only: the action button gets a stroke in Color2.themeColor with corner
            // radius 10.5. Unlike the width-1 strokes in the list and footer bindings, no stroke
            // width is given here.
            ViewUtils.setCommonCornerBackground(this.actionButton,
                    ShapesKt.strokeColor(ViewDataBinding.getColorFromResource(this.actionButton, Color2.themeColor))
                            .withCorner(ShapesKt.cornerRadius(10.5F)), null);
            BindingAdapters.setNeedFontStyle(this.subtitleText, true);
        }
    }

    /**
     * Brackets each delegated click with ClickTracker begin and end calls.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Null in gives null out, so the result can go straight to setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            ClickTracker.trackClickBegin(arg0);
            // Needs a non-null stored listener; executeBindings installs this wrapper only after a
            // non-null setValue.
            this.value.onClick(arg0);
            ClickTracker.trackClickEnd(arg0);
        }
    }
}
