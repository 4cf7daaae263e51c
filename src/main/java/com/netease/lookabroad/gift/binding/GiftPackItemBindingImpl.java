/*
 * Maps a Gift, a PackItem and an observable enabled flag onto one gift_pack_item cell. Setters
 * store the value, set a dirty bit and request a rebind. executeBindings snapshots the bits and
 * updates only the affected views. Here gift is 0x2, packItem 0x4, enabled 0x1 and full refresh
 * 0x8; gift and packItem swap bits compared with GiftGradientItemBindingImpl, so masks cannot be
 * copied between the two classes.
 */
package com.netease.lookabroad.gift.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.gift.BR;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.meta.PackItem;

public class GiftPackItemBindingImpl extends GiftPackItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null means no view is located by id; all five are found through their binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public GiftPackItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
    // Five slots: 0 the root ConstraintLayout, 1 preview, 2 nameText, 3 infoText and 4 badgeText.
    this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 5, sIncludes, sViewsWithIds));
  }
  private GiftPackItemBindingImpl(DataBindingComponent bindingComponent, View _root,
      Object[] bindings) {
    // One observed local field, slot 0, reserved for the enabled flag.
    super(bindingComponent, _root, 1
        , (com.netease.cloudmusic.ui.PreviewDraweeView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the binding tags left on each mapped view after lookup.
    this.preview.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.nameText.setTag(null);
    this.badgeText.setTag(null);
    this.infoText.setTag(null);
    setRootTag(_root);
    // Forces a first full pass so every view, including the once-only bold styling, is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 satisfies every mask below, including the 0x8-only block.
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
    // Routes a generic variable by BR id; an id not declared for this layout returns false.
    if (com.netease.lookabroad.gift.BR.gift == variableId) {
      setGift((Gift) variable);
    }
    else if (com.netease.lookabroad.gift.BR.packItem == variableId) {
      setPackItem((PackItem) variable);
    }
    else if (com.netease.lookabroad.gift.BR.enabled == variableId) {
      setEnabled((ObservableBoolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGift(@Nullable Gift Gift) {
    this.mGift = Gift;
    synchronized(this) {
      // Gift uses bit 0x2 in this class, which feeds the 0xa mask.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.netease.lookabroad.gift.BR.gift);
    super.requestRebind();
  }

  @Override
  public void setPackItem(@Nullable PackItem PackItem) {
    this.mPackItem = PackItem;
    synchronized(this) {
      // PackItem uses bit 0x4, which feeds the 0xc mask.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(com.netease.lookabroad.gift.BR.packItem);
    super.requestRebind();
  }

  @Override
  public void setEnabled(@Nullable ObservableBoolean Enabled) {
    // Swaps the listener to the new flag, or removes it when null, so value changes reach
    // onFieldChange as local field 0.
    updateRegistration(0, Enabled);
    this.mEnabled = Enabled;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.netease.lookabroad.gift.BR.enabled);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onEnabledChange((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onEnabledChange(ObservableBoolean Enabled, int fieldId) {
    // Value changes on an ObservableBoolean arrive as BR._all; other ids neither mark dirty nor
    // rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and reset under the lock, so bits set during binding survive for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int boundViewVisibility = 0;
    boolean enabledJavaLangObjectNull = false;
    java.lang.String nameTextValue = null;
    com.netease.play.gift.meta.Gift gift = mGift;
    com.netease.play.gift.meta.PackItem packItem = mPackItem;
    int enabledColorResource = 0;
    androidx.databinding.ObservableBoolean enabled = mEnabled;

    long idAndroidDatabindingViewDataBindingSafeUnboxPackItem0 = 0;
    boolean hasId = false;

    // A null gift leaves nameTextValue null, so nameText is cleared and the preview adapter
    // receives null.
    if ((dirtyFlags & 0xaL) != 0) {



            if (gift != null) {
                // read gift.name
                nameTextValue = gift.getName();
            }
    }
    // A null packItem counts as id 0. Example: id 7 makes the root VISIBLE, and id 0 makes it
    // INVISIBLE, so the cell keeps its space.
    if ((dirtyFlags & 0xcL) != 0) {



            // read packItem.id
            idAndroidDatabindingViewDataBindingSafeUnboxPackItem0 = packItem != null ? packItem.getId() : 0L;


        // read packItem.id > 0
        hasId = (idAndroidDatabindingViewDataBindingSafeUnboxPackItem0) > (0);
        if((dirtyFlags & 0xcL) != 0) {
            if(hasId) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }


        // read packItem.id > 0 ? View.VISIBLE : View.INVISIBLE
        boundViewVisibility = ((idAndroidDatabindingViewDataBindingSafeUnboxPackItem0) > (0)) ? View.VISIBLE : View.INVISIBLE;
    }
    // A null flag counts as false. The text color resolves to gift_text_primary when true and
    // gift_text_secondary when false, using nameText's resources.
    if ((dirtyFlags & 0x9L) != 0) {



            // read enabled != null ? enabled.get() : false
            enabledJavaLangObjectNull = (enabled != null ? enabled.get() : false);
        if((dirtyFlags & 0x9L) != 0) {
            if(enabledJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }


        // read enabled.get() ? @color/gift_text_primary : @color/gift_text_secondary
        enabledColorResource = ViewDataBinding.getColorFromResource(this.nameText, enabledJavaLangObjectNull ? com.netease.lookabroad.gift.GiftColors.gift_text_primary : com.netease.lookabroad.gift.GiftColors.gift_text_secondary);
    }
    // batch finished
    if ((dirtyFlags & 0xaL) != 0) {

        com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindGiftPreview(this.preview, gift);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextValue);
    }
    if ((dirtyFlags & 0x9L) != 0) {

        com.netease.cloudmusic.image.browser.ImageBindingAdapters.bindSelected(this.preview, enabledJavaLangObjectNull);
        com.netease.cloudmusic.image.browser.ImageBindingAdapters.bindSelected(this.mboundView0, enabledJavaLangObjectNull);
        // Unlike the gradient cell, the enabled state here changes only nameText's color and the
        // selected state, not its text weight.
        this.nameText.setTextColor(enabledColorResource);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        this.mboundView0.setVisibility(boundViewVisibility);
        // Receives the packItem, possibly null, whenever the packItem bit or a full refresh is
        // set.
        com.netease.lookabroad.gift.binding2.GiftBindingAdapters.setExpiredTime(this.infoText, packItem);
    }
    // Only the constructor and invalidateAll set 0x8, so the bold text on badgeText and infoText
    // is applied once per full refresh, not on every setter.
    if ((dirtyFlags & 0x8L) != 0) {

        com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.badgeText, true);
        com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.infoText, true);
    }
  }
}
