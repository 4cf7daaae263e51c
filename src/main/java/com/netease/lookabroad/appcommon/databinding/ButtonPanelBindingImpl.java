/*
 * Pushes the button panel's strings, visibility, click listener and styled background onto its
 * views, tracking changes in a bit mask. Each setter ORs in one bit under the instance lock (hint
 * 0x2, secondary 0x4, primary 0x8, subtitle 0x10, listener 0x20) and requests a rebind, while
 * invalidateAll sets 0x40. executeBindings takes and clears the mask, derives the hint and
 * subtitle visibility from their text, and updates only the views whose mask overlaps the taken
 * bits. The styled background depends on 0x40 alone, so it is drawn on full passes and left
 * untouched by ordinary setter calls.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.BindingIds;
import com.netease.lookabroad.appcommon.ColorRes2;

public class ButtonPanelBindingImpl extends ButtonPanelBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    private long dirtyFlags = -1;
    private PanelClickListener listenerWrapper;

    public ButtonPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Gathers the five tagged views, indexed container 0, hint 1, subtitle 2, primary button 3
        // and secondary button 4, as the casts below expect.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }

    private ButtonPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CommonButton) bindings[3], (CommonButton) bindings[4], (TextView) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[1]);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.subtitleView.setTag(null);
        this.container.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        // Schedules the first pass with every view marked dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.content == variableId) {
            setContent((String) variable);
        } else if (BindingIds.hintText == variableId) {
            setHintText((String) variable);
        } else if (BindingIds.secondaryText == variableId) {
            setSecondaryText((String) variable);
        } else if (BindingIds.primaryText == variableId) {
            setPrimaryText((String) variable);
        } else if (BindingIds.subtitle == variableId) {
            setSubtitle((String) variable);
        } else if (BindingIds.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only stores the value: no bit is set and no rebind is requested.
     */
    public void setContent(@Nullable String Content) {
        this.content = Content;
    }

    @Override
    public void setHintText(@Nullable String HintText) {
        this.hintText = HintText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.hintText);
        super.requestRebind();
    }

    @Override
    public void setSecondaryText(@Nullable String SecondaryText) {
        this.secondaryText = SecondaryText;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.secondaryText);
        super.requestRebind();
    }

    @Override
    public void setPrimaryText(@Nullable String PrimaryText) {
        this.primaryText = PrimaryText;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.primaryText);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.subtitle);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the mask under the lock, so a setter running during this
        // pass sets its bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String hintText = this.hintText;
        String secondaryText = this.secondaryText;
        PanelClickListener primaryButtonClickListener = null;
        String primaryText = this.primaryText;
        String subtitle = this.subtitle;
        View.OnClickListener clickListener = this.clickListener;
        // Starts as GONE and stays GONE only for a dirty, empty subtitle.
        int subtitleViewSubtitleRnVisibleGone = View.GONE;
        long hintDirtyFlags = dirtyFlags & 0x42L;
        int hintViewHintRnVisibleGone;
        // A null hint counts as non-empty and stays VISIBLE; only an empty string hides the view.
        // Example: setHintText("") sets 0x2, 0x42 & 0x2 is nonzero and isEmpty is true, so the
        // view gets empty text and GONE.
        if (hintDirtyFlags != 0) {
            boolean hintTextIsEmpty;
            if (hintText != null) {
                hintTextIsEmpty = hintText.isEmpty();
            } else {
                hintTextIsEmpty = false;
            }
            if (hintDirtyFlags != 0) {
                dirtyFlags |= (hintTextIsEmpty) ? 0x400L : 0x200L;
            }
            hintViewHintRnVisibleGone = (hintTextIsEmpty) ? View.GONE : View.VISIBLE;
        } else {
            hintViewHintRnVisibleGone = View.VISIBLE;
        }
        long subtitleDirtyFlags = dirtyFlags & 0x50L;
        // Follows the same rule as the hint: null keeps the subtitle visible, and an empty string
        // gives GONE.
        if (subtitleDirtyFlags != 0) {
            boolean subtitleIsEmpty;
            if (subtitle != null) {
                subtitleIsEmpty = subtitle.isEmpty();
            } else {
                subtitleIsEmpty = false;
            }
            if (subtitleDirtyFlags != 0) {
                dirtyFlags |= (subtitleIsEmpty) ? 0x100L : 0x80L;
            }
            if (!subtitleIsEmpty) {
                subtitleViewSubtitleRnVisibleGone = View.VISIBLE;
            }
        } else {
            subtitleViewSubtitleRnVisibleGone = View.VISIBLE;
        }
        // Either a new listener (0x20) or a full pass (0x40) reinstalls the listener on both
        // buttons.
        long clickDirtyFlags = dirtyFlags & 0x60L;
        if (clickDirtyFlags != 0 && clickListener != null) {
            PanelClickListener panelClickListener = this.listenerWrapper;
            if (panelClickListener == null) {
                panelClickListener = new PanelClickListener();
                this.listenerWrapper = panelClickListener;
            }
            primaryButtonClickListener = panelClickListener.wrap(clickListener);
        }
        if (clickDirtyFlags != 0) {
            this.primaryButton.setOnClickListener(primaryButtonClickListener);
            // Both buttons share one wrapper and therefore one listener, which can tell them apart
            // only by the view passed to onClick.
            this.secondaryButton.setOnClickListener(primaryButtonClickListener);
        }
        // Primary text is rewritten on its own bit 0x8 or on a full pass.
        if ((dirtyFlags & 0x48) != 0) {
            TextViewBindingAdapter.setText(this.primaryButton, primaryText);
        }
        if ((dirtyFlags & 0x40) != 0) {
            // Builds a rounded background from a fill colour and a stroke colour, both read
            // through the button's resources, with a corner radius of 24. It runs only when 0x40
            // is set.
            ViewUtils.setCommonCornerBackground(this.primaryButton, ShapesKt.combine(ShapesKt.solidColor(getColorFromResource(this.primaryButton, ColorRes2.panelButtonFill)), ShapesKt.strokeColor(getColorFromResource(this.primaryButton, ColorRes2.panelButtonStroke))), ShapesKt.cornerRadius(24.0F));
        }
        if ((dirtyFlags & 0x44) != 0) {
            TextViewBindingAdapter.setText(this.secondaryButton, secondaryText);
        }
        if ((dirtyFlags & 0x50) != 0) {
            // Text and visibility are set together, so the view's visibility matches the string
            // just written.
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
            this.subtitleView.setVisibility(subtitleViewSubtitleRnVisibleGone);
        }
        if ((dirtyFlags & 0x42) != 0) {
            TextViewBindingAdapter.setText(this.hintView, hintText);
            this.hintView.setVisibility(hintViewHintRnVisibleGone);
        }
    }
    // Listener Stub Implementations
    public static class PanelClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        /**
         * Null in gives null out, so a cleared listener removes the wrapper from both buttons
         * rather than leaving one that forwards to nothing.
         */
        public PanelClickListener wrap(android.view.View.OnClickListener value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Brackets the user callback between begin and end tracking calls on the clicked view.
            ClickTracker.beginClick(arg0);
            this.value.onClick(arg0);
            ClickTracker.endClick(arg0);
        }
    }
}
