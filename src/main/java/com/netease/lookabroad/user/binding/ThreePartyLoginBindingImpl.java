/*
 * Styles a third-party login button and shows a message only when the stored third-party login
 * type equals ThreePartyLoginType.No. Two dirty bits drive it: 0x1 for a new click listener and
 * 0x2 for a full invalidation. The stored preference, the font style and both rounded backgrounds
 * are read and applied only on a full invalidation. A later change to the stored type therefore
 * shows up only after invalidateAll runs again.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.login.meta.ThreePartyLoginType;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.preference.AppPreferences;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

public class ThreePartyLoginBindingImpl extends ThreePartyLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private OnClickListenerImpl mListenerImpl;

    private long mDirtyFlags = -1L;
    public ThreePartyLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ThreePartyLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the frame root, slot 1 the button and slot 2 the message. No fields are
        // observed, so onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (CustomButton) bindings[1]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.button.setTag(null);
        this.layout.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value; bit 0x2 alone triggers both the styling
                // and the listener wiring.
                mDirtyFlags = 0x2L;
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
        if (BR.LISTENER == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl clickHandler = null;
        View.OnClickListener v = this.clickListener;
        int messageViewVisibility = 0;

        // Bit 0x2 means a full invalidation, and only then is the preference read.
        long styleFlags = dirtyFlags & 0x2L;
        if (styleFlags != 0) {
            int noLoginItem = ThreePartyLoginType.No.getItem();
            // The message is only shown while no third-party login type is stored
            boolean noThreePartyLogin = AppPreferences.getThirdPartyLoginType() == noLoginItem;
            if (styleFlags != 0) {
                if (noThreePartyLogin) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Example: when getThirdPartyLoginType() equals No's item, the message is VISIBLE; any
            // other stored value gives GONE.
            messageViewVisibility = noThreePartyLogin ? View.VISIBLE : View.GONE;
        }
        // Mask 0x3 covers a listener change or a full invalidation. A null listener yields a null
        // clickHandler, which clears the button's listener.
        long listenerFlags = dirtyFlags & 0x3L;
        if (listenerFlags != 0 && v != null) {
            if (mListenerImpl == null) {
                mListenerImpl = new OnClickListenerImpl();
            }
            clickHandler = mListenerImpl.wrap(v);
        }
        if (listenerFlags != 0) {
            this.button.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0x2L) != 0) {
                BindingAdapters.setNeedFontStyle(this.button, true);
                // The frame gets a COLOR_BACKGROUND fill with a stroke of width 1.0 and a 25.0
                // corner radius; the message below gets a COLOR_LABEL fill with radii 12, 12, 12
                // and 0.
                FrameLayout frame = this.layout;
                ViewUtils.setCommonCornerBackground(frame,
                        ShapesKt.combine(ShapesKt.solidColor(getColorFromResource(frame, ColorRes2.COLOR_BACKGROUND)),
                                ShapesKt.strokeWidth(getColorFromResource(this.layout, ColorRes2.COLOR_STROKE), 1.0f)),
                        ShapesKt.cornerRadius(25.0f));
                // messageViewVisibility was computed under the same 0x2 bit, so its initial 0
                // never reaches the view from here.
                this.messageView.setVisibility(messageViewVisibility);
                TextView message = this.messageView;
                ViewUtils.setCommonCornerBackground(message,
                        ShapesKt.solidColor(getColorFromResource(message, ColorRes2.COLOR_LABEL)),
                        ShapesKt.cornerRadii(12.0f, 12.0f, 12.0f, 0.0f));
        }
    }

    // Wraps the bound listener so that each click is reported to the click tracker
    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returns null for a null target, so setOnClickListener receives null and drops any
         * earlier handler.
         */
        public OnClickListenerImpl wrap(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            ClickTracker.begin(arg0);
            this.value.onClick(arg0);
            ClickTracker.end(arg0);
        }
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener value) {
        this.clickListener = value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.LISTENER);
        super.requestRebind();
    }
}
