/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource id is first
 * turned into a small local index through INTERNAL_LAYOUT_ID_LOOKUP. The switch on that index then
 * checks the root view's tag and builds the matching binding, or throws if the tag belongs to
 * another layout. getLayoutId and convertBrIdToString answer reverse lookups from the two nested
 * tables, and collectDependencies names the other mappers to consult. Every table is filled once
 * in a static initializer and only read afterwards.
 */
package com.netease.cloudmusic.commonui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.commonui.binding.ImageBrowserBindingImpl;
import com.netease.cloudmusic.commonui.binding.RootCoordinatorBindingImpl;
import com.netease.cloudmusic.commonui.binding.SlidingLayoutBinding;
import com.netease.cloudmusic.commonui.binding.BooleanTextBindingImpl;
import com.netease.cloudmusic.commonui.binding.ImageTextBinding;
import com.netease.cloudmusic.commonui.binding.FrameToggleBinding;
import com.netease.cloudmusic.commonui.binding.DonutProgressBinding;
import com.netease.cloudmusic.commonui.binding.ContentCoordinatorBindingImpl;
import com.netease.cloudmusic.commonui.binding.RecyclerFrameBinding;
import com.netease.cloudmusic.commonui.binding.RefreshRecyclerBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means "not a
   * layout of this module"; each index must stay unique and have one case in the switch.
   */
  private static final int LAYOUT_ACTIVITYIMAGEBROWSER = 1;

  private static final int LAYOUT_COMMONFRAGMENTDIALOGBOTTOMSHEETWITHFIXED = 2;

  private static final int LAYOUT_COMMONLAYOUTBOTTOMSHEETDIALOG = 3;

  private static final int LAYOUT_ITEMCOMMONLIST = 4;

  private static final int LAYOUT_ITEMCOMMONLIST2 = 5;

  private static final int LAYOUT_ITEMCOMMONSELECTEDLIST = 6;

  private static final int LAYOUT_ITEMIMAGE = 7;

  private static final int LAYOUT_LAYOUTCOMMONDIALOGFRAGMENT = 8;

  private static final int LAYOUT_LAYOUTSIMPLELISTWINDOW = 9;

  private static final int LAYOUT_LAYOUTSWIPERECYCLER = 10;

  /**
   * Keyed by R.layout id and valued by the local index above; sized for the ten entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // A layout added here also needs a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup, or it will be matched inconsistently.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_browser, LAYOUT_ACTIVITYIMAGEBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_fragment_dialog_bottomsheet_withfixed, LAYOUT_COMMONFRAGMENTDIALOGBOTTOMSHEETWITHFIXED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_layout_bottom_sheet_dialog, LAYOUT_COMMONLAYOUTBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_list, LAYOUT_ITEMCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_list2, LAYOUT_ITEMCOMMONLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_common_selected_list, LAYOUT_ITEMCOMMONSELECTEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image, LAYOUT_ITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_dialog_fragment, LAYOUT_LAYOUTCOMMONDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_simple_list_window, LAYOUT_LAYOUTSIMPLELISTWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_swipe_recycler, LAYOUT_LAYOUTSWIPERECYCLER);
  }

  /**
   * Returns a binding for a single-root layout, or null when layoutId is not one of this module's
   * layouts. For example, R.layout.item_image looks up to 7, and a view tagged
   * "layout/item_image_0" yields a DonutProgressBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown id gives 0 here and falls straight through to the null return.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every case compares against the tag, so a view without one cannot be matched and fails
      // before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its own layout; any other tag throws
      // IllegalArgumentException quoting the tag received.
      switch(localizedLayoutId) {
        // Binding class names do not follow the layout names (activity_image_browser builds
        // ImageBrowserBindingImpl), so this switch alone holds the pairing.
        case  LAYOUT_ACTIVITYIMAGEBROWSER: {
          if("layout/activity_image_browser_0".equals(tag)) {
            return new ImageBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONFRAGMENTDIALOGBOTTOMSHEETWITHFIXED: {
          if("layout/common_fragment_dialog_bottomsheet_withfixed_0".equals(tag)) {
            return new RootCoordinatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_fragment_dialog_bottomsheet_withfixed is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLAYOUTBOTTOMSHEETDIALOG: {
          if("layout/common_layout_bottom_sheet_dialog_0".equals(tag)) {
            return new SlidingLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_layout_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONLIST: {
          if("layout/item_common_list_0".equals(tag)) {
            return new ImageTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONLIST2: {
          if("layout/item_common_list2_0".equals(tag)) {
            return new BooleanTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_list2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONSELECTEDLIST: {
          if("layout/item_common_selected_list_0".equals(tag)) {
            return new FrameToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_selected_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGE: {
          if("layout/item_image_0".equals(tag)) {
            return new DonutProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONDIALOGFRAGMENT: {
          if("layout/layout_common_dialog_fragment_0".equals(tag)) {
            return new ContentCoordinatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSIMPLELISTWINDOW: {
          if("layout/layout_simple_list_window_0".equals(tag)) {
            return new RecyclerFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_simple_list_window is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSWIPERECYCLER: {
          if("layout/layout_swipe_recycler_0".equals(tag)) {
            return new RefreshRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_swipe_recycler is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every mapped index returns
    // or throws inside the switch.
    return null;
  }

  /**
   * Variant for several root views. A null or empty array returns null; for a mapped layout only
   * the first view's tag is checked, and an untagged one throws. Every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag such as "layout/item_image_0" into R.layout.item_image,
   * and returns 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null test, since unboxing a missing entry would throw
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a local id, e.g. 4 gives "item"; SparseArray.get yields null for
   * an id with no entry.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Creates new instances on every call of the base adapters mapper and two module mappers, in
   * that order, in a fresh list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
    result.add(new com.netease.cloudmusic.core.vhbinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so this table is built on first use of getLayoutId rather than when the outer
   * class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the tags the switch accepts and values the matching R.layout ids; both tables must
     * list the same ten layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_image_browser_0", com.netease.cloudmusic.commonui.R.layout.activity_image_browser);
      sKeys.put("layout/common_fragment_dialog_bottomsheet_withfixed_0", com.netease.cloudmusic.commonui.R.layout.common_fragment_dialog_bottomsheet_withfixed);
      sKeys.put("layout/common_layout_bottom_sheet_dialog_0", com.netease.cloudmusic.commonui.R.layout.common_layout_bottom_sheet_dialog);
      sKeys.put("layout/item_common_list_0", com.netease.cloudmusic.commonui.R.layout.item_common_list);
      sKeys.put("layout/item_common_list2_0", com.netease.cloudmusic.commonui.R.layout.item_common_list2);
      sKeys.put("layout/item_common_selected_list_0", com.netease.cloudmusic.commonui.R.layout.item_common_selected_list);
      sKeys.put("layout/item_image_0", com.netease.cloudmusic.commonui.R.layout.item_image);
      sKeys.put("layout/layout_common_dialog_fragment_0", com.netease.cloudmusic.commonui.R.layout.layout_common_dialog_fragment);
      sKeys.put("layout/layout_simple_list_window_0", com.netease.cloudmusic.commonui.R.layout.layout_simple_list_window);
      sKeys.put("layout/layout_swipe_recycler_0", com.netease.cloudmusic.commonui.R.layout.layout_swipe_recycler);
    }
  }

  /**
   * Holder for the id-to-name table of convertBrIdToString, likewise initialized on first access.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Index 0 maps to "_all"; ids 1 to 9 follow the variable names in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "item");
      sKeys.put(5, "last");
      sKeys.put(6, "selected");
      sKeys.put(7, "uiMeta");
      sKeys.put(8, "viewmodel");
      sKeys.put(9, "visility");
    }
  }
}
