/*
 * Holds ten popup views: action texts, two linear layouts for the buttons and the title, and two
 * list entries. It also carries a bindable popup info and a click listener. Subclasses implement
 * the setters and push the values to the views, and the getters return what was last stored.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo;

/**
 * Base binding for the anchor's "more" popup on a user card: report, manager, mute and block
 * actions, and the manager and mute lists.
 */
public abstract class RoomPopupBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView reportView;
  @NonNull
  public final LinearLayout buttonContainer;
  @NonNull
  public final TextView setAsManagerView;
  @NonNull
  public final TextView removeManagerView;
  @NonNull
  public final TextView muteView;
  @NonNull
  public final TextView unmuteView;
  @NonNull
  public final TextView blockKickOutView;
  @NonNull
  public final LinearLayout titleView;
  @NonNull
  public final TextView managerListView;
  @NonNull
  public final TextView muteListView;

  @Bindable
  protected RoomPopupInfo mPopupInfo;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Eight of the ten views are TextViews passed by position, so swapping two of them in a subclass
   * call still compiles but wires the wrong action view; the subclass must follow this exact
   * order.
   */
  protected RoomPopupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView reportView, LinearLayout buttonContainer, TextView setAsManagerView,
      TextView removeManagerView, TextView muteView, TextView unmuteView, TextView blockKickOutView,
      LinearLayout titleView, TextView managerListView, TextView muteListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reportView = reportView;
    this.buttonContainer = buttonContainer;
    this.setAsManagerView = setAsManagerView;
    this.removeManagerView = removeManagerView;
    this.muteView = muteView;
    this.unmuteView = unmuteView;
    this.blockKickOutView = blockKickOutView;
    this.titleView = titleView;
    this.managerListView = managerListView;
    this.muteListView = muteListView;
  }

  public abstract void setPopupInfo(@Nullable RoomPopupInfo popupInfo);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public RoomPopupInfo getPopupInfo() {
    // Null until a subclass setter stores a value, or after one stores null.
    return mPopupInfo;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    // Same rule as getPopupInfo: null until set or after null is set.
    return mClickListener;
  }
}
