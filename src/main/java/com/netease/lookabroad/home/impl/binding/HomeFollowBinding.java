/*
 * Gives typed access to the follow layout's four named views, with no data variables. inflate
 * builds the view tree from LayoutIds.homeFollow, then bind looks up each required view by id. A
 * layout missing any of them therefore fails at bind time rather than on later use. The root must
 * be a ConstraintLayout, since bind casts it.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.lookabroad.home.follow.ui.HomeFollowRecyclerView;
import com.netease.lookabroad.home.impl.LayoutIds;
import com.netease.lookabroad.home.impl.ViewIds;

public final class HomeFollowBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomeFollowRecyclerView followList;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  private HomeFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomeFollowRecyclerView followList, @NonNull AppCompatImageView icon,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.followList = followList;
    this.icon = icon;
    this.refreshLayout = refreshLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching is done by hand below. parent
    // must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.homeFollow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFollowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of the labeled block leaves id
    // holding the first view that was not found.
    missingId: {
      id = ViewIds.followList;
      HomeFollowRecyclerView followList = rootView.findViewById(id);
      if (followList == null) {
        break missingId;
      }

      id = ViewIds.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      return new HomeFollowBinding((ConstraintLayout) rootView, followList, icon, refreshLayout,
          contentLayout);
    }
    // The message uses the resource name of that id. For example, a layout without followList
    // fails the first check and reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
