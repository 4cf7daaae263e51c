/*
 * Abstract binding for a list cell made of a single image view and one bindable room item. The
 * static inflate methods create it from the item_live_container layout through ViewDataBinding.
 * getRoomItem returns whatever a subclass setter last stored.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public abstract class LiveContainerItemBinding extends ViewDataBinding {
  @NonNull
  public final CommonSimpleDraweeView image;

  @Bindable
  protected RoomItem mRoomItem;

  protected LiveContainerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonSimpleDraweeView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setRoomItem(@Nullable RoomItem roomItem);

  @NonNull
  public static LiveContainerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes the default component held by DataBindingUtil, which is null when none was set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveContainerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The result is typed as this abstract class, whichever subclass the data binding mapper
    // creates for the layout.
    return ViewDataBinding.<LiveContainerItemBinding>inflateInternal(inflater, R.layout.item_live_container, root, attachToRoot, component);
  }

  @Nullable
  public RoomItem getRoomItem() {
    return mRoomItem;
  }
}
