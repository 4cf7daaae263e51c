/*
 * Declares the views of a picker grid tile as final fields that the concrete binding fills once.
 * The tile's MediaInfo sits in a bindable field that a subclass sets and getInfo reads.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo;

/**
 * Base for a picker grid tile: the image, the crop overlay, the selected mark and its number.
 */
public abstract class AbstractMediaItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView selectedNumText;

  @NonNull
  public final CommonSimpleDraweeView imageView;

  @NonNull
  public final FrameLayout cropLayout;

  @Bindable
  protected MediaInfo mInfo;

  /**
   * The views arrive already resolved, so these fields never change after construction.
   */
  protected AbstractMediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView selectedIcon, TextView selectedNumText, CommonSimpleDraweeView imageView,
      FrameLayout cropLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedIcon = selectedIcon;
    this.selectedNumText = selectedNumText;
    this.imageView = imageView;
    this.cropLayout = cropLayout;
  }

  public abstract void setInfo(@Nullable MediaInfo info);

  @Nullable
  public MediaInfo getInfo() {
    return mInfo;
  }
}
