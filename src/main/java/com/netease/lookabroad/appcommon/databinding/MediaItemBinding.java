/*
 * Binds one media thumbnail cell to a MediaInfo, showing its image, whether it is enabled, a
 * selection mark with its number, and a crop overlay. setInfo stores the item and marks bit 0x10.
 * Four observables read from the item (through getDisable, getSelected, getForCrop and
 * getSelectedNum) are registered in slots 0 to 3, and a change in any of them sets its own bit
 * through onFieldChange. executeBindings copies and clears the flags, recomputes only the values
 * whose mask overlaps the dirty bits, then applies them. Bit 0x20 stands for a full rebind and is
 * set by invalidateAll.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.lookabroad.appcommon.BindingIds;

public class MediaItemBinding extends AbstractMediaItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; the views in all five slots of the bindings array are reached
     * through their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // dirty flag
    private long mDirtyFlags = -1L;

    public MediaItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MediaItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four is the number of observable slots, matching the slot ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.selectedIcon.setTag(null);
        this.selectedNumText.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cropLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x20, so one invalidateAll recomputes and
                // reapplies every binding.
                mDirtyFlags = 0x20L;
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
        // Only the info variable is accepted; any other id returns false and leaves the binding
        // unchanged, and a value for info that is not a MediaInfo makes the cast throw.
        if (BindingIds.info == variableId) {
            setInfo((com.netease.lookabroad.appcommon.picker.meta.MediaInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 makes the next pass re-read every observable from the new item and move each
     * registration to it. notifyPropertyChanged informs callbacks on this binding before the
     * rebind is requested.
     */
    public void setInfo(@Nullable com.netease.lookabroad.appcommon.picker.meta.MediaInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 holds the getDisable observable,
        // 1 getSelected, 2 getForCrop and 3 getSelectedNum. A true result makes the base class
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVisibleFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeBlankFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeCountFlag((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabledFlag(androidx.databinding.ObservableBoolean EnabledFlag, int fieldId) {
        // Each of the four handlers marks its bit only for a change reported as BindingIds.all;
        // any other field id returns false, so no rebind follows.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBlankFlag(androidx.databinding.ObservableBoolean BlankFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibleFlag(androidx.databinding.ObservableBoolean VisibleFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountFlag(androidx.databinding.ObservableInt CountFlag, int fieldId) {
        if (fieldId == BindingIds.all) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets a fresh bit that is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxInfoCroppedPath = null;
        com.netease.lookabroad.appcommon.picker.meta.MediaInfo info = mInfo;
        int infoBlankFlagGetValue = 0;
        boolean miscCalculatedDataBinding_enableLogic = false;
        boolean infoVisibleFlagGetValue = false;
        int infoVisibleFlagGetValueViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean infoBlankFlag = null;
        boolean infoEnabledFlagGetValue = false;
        androidx.databinding.ObservableBoolean infoVisibleFlag = null;
        int androidXDatabindingViewDataBindingSafeUnboxInfoCountFlagGetValue = 0;
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxInfoCountFlagGetValueToString = null;
        androidx.databinding.ObservableBoolean infoEnabledFlag = null;
        boolean infoBlankFlagGetValue_1 = false;
        androidx.databinding.ObservableInt infoCountFlag = null;

        // Mask 0x30 means a full rebind or a new info; only then is the image path read again, and
        // a null info leaves it null.
        if ((dirtyFlags & 0x30L) != 0) {



                if (info != null) {
                    // read info.croppedPath
                    androidXDatabindingViewDataBindingSafeUnboxInfoCroppedPath = info.getPath();
                }
        }
        // Mask 0x31 adds bit 0x1 from the getDisable observable. With a null info or observable
        // the value stays false, so enableLogic becomes true, while true from the observable gives
        // false.
        if ((dirtyFlags & 0x31L) != 0) {


                // read info.enabledFlag
                infoEnabledFlag = ((info != null) ? info.getDisable() : null);

                // Re-registering on each pass keeps slot 0 on the observable of the current info,
                // and passing null releases the earlier one.
                updateRegistration(0, infoEnabledFlag);


                if (infoEnabledFlag != null) {
                    // read info.enabledFlag.get()
                    infoEnabledFlagGetValue = infoEnabledFlag.get();
                }


                // read !info.enabledFlag.get()
                miscCalculatedDataBinding_enableLogic = !(infoEnabledFlagGetValue);
        }
        // Mask 0x38 covers the selection number; for example an ObservableInt holding 3 gives the
        // text "3", and a null info gives "0".
        if ((dirtyFlags & 0x38L) != 0) {


                // read info.countFlag
                infoCountFlag = ((info != null) ? info.getSelectedNum() : null);

                updateRegistration(3, infoCountFlag);


                if (infoCountFlag != null) {
                    // read info.countFlag.get()
                    androidXDatabindingViewDataBindingSafeUnboxInfoCountFlagGetValue = infoCountFlag.get();
                }


                // read String.valueOf(info.countFlag.get())
                androidXDatabindingViewDataBindingSafeUnboxInfoCountFlagGetValueToString = java.lang.String.valueOf(androidXDatabindingViewDataBindingSafeUnboxInfoCountFlagGetValue);
        }
        // Mask 0x32 covers the selected state; true shows selectedNumText with VISIBLE, while
        // false or a missing observable hides it with GONE, which also removes it from layout.
        if ((dirtyFlags & 0x32L) != 0) {


                // read info.visibleFlag
                infoVisibleFlag = ((info != null) ? info.getSelected() : null);

                updateRegistration(1, infoVisibleFlag);


                if (infoVisibleFlag != null) {
                    // read info.visibleFlag.get()
                    infoVisibleFlagGetValue = infoVisibleFlag.get();
                }
            if((dirtyFlags & 0x32L) != 0) {
                if(infoVisibleFlagGetValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read info.visibleFlag.get() ? View.VISIBLE : View.GONE
                infoVisibleFlagGetValueViewVISIBLEViewGONE = ((infoVisibleFlagGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x34 covers the getForCrop flag, and the mapping is inverted: true hides cropLayout
        // with GONE, while false or a null info shows it.
        if ((dirtyFlags & 0x34L) != 0) {


                // read info.blankFlag
                infoBlankFlag = ((info != null) ? info.getForCrop() : null);

                updateRegistration(2, infoBlankFlag);


                if (infoBlankFlag != null) {
                    // read info.blankFlag.get()
                    infoBlankFlagGetValue_1 = infoBlankFlag.get();
                }
            if((dirtyFlags & 0x34L) != 0) {
                if(infoBlankFlagGetValue_1) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read info.blankFlag.get() ? View.GONE : View.VISIBLE
                infoBlankFlagGetValue = ((infoBlankFlagGetValue_1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

            // Values are applied only after all reads, each under the mask that computed it, so a
            // view is touched only when one of its inputs changed. For example, a count change
            // alone sets 0x8 and updates just the number text.
            com.netease.cloudmusic.image.browser.ImageBindingAdapters.bindSelected(this.selectedIcon, infoVisibleFlagGetValue);
            this.selectedNumText.setVisibility(infoVisibleFlagGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectedNumText, androidXDatabindingViewDataBindingSafeUnboxInfoCountFlagGetValueToString);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // setDraweeSrc receives the path read under mask 0x30, which may be null.
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setDraweeSrc(this.imageView, androidXDatabindingViewDataBindingSafeUnboxInfoCroppedPath);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.netease.cloudmusic.image.browser.ImageBindingAdapters.bindEnabled(this.imageView, miscCalculatedDataBinding_enableLogic);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.cropLayout.setVisibility(infoBlankFlagGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): info.enabledFlag
        flag 1 (0x2L): info.visibleFlag
        flag 2 (0x4L): info.blankFlag
        flag 3 (0x8L): info.countFlag
        flag 4 (0x10L): info
        flag 5 (0x20L): null
        flag 6 (0x40L): info.visibleFlag.get() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): info.visibleFlag.get() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): info.blankFlag.get() ? View.GONE : View.VISIBLE
        flag 9 (0x200L): info.blankFlag.get() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
