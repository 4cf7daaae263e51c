/*
 * Binds a bottom control bar whose layout has several top-level views, so the binding is built
 * from an array of roots, with the first used as the main root. Seven views are located: five
 * icons get pressed-state drawables and one shared tracking click wrapper, and two dividers get a
 * rounded background in one color. Only the click listener changes what is shown: it sets bit 0x4,
 * while the full-rebind bit 0x8 reloads all drawables and backgrounds. The chat and RTC models are
 * only stored.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel;
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel;

public class LiveMergeNormalBottomAnchorBinding extends ControlIconsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = null;

    public LiveMergeNormalBottomAnchorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Seven slots, filled from all the roots together.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 7, INCLUDES, VIEWS_WITH_IDS));
    }
    private LiveMergeNormalBottomAnchorBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot order does not follow icon order: fifthIcon is slot 0, thirdIcon 1, firstDivider 2,
        // firstIcon 3, secondIcon 4, fourthIcon 5 and secondDivider 6, while the base constructor
        // expects the icons and dividers in their display order.
        super(bindingComponent, roots[0], 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (View) bindings[2]
                , (ImageView) bindings[5]
                , (ImageView) bindings[0]
                , (View) bindings[6]
                );
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.firstDivider.setTag(null);
        this.fourthIcon.setTag(null);
        this.fifthIcon.setTag(null);
        this.secondDivider.setTag(null);
        // Tags every root, not just roots[0], so the binding can be found from any of them.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The first pass draws icons and dividers and, since no listener is set yet,
                // attaches null listeners to the five icons.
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
        if (BR.state == variableId) {
            setState((ChatViewModel) variable);
        }
        else if (BR.rtcState == variableId) {
            setRtcState((RtcViewModel) variable);
        }
        else if (BR.iconClickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable ChatViewModel State) {
        // Stores the model only; no bit is set, no change is announced and executeBindings never
        // reads it. The same holds for setRtcState.
        this.mState = State;
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.iconClickListener);
        super.requestRebind();
    }
    @Override
    public void setRtcState(@Nullable RtcViewModel RtcState) {
        this.mRtcState = RtcState;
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
        View.OnClickListener clickListener = mClickListener;
        int dividerColor = 0;
        OnClickListenerImpl androidViewViewOnClickListenerImpl = null;
        OnClickListenerImpl androidViewViewOnClickListenerImplProxy = null;
        android.graphics.drawable.Drawable thirdIconDrawable = null;
        android.graphics.drawable.Drawable secondIconDrawable = null;
        android.graphics.drawable.Drawable fifthIconDrawable = null;
        android.graphics.drawable.Drawable fourthIconDrawable = null;
        android.graphics.drawable.Drawable firstIconDrawable = null;

        // Mask 0xc covers both the listener bit and the full-rebind bit.
        if ((dirtyFlags & 0xcL) != 0) {
                if (clickListener != null) {
                    androidViewViewOnClickListenerImpl = (mClickListenerImpl == null) ? (mClickListenerImpl = new OnClickListenerImpl()) : mClickListenerImpl;
                    androidViewViewOnClickListenerImplProxy = (androidViewViewOnClickListenerImpl).setValue(clickListener);
                }
        }
        // Drawables and the divider color are loaded only on a full rebind; a listener change
        // alone (0x4) skips these lookups.
        if ((dirtyFlags & 0x8L) != 0) {
            firstIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.firstIcon.getContext(), R.drawable.bottom_icon_first);
            secondIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.secondIcon.getContext(), R.drawable.bottom_icon_second);
            thirdIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.thirdIcon.getContext(), R.drawable.bottom_icon_third);
            // One color, read through firstDivider, is used for both dividers.
            dividerColor = getColorFromResource(firstDivider, R.color.divider_background);
            fourthIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fourthIcon.getContext(), R.drawable.bottom_icon_fourth);
            fifthIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.fifthIcon.getContext(), R.drawable.bottom_icon_fifth);
        }
        // Example: the constructor leaves 0x8, setClickListener makes it 0xc, and one pass
        // attaches the wrapper to all five icons and sets the drawables. A later
        // setClickListener(null) gives 0x4, so the proxy stays null and the icons lose their
        // listener while the drawables stay. Dividers never get a listener.
        if ((dirtyFlags & 0xcL) != 0) {
            this.firstIcon.setOnClickListener(androidViewViewOnClickListenerImplProxy);
            this.fifthIcon.setOnClickListener(androidViewViewOnClickListenerImplProxy);
            this.fourthIcon.setOnClickListener(androidViewViewOnClickListenerImplProxy);
            this.secondIcon.setOnClickListener(androidViewViewOnClickListenerImplProxy);
            this.thirdIcon.setOnClickListener(androidViewViewOnClickListenerImplProxy);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.firstIcon, firstIconDrawable);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.secondIcon, secondIconDrawable);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.thirdIcon, thirdIconDrawable);
            // Both dividers get a solid rounded background with a 10f corner radius.
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.firstDivider, com.netease.cloudmusic.shape.ShapesKt.solidColor(dividerColor), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(10f));
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.fourthIcon, fourthIconDrawable);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindPressDrawable(this.fifthIcon, fifthIconDrawable);
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.secondDivider, com.netease.cloudmusic.shape.ShapesKt.solidColor(dividerColor), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(10f));
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // A null delegate yields null, so an icon gets the wrapper only when there is a
            // listener to call, and onClick needs no null check.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // the click is reported around the delegated call
            com.netease.cloudmusic.tracker.click.ClickTracker.beforeClick(arg0);
            this.value.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.afterClick(arg0);
        }
    }
    /**
     * Created lazily once and reused across passes; only its delegate changes.
     */
    private OnClickListenerImpl mClickListenerImpl;
    // bit 2: click listener changed, bit 3: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
