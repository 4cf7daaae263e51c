/*
 * Pushes the image browser's state into its views and keeps it current. Each setter and each
 * watched observable sets its own bit in mDirtyFlags and requests a rebind; executeBindings then
 * snapshots and clears the bits and updates only the views whose inputs changed. Bits 0x1 to 0x8
 * track the limitReached, pageText, canSave and selected observables of the state object. Bits
 * 0x10 to 0x40 track the strategy, browser and click listener variables, and 0x80 marks a full
 * invalidation. Higher bits are set during a pass to record which way each boolean came out.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.commonui.BindingVariables;
import com.netease.cloudmusic.image.browser.BrowserViewState;
import com.netease.cloudmusic.image.browser.ImageBindingAdapters;
import com.netease.cloudmusic.image.browser.strategy.DisplayMode;
import com.netease.cloudmusic.tracker.click.ClickTracker;

public class ImageBrowserBindingImpl extends ImageBrowserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Four views without bound expressions are found by id into slots 5 to 8; slots 1 to 4
        // hold the bound views and slot 0 the root.
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.pager, 5);
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.statusBar, 6);
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.toolbar, 7);
        sViewsWithIds.put(com.netease.cloudmusic.commonui.BrowserViewIds.divider, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * A single wrapper is reused across rebinds, so both views share the same tracked click
     * listener instance.
     */
    private ImageBrowserBindingImpl.OnClickListenerImpl clickHandler;

    public ImageBrowserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ImageBrowserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four local field slots match the four observables registered in executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (com.netease.cloudmusic.ui.button.CustomButton) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (com.netease.cloudmusic.ui.StatusBarHolderView) bindings[6]
            , (com.netease.cloudmusic.ui.NeteaseMusicToolbar) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each bound view's tag is cleared once mapping has located it.
        this.title.setTag(null);
        this.button.setTag(null);
        this.image.setTag(null);
        this.group.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings, so this bit alone
                // refreshes every view.
                mDirtyFlags = 0x80L;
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
        // Returns false for ids this layout does not bind, leaving the value unused.
        if (BindingVariables.strategy == variableId) {
            setStrategy((com.netease.cloudmusic.image.browser.strategy.DisplayMode) variable);
        }
        else if (BindingVariables.browser == variableId) {
            setBrowser((com.netease.cloudmusic.image.browser.BrowserViewState) variable);
        }
        else if (BindingVariables.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Only the 0xc0 mask covers this bit, so changing the listener rewires clicks without
            // recomputing any state.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingVariables.clickListener);
        super.requestRebind();
    }
    @Override
    public void setBrowser(@Nullable com.netease.cloudmusic.image.browser.BrowserViewState Browser) {
        this.browser = Browser;
        synchronized(this) {
            // This bit is in every browser-dependent mask, so swapping the state object re-reads
            // its observables and moves the registrations to the new ones.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.browser);
        super.requestRebind();
    }
    @Override
    public void setStrategy(@Nullable com.netease.cloudmusic.image.browser.strategy.DisplayMode Strategy) {
        this.strategy = Strategy;
        synchronized(this) {
            // Covered by 0x90 and 0xb4: a new mode updates the title and group visibility as well
            // as the button visibility.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.strategy);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls: 0 limitReached, 1 pageText, 2 canSave, 3
        // selected.
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onLoadingChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onEnabledChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onVisibleChanged(androidx.databinding.ObservableBoolean object, int fieldId) {
        // Only a whole-object change (BindingVariables._all) counts; other field ids return false,
        // so no rebind is requested.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.databinding.ObservableBoolean object, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive during the pass set fresh
            // bits and trigger another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DisplayMode strategy = this.strategy;
        BrowserViewState browser = this.browser;
        android.view.View.OnClickListener clickListener = this.clickListener;
        int buttonVisibility = 0;
        int groupVisibility;
        int titleVisibility;
        if ((dirtyFlags & 0x90L) != 0) {
            boolean indicatorVisible;
            boolean zoomable;
            // A null strategy counts as neither indicator-visible nor zoomable, which hides the
            // group and makes the title invisible.
            if (strategy != null) {
                indicatorVisible = strategy.isIndicatorVisible();
                zoomable = strategy.isZoomable();
            }
            else {
                indicatorVisible = false;
                zoomable = false;
            }
            if((dirtyFlags & 0x90L) != 0) {
                if(indicatorVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x90L) != 0) {
                if(zoomable) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            groupVisibility = indicatorVisible ? View.VISIBLE : View.GONE;
            // INVISIBLE rather than GONE keeps the title's space in the layout when the mode is
            // not zoomable.
            titleVisibility = zoomable ? View.VISIBLE : View.INVISIBLE;
        }
        else {
            groupVisibility = 0;
            titleVisibility = 0;
        }
        java.lang.String browserPageText;
        boolean toolbarVisible;
        boolean overlayVisible;
        // 0xbf covers every input bit except the click listener, so a change to the listener alone
        // skips all observable reads.
        if ((dirtyFlags & 0xbfL) != 0) {
            if ((dirtyFlags & 0xa2L) != 0) {
                ObservableField<java.lang.String> pageText = (browser != null) ? browser.getPageText() : null;
                // Registering moves this slot's listener to the current observable, or drops it
                // when that is null, so later set() calls on it rebind the title.
                updateRegistration(1, pageText);
                browserPageText = (pageText != null) ? pageText.get() : null;
            }
            else {
                browserPageText = null;
            }
            if ((dirtyFlags & 0xb4L) != 0) {
                ObservableBoolean toolbarObservable = (browser != null) ? browser.getCanSave() : null;
                updateRegistration(2, toolbarObservable);
                // A missing state or observable counts as false, which hides the button.
                toolbarVisible = (toolbarObservable != null) ? toolbarObservable.get() : false;
                if((dirtyFlags & 0xb4L) != 0) {
                    if(toolbarVisible) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            else {
                toolbarVisible = false;
            }
            if ((dirtyFlags & 0xa9L) != 0) {
                ObservableBoolean overlayObservable = (browser != null) ? browser.getSelected() : null;
                updateRegistration(3, overlayObservable);
                // selected decides both the image's selected state and, through bits
                // 0x4000/0x8000, whether limitReached is consulted.
                overlayVisible = (overlayObservable != null) ? overlayObservable.get() : false;
                if((dirtyFlags & 0xa9L) != 0) {
                    if(overlayVisible) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            else {
                overlayVisible = false;
            }
        }
        else {
            browserPageText = null;
            toolbarVisible = false;
            overlayVisible = false;
        }
        OnClickListenerImpl clickListenerImpl;
        // A null listener leaves clickListenerImpl null, which clears click handling on both
        // views.
        if ((dirtyFlags & 0xc0L) != 0 && clickListener != null) {
            OnClickListenerImpl handler = this.clickHandler;
            if (handler == null) {
                handler = new OnClickListenerImpl();
                this.clickHandler = handler;
            }
            // withListener swaps the target in place and returns the same wrapper, so no new
            // object is allocated on each rebind.
            clickListenerImpl = handler.withListener(clickListener);
        }
        else {
            clickListenerImpl = null;
        }
        boolean imageEnabled;
        if ((dirtyFlags & 0x4000L) != 0) {
            // only read when the overlay is hidden
            ObservableBoolean downloadObservable = (browser != null) ? browser.getLimitReached() : null;
            updateRegistration(0, downloadObservable);
            // Example: selected false and limitReached true give imageEnabled false; limitReached
            // false gives true.
            imageEnabled = !((downloadObservable != null) ? downloadObservable.get() : false);
        }
        else {
            imageEnabled = false;
        }
        boolean draggable;
        // 0x20000 is set only when canSave was read as true in this pass, so isDraggable is asked
        // only then.
        if ((dirtyFlags & 0x20000L) != 0 && strategy != null) {
            draggable = strategy.isDraggable();
        }
        else {
            draggable = false;
        }
        // When selected is true, the image is enabled regardless of limitReached.
        if ((dirtyFlags & 0xa9L) != 0) {
            if (overlayVisible) {
                imageEnabled = true;
            }
        }
        else {
            imageEnabled = false;
        }
        if ((dirtyFlags & 0xb4L) != 0) {
            if (!toolbarVisible) {
                draggable = false;
            }
            if((dirtyFlags & 0xb4L) != 0) {
                if(draggable) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // Example: canSave true with isDraggable true gives VISIBLE; any other combination, or
            // a null strategy, gives GONE.
            buttonVisibility = draggable ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // A page text change only touches the title's text; its visibility follows the 0x90
            // path below.
            TextViewBindingAdapter.setText(this.title, browserPageText);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.title.setVisibility(titleVisibility);
            this.group.setVisibility(groupVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.button.setOnClickListener(clickListenerImpl);
            this.image.setOnClickListener(clickListenerImpl);
        }
        if ((dirtyFlags & 0xb4L) != 0) {
            this.button.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0xa9L) != 0) {
            ImageBindingAdapters.bindEnabled(this.image, imageEnabled);
        }
        // 0xa8 leaves out the limitReached bit, since the selected state does not depend on it.
        if ((dirtyFlags & 0xa8L) != 0) {
            ImageBindingAdapters.bindSelected(this.image, overlayVisible);
        }
    }
        /**
         * Wraps the caller's listener so each click is reported to ClickTracker before and after
         * it runs.
         */
        public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl withListener(android.view.View.OnClickListener value){
            this.value = value;
            // Returning null for a null target lets the caller pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                        ClickTracker.beforeClick(arg0);
                        this.value.onClick(arg0);
                        ClickTracker.afterClick(arg0);;
        }
    }
    // pending change bits; all set means every binding is dirty
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
