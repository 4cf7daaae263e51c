/*
 * Turns a Gift, a PackItem and an ObservableBoolean enabled flag into the state of one
 * gift_gradient_item cell. Each setter stores its value, sets one bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits and recomputes only the view groups
 * whose inputs changed. The bits are 0x1 enabled, 0x2 packItem, 0x4 gift and 0x8 full refresh, so
 * the masks 0x9, 0xa and 0xc each cover one input plus the full refresh. Value changes inside the
 * enabled flag reach the same path through onFieldChange.
 */
package com.netease.lookabroad.gift.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.gift.BR;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.meta.PackItem;

public class GiftGradientItemBindingImpl extends GiftGradientItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // badgeText and gradientTag receive no bound values in this class, so they are found by layout
    // id and placed in slots 4 and 5. The bound views are found through their binding tags
    // instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.netease.lookabroad.gift.GiftIds.badge_text, 4);
    sViewsWithIds.put(com.netease.lookabroad.gift.GiftIds.gradient_tag, 5);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public GiftGradientItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
    // Six slots: 0 the root ConstraintLayout, 1 preview, 2 priceText, 3 nameText, 4 badgeText and
    // 5 gradientTag.
    this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 6, sIncludes, sViewsWithIds));
  }
  private GiftGradientItemBindingImpl(DataBindingComponent bindingComponent, View _root,
      Object[] bindings) {
    // A local field count of 1 reserves observed slot 0, which setEnabled fills with the enabled
    // flag.
    super(bindingComponent, _root, 1
        , (com.netease.lookabroad.gift.panel.widget.GiftGradientTag) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (com.netease.cloudmusic.ui.PreviewDraweeView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    // Clears the binding tags that mapBindings used to locate these views, so the views carry no
    // leftover tag.
    this.nameText.setTag(null);
    this.preview.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.priceText.setTag(null);
    // Links the root view to this binding so DataBindingUtil.getBinding can find it later.
    setRootTag(_root);
    // Marks everything dirty, so the first executeBindings fills every view even if no setter is
    // ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 alone triggers every group, because each mask includes it: 0x8 & 0x9, 0x8 & 0xa and
        // 0x8 & 0xc are all nonzero.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including one set by onFieldChange after the flag
        // changed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Routes a generic variable by its BR id. An id this layout does not declare returns false. A
    // value of the wrong type for a known id fails at the cast.
    if (com.netease.lookabroad.gift.BR.packItem == variableId) {
      setPackItem((PackItem) variable);
    }
    else if (com.netease.lookabroad.gift.BR.gift == variableId) {
      setGift((Gift) variable);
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
      mDirtyFlags |= 0x4L;
    }
    // notifyPropertyChanged informs observers of this binding. requestRebind only schedules
    // executeBindings, so several setters in a row lead to one pass.
    notifyPropertyChanged(com.netease.lookabroad.gift.BR.gift);
    super.requestRebind();
  }

  @Override
  public void setPackItem(@Nullable PackItem PackItem) {
    this.mPackItem = PackItem;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.netease.lookabroad.gift.BR.packItem);
    super.requestRebind();
  }

  @Override
  public void setEnabled(@Nullable ObservableBoolean Enabled) {
    // Moves the listener from the previous ObservableBoolean to this one, or drops it when the
    // argument is null. Later set calls on the flag then arrive at onFieldChange as local field 0.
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
    // Only local field 0, the enabled flag, is observed. Returning true makes the base class
    // schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onEnabledChange((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onEnabledChange(ObservableBoolean Enabled, int fieldId) {
    // An ObservableBoolean reports a value change with BR._all, so any other field id is ignored
    // and causes no rebind.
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
    synchronized(this) {
      // Taking and clearing the flags under the lock means that a setter called while bindings run
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean enabledJavaLangObjectNull = false;
    com.netease.play.gift.meta.PackItem packItem = mPackItem;
    java.lang.String packItemGetNameInt1ResourcesGetStringGiftstringInt1 = null;
    int safeUnboxPackitemGiftType = 0;

    boolean packItemGiftTypeInt2 = false;
    int enabledColorResourceBound = 0;
    java.lang.String nameTextValue = null;
    int boundViewVisibility = 0;
    com.netease.play.gift.meta.Gift gift = mGift;

    androidx.databinding.ObservableBoolean enabled = mEnabled;

    long idAndroidDatabindingViewDataBindingSafeUnboxPackItem0 = 0;

    boolean hasId = false;


    // Gift group, run for the gift bit or a full refresh. A null gift leaves giftType at 0 and the
    // name null, so priceText, which receives the gift name, is set to null.
    if ((dirtyFlags & 0xcL) != 0) {



                if (gift != null) {
                    // read gift.giftType
                    safeUnboxPackitemGiftType = gift.getGiftType();
                    // read gift.name
                    packItemGetNameInt1ResourcesGetStringGiftstringInt1 = gift.getName();
                }


            // read gift.giftType == 2
            packItemGiftTypeInt2 = (safeUnboxPackitemGiftType) == (2);
        if((dirtyFlags & 0xcL) != 0) {
            if(packItemGiftTypeInt2) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        // Example: giftType 2 puts the gift_label_bulk string in nameText. giftType 5 with worth
        // 300 puts "300" there. A null gift gives type 0 and worth 0, so nameText shows "0".
        if (packItemGiftTypeInt2) {
                // read @string/gift_label_bulk
                nameTextValue = this.nameText.getResources().getString(com.netease.lookabroad.gift.GiftStrings.gift_label_bulk);
        }
        else {
                // read gift.worth
                nameTextValue = java.lang.String.valueOf(gift != null ? gift.getWorth() : 0L);
        }
    }
    // PackItem group. A null packItem counts as id 0. Example: id 42 makes the root VISIBLE, while
    // id 0 or any negative id makes it INVISIBLE, so the cell keeps its space in the parent.
    if ((dirtyFlags & 0xaL) != 0) {



            // read packItem.id
            idAndroidDatabindingViewDataBindingSafeUnboxPackItem0 = packItem != null ? packItem.getId() : 0L;


        // read packItem.id > 0
        hasId = (idAndroidDatabindingViewDataBindingSafeUnboxPackItem0) > (0);
        if((dirtyFlags & 0xaL) != 0) {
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
    // A null flag counts as false. true picks gift_text_primary and false picks
    // gift_text_secondary; the color is resolved against priceText's resources.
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
        enabledColorResourceBound = ViewDataBinding.getColorFromResource(this.priceText, enabledJavaLangObjectNull ? com.netease.lookabroad.gift.GiftColors.gift_text_primary : com.netease.lookabroad.gift.GiftColors.gift_text_secondary);
    }
    // batch finished
    if ((dirtyFlags & 0xcL) != 0) {

        // Views are written only after every value is computed. Each block touches just the views
        // fed by the inputs its mask covers.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextValue);
        // The gift is passed through even when null, so the preview adapter sees the cleared state
        // too.
        com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindGiftPreview(this.preview, gift);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, packItemGetNameInt1ResourcesGetStringGiftstringInt1);
    }
    if ((dirtyFlags & 0x9L) != 0) {

        // The single enabled value drives fake-bold text on nameText and priceText and the
        // selected state of both preview and the root together.
        com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.nameText, enabledJavaLangObjectNull);
        com.netease.cloudmusic.image.browser.ImageBindingAdapters.bindSelected(this.preview, enabledJavaLangObjectNull);
        com.netease.cloudmusic.image.browser.ImageBindingAdapters.bindSelected(this.mboundView0, enabledJavaLangObjectNull);
        this.priceText.setTextColor(enabledColorResourceBound);
        com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.priceText, enabledJavaLangObjectNull);
    }
    if ((dirtyFlags & 0xaL) != 0) {

        // Only the packItem bit or a full refresh changes the root's visibility.
        this.mboundView0.setVisibility(boundViewVisibility);
    }
  }
}
