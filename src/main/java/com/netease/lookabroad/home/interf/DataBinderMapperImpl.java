/*
 * Maps layout resource ids and layout tags to binding classes for six feed layouts, and lists
 * nineteen other mappers for layouts outside this set. getLayoutId turns a root tag into a layout
 * id through InnerLayoutIdLookup. getDataBinder turns that id into a small local constant through
 * layoutIds, checks the root view's tag and constructs the matching BindingImpl. An unregistered
 * layout id gives null, which marks the layout as not handled here. convertBrIdToString resolves
 * bindable variable ids to names through InnerBrLookup.
 */
package com.netease.lookabroad.home.interf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.home.interf.binding.EmptyFeedBindingImpl;
import com.netease.lookabroad.home.interf.binding.FeedAnonymousBindingImpl;
import com.netease.lookabroad.home.interf.binding.LiveFeedBindingImpl;
import com.netease.lookabroad.home.interf.binding.LoadingFeedBindingImpl;
import com.netease.lookabroad.home.interf.binding.NoMoreFeedBindingImpl;
import com.netease.lookabroad.home.interf.binding.TitleFeedBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so a 0 in
   * getDataBinder means the layout is not one of these six.
   */
  private static final int LAYOUT_LAYOUTCOMMONFEEDANONYMOUS = 1;

  private static final int LAYOUT_LAYOUTCOMMONFEEDEMPTY = 2;

  private static final int LAYOUT_LAYOUTCOMMONFEEDLIVE = 3;

  private static final int LAYOUT_LAYOUTCOMMONFEEDLOADING = 4;

  private static final int LAYOUT_LAYOUTCOMMONFEEDTITLE = 5;

  private static final int LAYOUT_LAYOUTCOMMONNOMORE = 6;

  /**
   * Resource layout id to local id. It is filled once in the static block below and only read
   * afterwards.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(com.netease.lookabroad.home.interf.LayoutResIds.feedAnonymous, LAYOUT_LAYOUTCOMMONFEEDANONYMOUS);
    layoutIds.put(com.netease.lookabroad.home.interf.LayoutResIds.feedEmpty, LAYOUT_LAYOUTCOMMONFEEDEMPTY);
    layoutIds.put(com.netease.lookabroad.home.interf.LayoutResIds.feedLive, LAYOUT_LAYOUTCOMMONFEEDLIVE);
    layoutIds.put(com.netease.lookabroad.home.interf.LayoutResIds.feedLoading, LAYOUT_LAYOUTCOMMONFEEDLOADING);
    layoutIds.put(com.netease.lookabroad.home.interf.LayoutResIds.feedTitle, LAYOUT_LAYOUTCOMMONFEEDTITLE);
    layoutIds.put(com.netease.lookabroad.home.interf.LayoutResIds.noMore, LAYOUT_LAYOUTCOMMONNOMORE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, and the capacity of 19 matches the number of mappers
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(19);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.aws.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.fcm.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.iaws.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.ifcm.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.ioverseaLogin.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.overseaLogin.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.overseas.ipayment.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.overseas.payment.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.vhbinding.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.globalShare.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.hybrid.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.live.ihybrid.DataBinderMapperImpl());
    result.add(new com.netease.live.im.DataBinderMapperImpl());
    result.add(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unregistered layouts skip every tag check and fall through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout id paired with an untagged view is treated as an error rather than a
      // miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTCOMMONFEEDANONYMOUS: {
          // This is an exact string match, and the "_0" suffix is part of the expected tag, so any
          // other suffix throws below.
          if("layout/layout_common_feed_anonymous_0".equals(tag)) {
            return new FeedAnonymousBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_feed_anonymous is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONFEEDEMPTY: {
          if("layout/layout_common_feed_empty_0".equals(tag)) {
            return new EmptyFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_feed_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONFEEDLIVE: {
          if("layout/layout_common_feed_live_0".equals(tag)) {
            return new LiveFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_feed_live is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONFEEDLOADING: {
          if("layout/layout_common_feed_loading_0".equals(tag)) {
            return new LoadingFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_feed_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONFEEDTITLE: {
          if("layout/layout_common_feed_title_0".equals(tag)) {
            return new TitleFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_feed_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONNOMORE: {
          if("layout/layout_common_no_more_0".equals(tag)) {
            return new NoMoreFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_no_more is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes first because unboxing a null Integer would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Variable id to name table for ids 0 to 19, with 0 being "_all". As a nested holder class it is
   * initialised only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "anonymous");
      sKeys.put(2, "bottom");
      sKeys.put(3, "cancelText");
      sKeys.put(4, "click");
      sKeys.put(5, "clickListener");
      sKeys.put(6, "closeSkeleton");
      sKeys.put(7, "confirmText");
      sKeys.put(8, "content");
      sKeys.put(9, "contentText");
      sKeys.put(10, "data");
      sKeys.put(11, "item");
      sKeys.put(12, "last");
      sKeys.put(13, "selected");
      sKeys.put(14, "title");
      sKeys.put(15, "titleBean");
      sKeys.put(16, "titleText");
      sKeys.put(17, "uiMeta");
      sKeys.put(18, "viewmodel");
      sKeys.put(19, "visility");
    }
  }

  /**
   * Tag string to resource layout id. It is built when getLayoutId first reads it with a non-null
   * tag, and its keys must match the strings getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/layout_common_feed_anonymous_0", com.netease.lookabroad.home.interf.LayoutResIds.feedAnonymous);
      sKeys.put("layout/layout_common_feed_empty_0", com.netease.lookabroad.home.interf.LayoutResIds.feedEmpty);
      sKeys.put("layout/layout_common_feed_live_0", com.netease.lookabroad.home.interf.LayoutResIds.feedLive);
      sKeys.put("layout/layout_common_feed_loading_0", com.netease.lookabroad.home.interf.LayoutResIds.feedLoading);
      sKeys.put("layout/layout_common_feed_title_0", com.netease.lookabroad.home.interf.LayoutResIds.feedTitle);
      sKeys.put("layout/layout_common_no_more_0", com.netease.lookabroad.home.interf.LayoutResIds.noMore);
    }
  }
}
