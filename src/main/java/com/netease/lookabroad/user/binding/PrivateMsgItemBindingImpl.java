/*
 * Colors and wires a single text view from an ExtendViewModel, a click listener and a Boolean
 * LiveData taken from the view model. Bit 0x1 marks a change in the observed LiveData, 0x2 a new
 * view model, 0x4 a new listener, and 0x8 a full invalidation. executeBindings re-registers the
 * LiveData, picks selected or normal colors from its value, and wraps the listener for click
 * tracking. It sets the arrowed label text only on a full invalidation.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.message.MessageBindingAdapters;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

public class PrivateMsgItemBindingImpl extends PrivateMsgItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private OnClickListenerImpl mListenerImpl;

    private long mDirtyFlags = -1L;
    public PrivateMsgItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private PrivateMsgItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, slot 0, reserved for the LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (TextView) bindings[0]
            );
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.VIEW_MODEL == variableId) {
            setViewModel((ExtendViewModel) variable);
        }
        else if (BR.CLICK_LISTENER == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the registered LiveData; only its whole-value changes (BR._all) set bit 0x1
        // and request a rebind.
        if (localFieldId != 0) {
            return false;
        }
        return onLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
    }
    private boolean onLiveDataChanged(MutableLiveData<Boolean> living, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExtendViewModel vm = this.viewModel;
        View.OnClickListener v = this.clickListener;
        int textColor = 0;
        OnClickListenerImpl clickHandler = null;
        // Mask 0xb covers a LiveData change, a replaced view model or a full invalidation; a new
        // listener (0x4) alone skips the color work.
        long liveDataFlags = dirtyFlags & 0xbL;
        int tintColor;

        if (liveDataFlags != 0) {
            LiveData<Boolean> vmGetTopVisibleLive;
            if (vm != null) {
                vmGetTopVisibleLive = vm.getTopVisibleLive();
            } else {
                vmGetTopVisibleLive = null;
            }
            // Registers field 0 against the current view model's LiveData, so later value changes
            // come back through onFieldChange. With no view model, null is passed and the
            // observation is dropped.
            updateLiveDataRegistration(0, vmGetTopVisibleLive);
            // A null view model, a null LiveData or a null value all unbox to false, so the item
            // falls back to the normal colors.
            boolean vmGetTopVisibleLiveGetValueSelected = ViewDataBinding.safeUnbox(
                    vmGetTopVisibleLive != null ? vmGetTopVisibleLive.getValue() : null);
            if (liveDataFlags != 0) {
                if (vmGetTopVisibleLiveGetValueSelected) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            // Example: a value of true resolves COLOR_TEXT_SELECTED for the text and
            // COLOR_ICON_SELECTED for the tint; false resolves COLOR_TEXT and COLOR_ICON.
            textColor = getColorFromResource(this.textView,
                    vmGetTopVisibleLiveGetValueSelected ? ColorRes2.COLOR_TEXT_SELECTED : ColorRes2.COLOR_TEXT);
            tintColor = getColorFromResource(this.textView,
                    vmGetTopVisibleLiveGetValueSelected ? ColorRes2.COLOR_ICON_SELECTED : ColorRes2.COLOR_ICON);
        } else {
            // This value is never applied, because the color block below is guarded by the same
            // 0xb mask.
            tintColor = 0;
        }
        // Mask 0xc covers a listener change or a full invalidation; a change in the view model or
        // LiveData alone leaves the click listener as it is.
        long listenerFlags = dirtyFlags & 0xcL;
        if (listenerFlags != 0 && v != null) {
            if (mListenerImpl == null) {
                mListenerImpl = new OnClickListenerImpl();
            }
            clickHandler = mListenerImpl.wrap(v);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // setBackgroundTintList exists from API 21 on, so older builds keep their background
            // tint and only get the text color.
            if (getBuildSdkInt() >= 21) {
                this.textView.setBackgroundTintList(Converters.convertColorToColorStateList(tintColor));
            }
            this.textView.setTextColor(textColor);
        }
        if (listenerFlags != 0) {
            this.textView.setOnClickListener(clickHandler);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full invalidation, so the label is set once and not on each color or
            // listener change.
            MessageBindingAdapters.bindTextWithRightArrow(this.textView,
                    this.textView.getResources().getString(AccountStrings.STRING_ID_LABEL));
        }
    }

    // Wraps the bound listener so that each click is reported to the click tracker
    public static class OnClickListenerImpl implements View.OnClickListener{
        private View.OnClickListener value;
        /**
         * Returns null for a null target, so a null listener clears the view's click handler.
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
    public void setViewModel(@Nullable ExtendViewModel value) {
        // A new view model sets only bit 0x2; the old LiveData stays registered until
        // executeBindings re-registers field 0.
        this.viewModel = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.VIEW_MODEL);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener value) {
        this.clickListener = value;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.CLICK_LISTENER);
        super.requestRebind();
    }
}
