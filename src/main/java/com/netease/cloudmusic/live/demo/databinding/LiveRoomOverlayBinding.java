/*
 * Abstract binding for the live-room overlay layout that exposes fourteen typed view references,
 * from the animation canvas and paged layout to the fading recycler and bottom bar. It also offers
 * static inflate entry points. A subclass supplies every view once through the protected
 * constructor. Callers then read the final fields directly.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.im.queue.anim.ui.AnimCanvasView;
import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout;
import com.netease.cloudmusic.widget.FadingRecyclerView;

public abstract class LiveRoomOverlayBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AnimCanvasView animCanvas;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final View background;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final Space spaceMiddle;

  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final FadingRecyclerView recycler;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final PagedConstraintLayout pagedLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View overlay;

  /**
   * Each view is stored exactly as given, in parameter order. _localFieldCount is forwarded to
   * ViewDataBinding for observable field tracking.
   */
  protected LiveRoomOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AnimCanvasView animCanvas, FrameLayout frame, View background, Space spaceStart,
      Space spaceMiddle, Space spaceEnd, View bottomBar, FadingRecyclerView recycler,
      LinearLayout bottomLayout, PagedConstraintLayout pagedLayout, TextView titleText,
      Guideline guideline, View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.animCanvas = animCanvas;
    this.frame = frame;
    this.background = background;
    this.spaceStart = spaceStart;
    this.spaceMiddle = spaceMiddle;
    this.spaceEnd = spaceEnd;
    this.bottomBar = bottomBar;
    this.recycler = recycler;
    this.bottomLayout = bottomLayout;
    this.pagedLayout = pagedLayout;
    this.titleText = titleText;
    this.guideline = guideline;
    this.overlay = overlay;
  }

  /**
   * Supplies DataBindingUtil's default component. attachToRoot has the usual LayoutInflater
   * meaning: when true, the inflated view is added to root.
   */
  @NonNull
  public static LiveRoomOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveRoomOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates LayoutIds.live_room_overlay and returns the result typed as this class. The
    // component argument selects which DataBindingComponent supplies the binding adapters during
    // binding.
    return ViewDataBinding.<LiveRoomOverlayBinding>inflateInternal(inflater, LayoutIds.live_room_overlay, root, attachToRoot, component);
  }
}
