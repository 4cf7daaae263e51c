/*
 * Binds the chat input panel. It pushes the view model's title into the edit field and enables the
 * submit button only when that title is non-empty. It switches the button text between a countdown
 * and a send label, picks the input hint from the room detail, shows a counter in the hint view
 * and routes clicks through a tracking wrapper. Setters and observer callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits and
 * updates only the views whose inputs changed, while typed text flows back to titleLive through
 * the inverse listener.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.StringIds;
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.utils.ViewUtils;

public class InputPanelBindingImpl extends InputPanelBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Reused wrapper around the current click listener. It is created lazily on the first bind
     * that has a listener, and the same delegate instance is set on both clickable views.
     */
    private ClickDelegate mListenerCache;
    // Writes the edited text back into viewModel.titleLive
    private InverseBindingListener inputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text as a String. If the view model or its titleLive is
            // null, the edit is not stored. Otherwise setValue notifies the observer in slot 1,
            // which marks 0x2, and the rebind writes the same text back through
            // TextViewBindingAdapter.setText, which leaves the field alone when the text is
            // unchanged.
            String viewModelTitleLiveValue = TextViewBindingAdapter.getTextString(input);
            ChatViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelTitleLive = viewModel.getTitleLive();
                if (viewModelTitleLive != null) {
                    viewModelTitleLive.setValue(viewModelTitleLiveValue);
                }
            }
        }
    };

    public InputPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four view slots: 0 is the container root, 1 the input, 2 the submit button and 3 the
        // hint. All are found through the layout's binding tags because neither includes nor an id
        // table is supplied.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private InputPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable local fields: 0 is count, 1 is titleLive and 2 is countdownLive,
        // matching the ids handled in onFieldChange.
        super(bindingComponent, root, 3
            , (AppCompatEditText) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (CommonButton) bindings[2]
            );
        this.input.setTag(null);
        this.container.setTag(null);
        this.hint.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough because every section mask in executeBindings includes
                // 0x40, so all views are refreshed. The one-time background and text watcher also
                // run only under this bit.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the field, and again whenever a
            // setter or observer sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id to the typed setter. An unknown id returns false and changes
        // nothing, while a value of the wrong type fails with a ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((ChatViewModel) variable);
        }
        else if (BR.detailInfo == variableId) {
            setDetailInfo((RoomDetailViewModel) variable);
        }
        else if (BR.count == variableId) {
            setCount((ObservableInt) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChatViewModel ViewModel) {
        // Only 0x8 is marked here. The new model's title and countdown LiveData are observed on
        // the next executeBindings, which also stops observing the previous model's LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setDetailInfo(@Nullable RoomDetailViewModel DetailInfo) {
        this.mDetailInfo = DetailInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.detailInfo);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable ObservableInt Count) {
        // Registers slot 0 for change callbacks on the new ObservableInt and unregisters the
        // previous one, so a later count.set() reaches onChangeCount; null only unregisters.
        updateRegistration(0, Count);
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.count);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local field id to its flag. Returning true makes the runtime schedule a
        // rebind, and false ignores the callback.
        switch (localFieldId) {
            case 0 :
                return onChangeCount((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelTitleLive((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelCountdownLive((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCount(ObservableInt Count, int fieldId) {
        // Only BR._all is handled; ObservableInt and LiveData changes arrive with that id, so any
        // other id leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleLive(MutableLiveData<String> ViewModelTitleLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountdownLive(MutableLiveData<Integer> ViewModelCountdownLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so changes arriving during the pass set
        // fresh bits and trigger another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the variables once so every section below works from one consistent set, even if a
        // setter runs meanwhile.
        ChatViewModel viewModel = mViewModel;
        RoomDetailViewModel detailInfo = mDetailInfo;
        ObservableInt count = mCount;
        View.OnClickListener clickListener = mClickListener;
        String viewModelTitleLiveValue = null;
        boolean submitButtonEnabled = false;
        int viewModelCountdown = 0;
        boolean viewModelCountdownPositive = false;

        // 0x4e covers the view model, either LiveData or rebind-all. The inner masks 0x4a and 0x4c
        // narrow that to the title and the countdown, so a change to one LiveData does not
        // recompute the other.
        if ((dirtyFlags & 0x4eL) != 0) {
            if ((dirtyFlags & 0x4aL) != 0) {
                LiveData<String> viewModelTitleLive = null;
                if (viewModel != null) {
                    // read viewModel.titleLive
                    viewModelTitleLive = viewModel.getTitleLive();
                }
                // Points slot 1 at the current titleLive, or clears it when the model or the
                // LiveData is null, so later title values mark 0x2.
                updateLiveDataRegistration(1, viewModelTitleLive);
                if (viewModelTitleLive != null) {
                    viewModelTitleLiveValue = viewModelTitleLive.getValue();
                }
                // Null and the empty string both count as empty. For example, an empty title
                // disables the button while a title of "hi" enables it.
                boolean viewModelTitleLiveValueEmpty = TextUtils.isEmpty(viewModelTitleLiveValue);
                if (viewModelTitleLiveValueEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                submitButtonEnabled = !viewModelTitleLiveValueEmpty;
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                LiveData<Integer> viewModelCountdownLive = null;
                if (viewModel != null) {
                    // read viewModel.countdownLive
                    viewModelCountdownLive = viewModel.getCountdownLive();
                }
                updateLiveDataRegistration(2, viewModelCountdownLive);
                // A null LiveData or a null value unboxes to 0, which selects the send label. For
                // example, a value of 5 sets 0x1000 and the button text becomes "5".
                viewModelCountdown = safeUnbox(viewModelCountdownLive != null ? viewModelCountdownLive.getValue() : null);
                viewModelCountdownPositive = viewModelCountdown > 0;
                if (viewModelCountdownPositive) {
                        // Of the branch bits set in this pass, only 0x1000 is read again later, to
                        // choose the button text.
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }

        String inputHint = null;
        // 0x50 is detailInfo or rebind-all. A null detailInfo counts as not entered and selects
        // the plain input_hint string.
        if ((dirtyFlags & 0x50L) != 0) {
            boolean detailInfoEnterLive = false;
            if (detailInfo != null) {
                detailInfoEnterLive = detailInfo.isEnterLiveFlagged();
            }
            if (detailInfoEnterLive) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
            Resources inputResources = input.getResources();
            inputHint = inputResources.getString(detailInfoEnterLive ? StringIds.input_hint_in_live : StringIds.input_hint);
        }

        String countText = null;
        int countVisibility = 0;
        // 0x41 is count or rebind-all, and a null count reads as 0. For example, 3 shows "3" with
        // the hint view visible, while 11 is above 10 and hides the view with GONE.
        if ((dirtyFlags & 0x41L) != 0) {
            int countGet = 0;
            if (count != null) {
                // read count.get()
                countGet = count.get();
            }
            countText = String.valueOf(countGet);
            boolean countGetGreaterThan10 = countGet > 10;
            if (countGetGreaterThan10) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
            countVisibility = countGetGreaterThan10 ? View.GONE : View.VISIBLE;
        }

        // 0x60 is clickListener or rebind-all. With a null listener the delegate stays null, so
        // both views get a null listener below.
        long clickListenerDirty = dirtyFlags & 0x60L;
        ClickDelegate clickListenerDelegate = null;
        if (clickListenerDirty != 0 && clickListener != null) {
            if (mListenerCache == null) {
                mListenerCache = new ClickDelegate();
            }
            // Reuses the cached delegate, so a rebind swaps the wrapped listener without creating
            // a new object.
            clickListenerDelegate = mListenerCache.wrap(clickListener);
        }

        // shows the countdown while it is positive, otherwise the default label
        String submitButtonText = (dirtyFlags & 0x1000L) != 0 ? String.valueOf(viewModelCountdown) : null;
        long countdownDirty = dirtyFlags & 0x4cL;
        // Text is applied only when the countdown inputs changed. Otherwise the computed value is
        // discarded and the button keeps its current label.
        if (countdownDirty != 0) {
            if (!viewModelCountdownPositive) {
                // Zero, negative or absent countdowns fall back to the input_send string.
                submitButtonText = submitButton.getResources().getString(StringIds.input_send);
            }
        }
        else {
            submitButtonText = null;
        }

        if ((dirtyFlags & 0x50L) != 0) {
            // Each view is written under the same mask used to compute its value, so it is touched
            // only when its inputs changed.
            this.input.setHint(inputHint);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            TextViewBindingAdapter.setText(this.input, viewModelTitleLiveValue);
            this.submitButton.setEnabled(submitButtonEnabled);
        }
        // Runs only on rebind-all. It sets a rounded background with radius 18 in input_background
        // and attaches the text watcher whose callback is the inverse listener, once rather than
        // on every title update.
        if ((dirtyFlags & 0x40L) != 0) {
            AppCompatEditText inputView = this.input;
            ViewUtils.setCommonBackground(inputView,
                    ShapesKt.solidColor(getColorFromResource(inputView, ColorRes2.input_background)), 18.0F);
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, inputandroidTextAttrChanged);
        }
        if (clickListenerDirty != 0) {
            // The container and the submit button share one delegate, so clicks on either are
            // tracked and reach the same listener.
            this.container.setOnClickListener(clickListenerDelegate);
            this.submitButton.setOnClickListener(clickListenerDelegate);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.hint, countText);
            this.hint.setVisibility(countVisibility);
        }
        if (countdownDirty != 0) {
            TextViewBindingAdapter.setText(this.submitButton, submitButtonText);
        }
    }
    /**
     * Wraps a click listener so each click is bracketed by ClickTracker.beforeClick and
     * afterClick. wrap stores the listener and returns null for a null listener, so callers clear
     * a view's listener through the same path.
     */
    public static class ClickDelegate implements View.OnClickListener {
        private View.OnClickListener listener;
        public ClickDelegate wrap(View.OnClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null: this;
        }
    
        @Override
        public void onClick(View view) {
            ClickTracker.beforeClick(view);
                this.listener.onClick(view);
            ClickTracker.afterClick(view);
        }
    }
    /**
     * All ones at construction; the constructor's invalidateAll replaces it with 0x40. Bits above
     * 0x40 are only ever set on executeBindings' local copy, never on this field.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: count
        0x2L: viewModel.titleLive
        0x4L: viewModel.countdownLive
        0x8L: viewModel
        0x10L: detailInfo
        0x20L: clickListener
        0x40L: rebind all
    */
}
