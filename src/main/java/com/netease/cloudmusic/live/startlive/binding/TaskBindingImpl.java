/*
 * Binds a CountdownViewModel to the cancel button by observing two of its LiveData values, an
 * enabled flag and a title string. setTask and the two LiveData callbacks each set a dirty bit,
 * and executeBindings re-reads only the value whose mask matches, re-registers that LiveData and
 * applies the value to cancelButton. The web view and confirm button are only located by id and
 * are never written here.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.startlive.ViewIds;

public class TaskBindingImpl extends TaskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the web view and confirm button are found by id (slots 2 and 3); the cancel button
        // in slot 1 and the root in slot 0 come from binding tags, which the constructor then
        // clears.
        sViewsWithIds.put(ViewIds.taskWebView, 2);
        sViewsWithIds.put(ViewIds.taskConfirmButton, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    /**
     * Bits: 0x1 enabled LiveData changed, 0x2 title LiveData changed, 0x4 task set, 0x8 full
     * invalidation; -1 holds until the constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    public TaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, 0 for the enabled LiveData and 1 for the title LiveData;
        // bindings[3] becomes confirmButton and bindings[1] cancelButton.
        super(bindingComponent, root, 2
            , (com.netease.cloudmusic.ui.button.CustomButton) bindings[3]
            , (com.netease.cloudmusic.ui.button.CustomButton) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.cancelButton.setTag(null);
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
        if (com.netease.cloudmusic.live.startlive.BindingVariables.task == variableId) {
            setTask((com.netease.cloudmusic.live.ademo.create.tasks.CountdownViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTask(@Nullable com.netease.cloudmusic.live.ademo.create.tasks.CountdownViewModel Task) {
        this.task = Task;
        synchronized(this) {
            // 0x4 lies in both masks 0xd and 0xe, so a new task re-reads and re-registers both of
            // its LiveData values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.startlive.BindingVariables.task);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Enabled, int fieldId) {
        // Only a whole-value change (_all) marks bit 0x1 and returns true; onChangeText does the
        // same with 0x2.
        if (fieldId == com.netease.cloudmusic.live.startlive.BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(androidx.lifecycle.MutableLiveData<java.lang.String> Text, int fieldId) {
        if (fieldId == com.netease.cloudmusic.live.startlive.BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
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
        boolean enabledJavaLangBooleanSafeUnboxTask = false;
        com.netease.cloudmusic.live.ademo.create.tasks.CountdownViewModel task = this.task;
        androidx.lifecycle.LiveData<java.lang.String> textTask = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> enabledTask = null;
        java.lang.String textValueTask = null;

        // 0xf matches any bit. Example: the title LiveData emits, onFieldChange(1) sets 0x2, then
        // 0x2 & 0xd is 0 so the enabled value is skipped, while 0x2 & 0xe is nonzero so only the
        // title is re-read and set on cancelButton.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {



                    if (task != null) {
                        // read task.enabled
                        enabledTask = task.getEnableLiveData();
                    }


                    // Registering in slot 0 routes later changes of this LiveData to
                    // onChangeEnabled; with no task, null is registered.
                    updateLiveDataRegistration(0, enabledTask);


                    // read task.enabled.getValue()
                    java.lang.Boolean enabledTaskGetValue = null;
                    if (enabledTask != null) {
                        enabledTaskGetValue = enabledTask.getValue();
                    }

                    // read safeUnbox(task.enabled.getValue())
                    enabledJavaLangBooleanSafeUnboxTask = androidx.databinding.ViewDataBinding.safeUnbox(enabledTaskGetValue);
            }
            if ((dirtyFlags & 0xeL) != 0) {



                    if (task != null) {
                        // read task.text
                        textTask = task.getTitleLiveData();
                    }


                    // Slot 1 routes later title changes to onChangeText.
                    updateLiveDataRegistration(1, textTask);


                    // read task.text.getValue()
                    java.lang.String textTaskGetValue = null;
                    if (textTask != null) {
                        textTaskGetValue = textTask.getValue();
                    }

                    textValueTask = textTaskGetValue;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            this.cancelButton.setEnabled(enabledJavaLangBooleanSafeUnboxTask);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The title is applied as read, including null when there is no task or no value yet.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, textValueTask);
        }
    }
}
