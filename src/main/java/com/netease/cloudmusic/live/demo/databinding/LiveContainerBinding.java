/*
 * Declares the container layout's two view fields and a static inflate that creates the concrete
 * binding for this layout. The constructor forwards the component, root and observed-field count
 * to ViewDataBinding before storing the RecyclerView and FrameLayout, and inflate goes through
 * ViewDataBinding's inflation using the default binding component.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.live.demo.LayoutIds;

/**
 * Base binding for fragment_live_container: the room pager and, over it, the room fragment's
 * container.
 */
public abstract class LiveContainerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView containerRecyclerView;

  @NonNull
  public final FrameLayout liveFragmentContainer;

  protected LiveContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView containerRecyclerView, FrameLayout liveFragmentContainer) {
    // Must come first; the two final fields can only be set once the base class is built.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerRecyclerView = containerRecyclerView;
    this.liveFragmentContainer = liveFragmentContainer;
  }

  @NonNull
  public static LiveContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component set in DataBindingUtil. Passing attachToRoot true with a null
    // root is not allowed by LayoutInflater, so callers that attach must also give a parent.
    return ViewDataBinding.<LiveContainerBinding>inflateInternal(inflater, LayoutIds.fragment_live_container, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
