/*
 * Resolves data binding objects for the ten settings layouts of this module. getDataBinder turns
 * an R.layout id into a small local constant through bindingIds, checks that the root view's tag
 * names the expected layout, and constructs the matching binding class. getLayoutId goes the other
 * way, from a tag string back to an R.layout id, and convertBrIdToString turns binding variable
 * ids into names. Layouts this module does not know yield null or 0, leaving them to the mappers
 * returned by collectDependencies. Both tables are filled once in static initializers and only
 * read afterwards.
 */
package com.netease.lookabroad.settings.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.settings.impl.binding.SettingsPanelBindingImpl;
import com.netease.lookabroad.settings.impl.binding.CommonListBindingImpl;
import com.netease.lookabroad.settings.impl.binding.SimpleListBindingImpl;
import com.netease.lookabroad.settings.impl.binding.ProfileHeaderBindingImpl;
import com.netease.lookabroad.settings.impl.binding.FooterBindingImpl;
import com.netease.lookabroad.settings.impl.binding.SettingsRowBindingImpl;
import com.netease.lookabroad.settings.impl.binding.AccountSecurityItemBindingImpl;
import com.netease.lookabroad.settings.impl.binding.TipsConfigBindingImpl;
import com.netease.lookabroad.settings.impl.binding.SecurityItemBindingImpl;
import com.netease.lookabroad.settings.impl.binding.SwitchRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Returns a new list on each call; the capacity of 21 equals the number of mappers added.
   */
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(21);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.netease.biz_user_interface.DataBinderMapperImpl());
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
    result.add(new com.netease.lookabroad.settingsInterface.DataBinderMapperImpl());
    result.add(new com.netease.play.gift.DataBinderMapperImpl());
    result.add(new com.netease.play.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Local ids start at 1 because bindingIds.get reports a missing layout as 0, and getDataBinder
   * treats any value above 0 as a hit.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTSECURITY = 2;

  private static final int LAYOUT_ACTIVITYLANGUAGESWITCH = 3;

  private static final int LAYOUT_ACTIVITYNEWMESSAGENOTIFICATION = 4;

  private static final int LAYOUT_ACTIVITYSETTINGS = 5;

  private static final int LAYOUT_ITEMABOUT = 6;

  private static final int LAYOUT_ITEMACCOUNTSECURITY = 7;

  private static final int LAYOUT_ITEMACCOUNTSECURITYTIPS = 8;

  private static final int LAYOUT_ITEMLANGUAGE = 9;

  private static final int LAYOUT_ITEMSETTINGS = 10;

  private static final SparseIntArray bindingIds;
  static {
    // Keys are R.layout resource ids and values are the LAYOUT_ constants above; the ten entries
    // match the capacity.
    bindingIds = new SparseIntArray(10);
    bindingIds.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    bindingIds.put(R.layout.activity_account_security, LAYOUT_ACTIVITYACCOUNTSECURITY);
    bindingIds.put(R.layout.activity_language_switch, LAYOUT_ACTIVITYLANGUAGESWITCH);
    bindingIds.put(R.layout.activity_new_message_notification, LAYOUT_ACTIVITYNEWMESSAGENOTIFICATION);
    bindingIds.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    bindingIds.put(R.layout.item_about, LAYOUT_ITEMABOUT);
    bindingIds.put(R.layout.item_account_security, LAYOUT_ITEMACCOUNTSECURITY);
    bindingIds.put(R.layout.item_account_security_tips, LAYOUT_ITEMACCOUNTSECURITYTIPS);
    bindingIds.put(R.layout.item_language, LAYOUT_ITEMLANGUAGE);
    bindingIds.put(R.layout.item_settings, LAYOUT_ITEMSETTINGS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Gives a constant from 1 to 10 for a layout of this module and 0 for any other layout.
    int bindingId = bindingIds.get(layoutId);
    // For example, R.layout.item_about looks up to 6 and enters the switch, while a layout from
    // another module looks up to 0 and skips to the final null.
    if(bindingId > 0) {
      Object tag = view.getTag();
      // A known layout whose root view carries no tag is treated as an error, not a miss, so this
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws, so no case falls through to the next one or
      // to the null return.
      switch(bindingId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // The tag must be exactly the layout name written as layout/<name>_0; a tag that is not
          // a String also fails this equals check.
          if ("layout/activity_about_0".equals(tag)) {
            return new SettingsPanelBindingImpl(bindingComponent, view);
          }
          // A tagged view whose tag names a different layout ends here, for example a tag of
          // layout/item_about_0 passed with R.layout.activity_about.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTSECURITY: {
          if ("layout/activity_account_security_0".equals(tag)) {
            return new CommonListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_security is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGUAGESWITCH: {
          if ("layout/activity_language_switch_0".equals(tag)) {
            return new SimpleListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_language_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWMESSAGENOTIFICATION: {
          if ("layout/activity_new_message_notification_0".equals(tag)) {
            return new ProfileHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_message_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new FooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMABOUT: {
          if ("layout/item_about_0".equals(tag)) {
            return new SettingsRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACCOUNTSECURITY: {
          if ("layout/item_account_security_0".equals(tag)) {
            // Every case follows the same check: R.layout.item_account_security maps to 7, and
            // only the tag layout/item_account_security_0 produces an
            // AccountSecurityItemBindingImpl.
            return new AccountSecurityItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_account_security is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACCOUNTSECURITYTIPS: {
          if ("layout/item_account_security_tips_0".equals(tag)) {
            return new TipsConfigBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_account_security_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANGUAGE: {
          if ("layout/item_language_0".equals(tag)) {
            return new SecurityItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGS: {
          if ("layout/item_settings_0".equals(tag)) {
            return new SwitchRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_settings is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty input returns null before views[0] is touched.
    if(views == null || views.length == 0) {
      return null;
    }
    int bindingId = bindingIds.get(layoutId);
    if(bindingId > 0) {
      // Only the first view's tag is checked; for a known layout the switch has no cases, so a
      // tagged first view still leads to null.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(bindingId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_language_0" returns R.layout.item_language; the keys are the same
    // strings that getDataBinder accepts.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An unknown id gives null from SparseArray.get; id 0 gives "_all" and id 12 gives "selected".
    return BrIdNameMap.names.get(localId);
  }

  private static class BrIdNameMap {
    final static SparseArray<String> names;

    static {
      // The capacity of 18 equals the eighteen ids from 0 to 17; the keys are kept sorted whatever
      // the order of the puts.
      names = new SparseArray<String>(18);
        names.put(1, "bottom");
        names.put(2, "cancelText");
        names.put(3, "click");
        names.put(4, "clickListener");
        names.put(5, "closeSkeleton");
        names.put(6, "confirmText");
        names.put(7, "content");
        names.put(8, "contentText");
        names.put(9, "data");
        names.put(10, "item");
        names.put(11, "last");
        names.put(12, "selected");
        names.put(13, "title");
        names.put(14, "titleText");
        names.put(15, "uiMeta");
        names.put(16, "viewmodel");
        names.put(17, "visility");
        names.put(0, "_all");
      }
  }

  private static class LayoutIdMap {
    /**
     * Inverse of the tag checks in getDataBinder: each key is a tag string and each value is the
     * R.layout id that tag stands for.
     */
    final static HashMap<String, Integer> layoutIds;

    static {
      // Ten entries, one for each layout in bindingIds, matching the initial capacity.
      layoutIds = new HashMap<String, Integer>(10);
        layoutIds.put("layout/activity_about_0", R.layout.activity_about);
        layoutIds.put("layout/activity_account_security_0", R.layout.activity_account_security);
        layoutIds.put("layout/activity_language_switch_0", R.layout.activity_language_switch);
        layoutIds.put("layout/activity_new_message_notification_0", R.layout.activity_new_message_notification);
        layoutIds.put("layout/activity_settings_0", R.layout.activity_settings);
        layoutIds.put("layout/item_about_0", R.layout.item_about);
        layoutIds.put("layout/item_account_security_0", R.layout.item_account_security);
        layoutIds.put("layout/item_account_security_tips_0", R.layout.item_account_security_tips);
        layoutIds.put("layout/item_language_0", R.layout.item_language);
        layoutIds.put("layout/item_settings_0", R.layout.item_settings);
      }
  }
}
