/*
 * Binds a clickable button layout. It styles the container, button and caption, shows the caption
 * only when the stored third-party login type equals the Facebook type, and sends button clicks
 * through a wrapper that reports click start and end to ClickTracker around the supplied listener.
 * setClickListener and invalidateAll set separate dirty bits, and executeBindings takes and clears
 * them under the lock, then applies only the parts whose bits were set.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.login.meta.ThreePartyLoginType;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.lookabroad.appcommon.preference.AppPreferences;
import com.netease.lookabroad.user.BR;

public class LoginButtonBinding extends  ClickableLabelBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created lazily and reused across rebinds, so a new listener only replaces its delegate.
     */
    private TrackedClickListener mClickListener;
    /**
     * Bit 0x1 marks a new click listener and 0x2 marks a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public LoginButtonBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the container, 1 the button, 2 the caption.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private LoginButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
        );
        this.button.setTag(null);
        this.container.setTag(null);
        this.caption.setTag(null);
        setRootTag(root);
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
        // Only the onClickListener id is accepted; any other id returns false and stores nothing.
        if (BR.onClickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Sets only bit 0x1, so the next rebind rewires the button's listener without redoing the
        // styling under 0x2.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onClickListener);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrackedClickListener clickListenerWrapper = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        int caption1VisibilityViewGONEInt0 = 0;

        if ((dirtyFlags & 0x2L) != 0) {
            // The stored login type is read only under bit 0x2, which only invalidateAll sets, so
            // a listener change alone does not re-read it.
            int facebookLoginType = ThreePartyLoginType.Facebook.getItem();
            boolean loginTypeIsFacebook = AppPreferences.getThirdPartyLoginType() == facebookLoginType;
            if((dirtyFlags & 0x2L) != 0) {
                if(loginTypeIsFacebook) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // the caption is only shown when the stored login type is Facebook
            caption1VisibilityViewGONEInt0 = ((loginTypeIsFacebook) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x3 covers both a new listener and a full invalidation. Example: invalidateAll followed
        // by setClickListener before the frame gives 0x3, so the wrapper is built and the button
        // styled in one pass. A null listener leaves the wrapper null.
        if ((dirtyFlags & 0x3L) != 0 && clickListener != null) {
            TrackedClickListener trackedClickListener = mClickListener;
            if (trackedClickListener == null) {
                trackedClickListener = new TrackedClickListener();
                mClickListener = trackedClickListener;
            }
            clickListenerWrapper = trackedClickListener.wrapListener(clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null wrapper here clears any earlier click listener on the button.
            this.button.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Everything in this block depends only on resources and the stored login type. It
            // gives the container a filled rounded background with a 1-unit stroke, sets the
            // caption's visibility, and rounds the caption's background with the last of its four
            // radii at zero.
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.button, true);

            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.container,
                ShapesKt.combine(
                    ShapesKt.solidColor(ViewDataBinding.getColorFromResource(container, com.netease.lookabroad.user.ColorRes2.buttonBackground)),
                    ShapesKt.strokeWidth(ViewDataBinding.getColorFromResource(container, com.netease.lookabroad.user.ColorRes2.fieldBackground), 1.0f)
                ),
                ShapesKt.cornerRadius(25.0f)
            );

                this.caption.setVisibility(caption1VisibilityViewGONEInt0);

            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.caption,
                ShapesKt.solidColor(ViewDataBinding.getColorFromResource(caption, com.netease.lookabroad.user.ColorRes2.badgeBackground)),
                ShapesKt.cornerRadii(12.0f, 12.0f, 12.0f, 0.0f)
            );
        }
    }

    public static class TrackedClickListener implements android.view.View.OnClickListener  {
        private android.view.View.OnClickListener delegate;
        /**
         * Replaces the delegate and returns this wrapper, or returns null for a null listener so
         * the view ends up with no listener.
         */
        public TrackedClickListener wrapListener(android.view.View.OnClickListener listener) {
            delegate = listener;
            return listener == null? null:this;
        }

        @Override
        public void onClick(View v) {
            com.netease.cloudmusic.tracker.click.ClickTracker.trackClickStart(v);
            delegate.onClick(v);
            com.netease.cloudmusic.tracker.click.ClickTracker.trackClickEnd(v);
        }
    }
}
