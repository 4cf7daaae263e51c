/*
 * Resolves data-binding classes for this module's layouts and names its binding-variable ids.
 * Binding goes through two lookups in order: layoutIdsByTag turns an R.layout id into a small
 * local key, then getDataBinder switches on that key, checks the root view's tag string and
 * constructs the matching binding. getLayoutId runs the other way, from a tag string back to the
 * R.layout id, through LayoutIdMap. convertBrIdToString reads the BrIdNames table, and
 * collectDependencies returns mapper instances for other modules, which the androidx data-binding
 * library consults for layouts not listed here. Every table is filled once in a static initializer
 * and only read afterwards.
 */
package com.netease.lookabroad.appcommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.databinding.PanelItemBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ButtonRowBindingImpl;
import com.netease.lookabroad.appcommon.databinding.FrameRowBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ImageTextCardBindingImpl;
import com.netease.lookabroad.appcommon.databinding.TextOnlyBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ImageTextCardRowBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ImageTextRowBindingImpl;
import com.netease.lookabroad.appcommon.databinding.PanelBindingImpl;
import com.netease.lookabroad.appcommon.databinding.AvatarBindingImpl;
import com.netease.lookabroad.appcommon.databinding.TitleRowBindingImpl;
import com.netease.lookabroad.appcommon.databinding.DialogSimpleIconBinding;
import com.netease.lookabroad.appcommon.databinding.LayoutCommonLoadingBinding;
import com.netease.lookabroad.appcommon.databinding.ToastWarningBinding;
import com.netease.lookabroad.appcommon.databinding.EmptyHalfBottomBinding;
import com.netease.lookabroad.appcommon.databinding.LayoutCommonSwipeRecyclerBinding;
import com.netease.lookabroad.appcommon.databinding.TransparentHalfBottomBinding;
import com.netease.lookabroad.appcommon.databinding.EditFormBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ToolbarEmptyBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ClickableTextBindingImpl;
import com.netease.lookabroad.appcommon.databinding.AvatarItemBindingImpl;
import com.netease.lookabroad.appcommon.databinding.RecyclerViewBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ButtonBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ButtonPanelBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ScrollContentBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ImageFrameBindingImpl;
import com.netease.lookabroad.appcommon.databinding.ActionCardBindingImpl;
import com.netease.lookabroad.appcommon.databinding.LayoutListLoadingBinding;
import com.netease.lookabroad.appcommon.databinding.ItemBucketInfoBinding;
import com.netease.lookabroad.appcommon.databinding.DialogLoadingBinding;
import com.netease.lookabroad.appcommon.databinding.ItemPickerCameraBinding;
import com.netease.lookabroad.appcommon.databinding.LayoutNormalButtonBinding;
import com.netease.lookabroad.appcommon.databinding.DialogMultiBinding;
import com.netease.lookabroad.appcommon.databinding.MediaItemBinding;
import com.netease.lookabroad.appcommon.databinding.DividerBinding;
import com.netease.lookabroad.appcommon.databinding.LinearContainerBinding;
import com.netease.lookabroad.appcommon.databinding.IndicatorPagerBinding;
import com.netease.lookabroad.appcommon.databinding.ButtonFrameBinding;
import com.netease.lookabroad.appcommon.databinding.ItemDetailBinding;
import com.netease.lookabroad.appcommon.databinding.ActionButtonBinding;
import com.netease.lookabroad.appcommon.databinding.FrameImageBinding;
import com.netease.lookabroad.appcommon.databinding.PagerLayoutBindingImpl;
import com.netease.lookabroad.appcommon.databinding.TextLinearBindingImpl;
import com.netease.lookabroad.appcommon.databinding.CommonBizUiListPopupItemBinding;
import com.netease.lookabroad.appcommon.databinding.TitleBarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local switch keys, numbered 1 to 44 in alphabetical order of layout name. Each must stay
     * unique and above zero, because a lookup result of 0 from layoutIdsByTag means the layout id
     * is not mapped.
     */
    private static final int LAYOUT_ACTIVITYBROWSER = 1;

    private static final int LAYOUT_BROWSERPLUGIN = 2;

    private static final int LAYOUT_COMMONBIZTOAST = 3;

    private static final int LAYOUT_COMMONBIZUILISTPOPUPITEM = 4;

    private static final int LAYOUT_COMPONENTALERTS = 5;

    private static final int LAYOUT_DIALOGEDIT = 6;

    private static final int LAYOUT_DIALOGIMAGESIMPLE = 7;

    private static final int LAYOUT_DIALOGKAYACOMMON = 8;

    private static final int LAYOUT_DIALOGKAYASINGLEBTN = 9;

    private static final int LAYOUT_DIALOGLOADING = 10;

    /**
     * dialog_multi and dialog_multi_item below are separate layouts with separate keys 11 and 12,
     * so each one gets its own case and its own binding class.
     */
    private static final int LAYOUT_DIALOGMULTI = 11;

    private static final int LAYOUT_DIALOGMULTIITEM = 12;

    private static final int LAYOUT_DIALOGNEWVERSIONUPDATE = 13;

    private static final int LAYOUT_DIALOGREALSIMPLE = 14;

    private static final int LAYOUT_DIALOGSIMPLE = 15;

    private static final int LAYOUT_DIALOGSIMPLEBUTTON = 16;

    private static final int LAYOUT_DIALOGSIMPLEICON = 17;

    private static final int LAYOUT_EMPTYHALFBOTTOM = 18;

    private static final int LAYOUT_EMPTYPAGE = 19;

    private static final int LAYOUT_FRAGMENTIMAGEPICKER = 20;

    private static final int LAYOUT_FRAGMENTINVALIDKEYWARNING = 21;

    private static final int LAYOUT_ITEMBUCKETINFO = 22;

    private static final int LAYOUT_ITEMPICKERCAMERA = 23;

    private static final int LAYOUT_ITEMPICKERIMAGE = 24;

    /**
     * Keys 25 to 40 cover the layout_* resources, following the same alphabetical numbering as the
     * rest.
     */
    private static final int LAYOUT_LAYOUTACTIVITYLOOP = 25;

    private static final int LAYOUT_LAYOUTBAELISTEMPTY = 26;

    private static final int LAYOUT_LAYOUTBAELISTLOADING = 27;

    private static final int LAYOUT_LAYOUTCANCELITEM = 28;

    private static final int LAYOUT_LAYOUTCOMMONEMPTY = 29;

    private static final int LAYOUT_LAYOUTCOMMONLOADING = 30;

    private static final int LAYOUT_LAYOUTCOMMONSWIPERECYCLER = 31;

    private static final int LAYOUT_LAYOUTCOMMONTOOLBAR = 32;

    private static final int LAYOUT_LAYOUTENHANCEBUTTON = 33;

    private static final int LAYOUT_LAYOUTIMAGEEMPTY = 34;

    private static final int LAYOUT_LAYOUTLISTLOADING = 35;

    private static final int LAYOUT_LAYOUTNORMALBUTTON = 36;

    private static final int LAYOUT_LAYOUTNORMALITEM = 37;

    private static final int LAYOUT_LAYOUTSECONDBUTTON = 38;

    private static final int LAYOUT_LAYOUTSIMPLELOADING = 39;

    private static final int LAYOUT_LAYOUTTEXTLOADING = 40;

    private static final int LAYOUT_TITLEBACKPLUGIN = 41;

    private static final int LAYOUT_TOASTCOMMON = 42;

    private static final int LAYOUT_TOASTWARNING = 43;

    /**
     * The highest key, 44, equals the layout count and the initial capacity given to both lookup
     * tables, so all entries fit without either table growing.
     */
    private static final int LAYOUT_TRANSPARENTHALFBOTTOM = 44;

    /**
     * Keyed by R.layout resource id and valued by the local keys above. SparseIntArray.get returns
     * 0 for an absent key, which getDataBinder reads as a layout that is not this module's.
     */
    private static final SparseIntArray layoutIdsByTag = new SparseIntArray(44);

    static {
        // Pairs every layout with its key, one put per layout, 44 in all. A layout given a switch
        // case but no entry here would always map to 0 and never reach its case.
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.activity_browser, LAYOUT_ACTIVITYBROWSER);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.browser_plugin, LAYOUT_BROWSERPLUGIN);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.common_biz_toast, LAYOUT_COMMONBIZTOAST);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.common_biz_ui_list_popup_item, LAYOUT_COMMONBIZUILISTPOPUPITEM);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.component_alerts, LAYOUT_COMPONENTALERTS);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_edit, LAYOUT_DIALOGEDIT);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_image_simple, LAYOUT_DIALOGIMAGESIMPLE);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_kaya_common, LAYOUT_DIALOGKAYACOMMON);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_kaya_single_btn, LAYOUT_DIALOGKAYASINGLEBTN);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_multi, LAYOUT_DIALOGMULTI);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_multi_item, LAYOUT_DIALOGMULTIITEM);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_new_version_update, LAYOUT_DIALOGNEWVERSIONUPDATE);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_real_simple, LAYOUT_DIALOGREALSIMPLE);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_simple, LAYOUT_DIALOGSIMPLE);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_simple_button, LAYOUT_DIALOGSIMPLEBUTTON);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.dialog_simple_icon, LAYOUT_DIALOGSIMPLEICON);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.empty_half_bottom, LAYOUT_EMPTYHALFBOTTOM);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.empty_page, LAYOUT_EMPTYPAGE);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.fragment_image_picker, LAYOUT_FRAGMENTIMAGEPICKER);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.fragment_invalid_key_warning, LAYOUT_FRAGMENTINVALIDKEYWARNING);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.item_bucket_info, LAYOUT_ITEMBUCKETINFO);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.item_picker_camera, LAYOUT_ITEMPICKERCAMERA);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.item_picker_image, LAYOUT_ITEMPICKERIMAGE);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_activity_loop, LAYOUT_LAYOUTACTIVITYLOOP);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_bae_list_empty, LAYOUT_LAYOUTBAELISTEMPTY);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_bae_list_loading, LAYOUT_LAYOUTBAELISTLOADING);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_cancel_item, LAYOUT_LAYOUTCANCELITEM);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_common_empty, LAYOUT_LAYOUTCOMMONEMPTY);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_common_loading, LAYOUT_LAYOUTCOMMONLOADING);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_common_swipe_recycler, LAYOUT_LAYOUTCOMMONSWIPERECYCLER);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_common_toolbar, LAYOUT_LAYOUTCOMMONTOOLBAR);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_enhance_button, LAYOUT_LAYOUTENHANCEBUTTON);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_image_empty, LAYOUT_LAYOUTIMAGEEMPTY);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_list_loading, LAYOUT_LAYOUTLISTLOADING);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_normal_button, LAYOUT_LAYOUTNORMALBUTTON);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_normal_item, LAYOUT_LAYOUTNORMALITEM);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_second_button, LAYOUT_LAYOUTSECONDBUTTON);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_simple_loading, LAYOUT_LAYOUTSIMPLELOADING);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.layout_text_loading, LAYOUT_LAYOUTTEXTLOADING);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.title_back_plugin, LAYOUT_TITLEBACKPLUGIN);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.toast_common, LAYOUT_TOASTCOMMON);
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.toast_warning, LAYOUT_TOASTWARNING);
        // Put order does not matter, since SparseIntArray keeps its keys sorted for binary search.
        layoutIdsByTag.put(com.netease.lookabroad.appcommon.R.layout.transparent_half_bottom, LAYOUT_TRANSPARENTHALFBOTTOM);
    }

    /**
     * Builds the binding for a layout whose root is a single view. Returns null when layoutId is
     * not in layoutIdsByTag. Throws RuntimeException when the view has no tag, and
     * IllegalArgumentException when the tag is not that layout's expected string. Example:
     * R.layout.dialog_loading maps to 10, the switch picks LAYOUT_DIALOGLOADING, and a view tagged
     * "layout/dialog_loading_0" yields a new DialogLoadingBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unmapped id gives 0 here rather than an exception, so ids belonging to other modules
        // fall through to the final return null.
        int localizedLayoutId = layoutIdsByTag.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for mapped layouts, so an untagged view from an unknown layout
            // still returns null instead of throwing.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the layout path with suffix _0. equals is called
            // on the literal, so a tag of another type, such as an Integer, simply fails to match
            // and reaches that case's throw.
            switch(localizedLayoutId) {
                // Key 1, activity_browser, builds PagerLayoutBindingImpl. Binding class names here
                // do not follow the layout names, so the pairing has to be read from these cases,
                // not inferred.
                case  LAYOUT_ACTIVITYBROWSER: {
                    if("layout/activity_browser_0".equals(tag)) {
                        return new PagerLayoutBindingImpl(component, view);
                    }
                    // The message carries the received tag, which shows which layout's tag the
                    // view actually had.
                    throw new IllegalArgumentException("The tag for activity_browser is invalid. Received: " + tag);
                }
                // Key 2, browser_plugin, builds ImageTextRowBindingImpl.
                case  LAYOUT_BROWSERPLUGIN: {
                    if("layout/browser_plugin_0".equals(tag)) {
                        return new ImageTextRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for browser_plugin is invalid. Received: " + tag);
                }
                // Key 3, common_biz_toast, builds TextLinearBindingImpl.
                case  LAYOUT_COMMONBIZTOAST: {
                    if("layout/common_biz_toast_0".equals(tag)) {
                        return new TextLinearBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_biz_toast is invalid. Received: " + tag);
                }
                // Key 4 builds CommonBizUiListPopupItemBinding, a class without the Impl suffix.
                // The switch constructs both kinds the same way, from component and view.
                case  LAYOUT_COMMONBIZUILISTPOPUPITEM: {
                    if("layout/common_biz_ui_list_popup_item_0".equals(tag)) {
                        return new CommonBizUiListPopupItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for common_biz_ui_list_popup_item is invalid. Received: " + tag);
                }
                // Key 5, component_alerts, builds TitleBarBinding.
                case  LAYOUT_COMPONENTALERTS: {
                    if("layout/component_alerts_0".equals(tag)) {
                        return new TitleBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for component_alerts is invalid. Received: " + tag);
                }
                // Key 6, dialog_edit, builds EditFormBindingImpl.
                // getLayoutId("layout/dialog_edit_0") returns the R.layout id that leads back to
                // this case.
                case  LAYOUT_DIALOGEDIT: {
                    if("layout/dialog_edit_0".equals(tag)) {
                        return new EditFormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_edit is invalid. Received: " + tag);
                }
                // Key 7, dialog_image_simple, builds AvatarItemBindingImpl.
                case  LAYOUT_DIALOGIMAGESIMPLE: {
                    if("layout/dialog_image_simple_0".equals(tag)) {
                        return new AvatarItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_image_simple is invalid. Received: " + tag);
                }
                // Key 8, dialog_kaya_common, builds ButtonPanelBindingImpl.
                case  LAYOUT_DIALOGKAYACOMMON: {
                    if("layout/dialog_kaya_common_0".equals(tag)) {
                        return new ButtonPanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_kaya_common is invalid. Received: " + tag);
                }
                // Key 9, dialog_kaya_single_btn, builds ActionCardBindingImpl.
                case  LAYOUT_DIALOGKAYASINGLEBTN: {
                    if("layout/dialog_kaya_single_btn_0".equals(tag)) {
                        return new ActionCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_kaya_single_btn is invalid. Received: " + tag);
                }
                // Key 10 is the case traced in the method comment: dialog_loading builds
                // DialogLoadingBinding.
                case  LAYOUT_DIALOGLOADING: {
                    if("layout/dialog_loading_0".equals(tag)) {
                        return new DialogLoadingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
                }
                // Key 11, dialog_multi, builds DialogMultiBinding. A dialog_multi_item view tagged
                // "layout/dialog_multi_0" still throws in case 12, because each case compares only
                // against its own tag.
                case  LAYOUT_DIALOGMULTI: {
                    if("layout/dialog_multi_0".equals(tag)) {
                        return new DialogMultiBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_multi is invalid. Received: " + tag);
                }
                // Key 12, dialog_multi_item, builds LinearContainerBinding.
                case  LAYOUT_DIALOGMULTIITEM: {
                    if("layout/dialog_multi_item_0".equals(tag)) {
                        return new LinearContainerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_multi_item is invalid. Received: " + tag);
                }
                // Key 13, dialog_new_version_update, builds ItemDetailBinding.
                case  LAYOUT_DIALOGNEWVERSIONUPDATE: {
                    if("layout/dialog_new_version_update_0".equals(tag)) {
                        return new ItemDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_new_version_update is invalid. Received: " + tag);
                }
                // Key 14, dialog_real_simple, builds PanelItemBindingImpl.
                case  LAYOUT_DIALOGREALSIMPLE: {
                    if("layout/dialog_real_simple_0".equals(tag)) {
                        return new PanelItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_real_simple is invalid. Received: " + tag);
                }
                // Key 15, dialog_simple, builds ImageTextCardBindingImpl. The dialog_simple_button
                // and dialog_simple_icon layouts that follow have their own keys and tags.
                case  LAYOUT_DIALOGSIMPLE: {
                    if("layout/dialog_simple_0".equals(tag)) {
                        return new ImageTextCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
                }
                // Key 16, dialog_simple_button, builds PanelBindingImpl.
                case  LAYOUT_DIALOGSIMPLEBUTTON: {
                    if("layout/dialog_simple_button_0".equals(tag)) {
                        return new PanelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_simple_button is invalid. Received: " + tag);
                }
                // Key 17, dialog_simple_icon, builds DialogSimpleIconBinding.
                case  LAYOUT_DIALOGSIMPLEICON: {
                    if("layout/dialog_simple_icon_0".equals(tag)) {
                        return new DialogSimpleIconBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_simple_icon is invalid. Received: " + tag);
                }
                // Key 18, empty_half_bottom, builds EmptyHalfBottomBinding.
                case  LAYOUT_EMPTYHALFBOTTOM: {
                    if("layout/empty_half_bottom_0".equals(tag)) {
                        return new EmptyHalfBottomBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for empty_half_bottom is invalid. Received: " + tag);
                }
                // Key 19, empty_page, builds ToolbarEmptyBindingImpl.
                case  LAYOUT_EMPTYPAGE: {
                    if("layout/empty_page_0".equals(tag)) {
                        return new ToolbarEmptyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for empty_page is invalid. Received: " + tag);
                }
                // Key 20, fragment_image_picker, builds RecyclerViewBindingImpl.
                case  LAYOUT_FRAGMENTIMAGEPICKER: {
                    if("layout/fragment_image_picker_0".equals(tag)) {
                        return new RecyclerViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_image_picker is invalid. Received: " + tag);
                }
                // Key 21, fragment_invalid_key_warning, builds ScrollContentBindingImpl.
                case  LAYOUT_FRAGMENTINVALIDKEYWARNING: {
                    if("layout/fragment_invalid_key_warning_0".equals(tag)) {
                        return new ScrollContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_invalid_key_warning is invalid. Received: " + tag);
                }
                // Keys 22 to 24 are the picker item layouts: item_bucket_info builds
                // ItemBucketInfoBinding.
                case  LAYOUT_ITEMBUCKETINFO: {
                    if("layout/item_bucket_info_0".equals(tag)) {
                        return new ItemBucketInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_bucket_info is invalid. Received: " + tag);
                }
                // Key 23, item_picker_camera, builds ItemPickerCameraBinding.
                case  LAYOUT_ITEMPICKERCAMERA: {
                    if("layout/item_picker_camera_0".equals(tag)) {
                        return new ItemPickerCameraBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_picker_camera is invalid. Received: " + tag);
                }
                // Key 24, item_picker_image, builds MediaItemBinding.
                case  LAYOUT_ITEMPICKERIMAGE: {
                    if("layout/item_picker_image_0".equals(tag)) {
                        return new MediaItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_picker_image is invalid. Received: " + tag);
                }
                // Key 25, layout_activity_loop, builds IndicatorPagerBinding.
                case  LAYOUT_LAYOUTACTIVITYLOOP: {
                    if("layout/layout_activity_loop_0".equals(tag)) {
                        return new IndicatorPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_activity_loop is invalid. Received: " + tag);
                }
                // Key 26, layout_bae_list_empty, builds ActionButtonBinding.
                case  LAYOUT_LAYOUTBAELISTEMPTY: {
                    if("layout/layout_bae_list_empty_0".equals(tag)) {
                        return new ActionButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_bae_list_empty is invalid. Received: " + tag);
                }
                // Key 27, layout_bae_list_loading, builds ButtonRowBindingImpl.
                case  LAYOUT_LAYOUTBAELISTLOADING: {
                    if("layout/layout_bae_list_loading_0".equals(tag)) {
                        return new ButtonRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_bae_list_loading is invalid. Received: " + tag);
                }
                // Key 28, layout_cancel_item, builds TextOnlyBindingImpl.
                case  LAYOUT_LAYOUTCANCELITEM: {
                    if("layout/layout_cancel_item_0".equals(tag)) {
                        return new TextOnlyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_cancel_item is invalid. Received: " + tag);
                }
                // Key 29, layout_common_empty, builds AvatarBindingImpl.
                case  LAYOUT_LAYOUTCOMMONEMPTY: {
                    if("layout/layout_common_empty_0".equals(tag)) {
                        return new AvatarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_common_empty is invalid. Received: " + tag);
                }
                // Key 30, layout_common_loading, builds LayoutCommonLoadingBinding.
                case  LAYOUT_LAYOUTCOMMONLOADING: {
                    if("layout/layout_common_loading_0".equals(tag)) {
                        return new LayoutCommonLoadingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_common_loading is invalid. Received: " + tag);
                }
                // Key 31, layout_common_swipe_recycler, builds LayoutCommonSwipeRecyclerBinding.
                case  LAYOUT_LAYOUTCOMMONSWIPERECYCLER: {
                    if("layout/layout_common_swipe_recycler_0".equals(tag)) {
                        return new LayoutCommonSwipeRecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_common_swipe_recycler is invalid. Received: " + tag);
                }
                // Key 32, layout_common_toolbar, builds ClickableTextBindingImpl.
                case  LAYOUT_LAYOUTCOMMONTOOLBAR: {
                    if("layout/layout_common_toolbar_0".equals(tag)) {
                        return new ClickableTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_common_toolbar is invalid. Received: " + tag);
                }
                // Key 33, layout_enhance_button, builds ButtonBindingImpl.
                case  LAYOUT_LAYOUTENHANCEBUTTON: {
                    if("layout/layout_enhance_button_0".equals(tag)) {
                        return new ButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_enhance_button is invalid. Received: " + tag);
                }
                // Key 34, layout_image_empty, builds ImageFrameBindingImpl.
                case  LAYOUT_LAYOUTIMAGEEMPTY: {
                    if("layout/layout_image_empty_0".equals(tag)) {
                        return new ImageFrameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_image_empty is invalid. Received: " + tag);
                }
                // Key 35, layout_list_loading, builds LayoutListLoadingBinding.
                case  LAYOUT_LAYOUTLISTLOADING: {
                    if("layout/layout_list_loading_0".equals(tag)) {
                        return new LayoutListLoadingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_list_loading is invalid. Received: " + tag);
                }
                // Key 36, layout_normal_button, builds LayoutNormalButtonBinding.
                case  LAYOUT_LAYOUTNORMALBUTTON: {
                    if("layout/layout_normal_button_0".equals(tag)) {
                        return new LayoutNormalButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_normal_button is invalid. Received: " + tag);
                }
                // Key 37, layout_normal_item, builds DividerBinding.
                case  LAYOUT_LAYOUTNORMALITEM: {
                    if("layout/layout_normal_item_0".equals(tag)) {
                        return new DividerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_normal_item is invalid. Received: " + tag);
                }
                // Key 38, layout_second_button, builds ButtonFrameBinding.
                case  LAYOUT_LAYOUTSECONDBUTTON: {
                    if("layout/layout_second_button_0".equals(tag)) {
                        return new ButtonFrameBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_second_button is invalid. Received: " + tag);
                }
                // Key 39, layout_simple_loading, builds FrameImageBinding.
                case  LAYOUT_LAYOUTSIMPLELOADING: {
                    if("layout/layout_simple_loading_0".equals(tag)) {
                        return new FrameImageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_simple_loading is invalid. Received: " + tag);
                }
                // Key 40, layout_text_loading, builds FrameRowBindingImpl.
                case  LAYOUT_LAYOUTTEXTLOADING: {
                    if("layout/layout_text_loading_0".equals(tag)) {
                        return new FrameRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_text_loading is invalid. Received: " + tag);
                }
                // Key 41, title_back_plugin, builds ImageTextCardRowBindingImpl.
                case  LAYOUT_TITLEBACKPLUGIN: {
                    if("layout/title_back_plugin_0".equals(tag)) {
                        return new ImageTextCardRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for title_back_plugin is invalid. Received: " + tag);
                }
                // Key 42, toast_common, builds TitleRowBindingImpl.
                case  LAYOUT_TOASTCOMMON: {
                    if("layout/toast_common_0".equals(tag)) {
                        return new TitleRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toast_common is invalid. Received: " + tag);
                }
                // Key 43, toast_warning, builds ToastWarningBinding.
                case  LAYOUT_TOASTWARNING: {
                    if("layout/toast_warning_0".equals(tag)) {
                        return new ToastWarningBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for toast_warning is invalid. Received: " + tag);
                }
                // Key 44, the last case, transparent_half_bottom, builds
                // TransparentHalfBottomBinding.
                case  LAYOUT_TRANSPARENTHALFBOTTOM: {
                    if("layout/transparent_half_bottom_0".equals(tag)) {
                        return new TransparentHalfBottomBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transparent_half_bottom is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId maps to 0. Every key from 1 to 44 has a case that either
        // returns or throws, so no mapped layout gets here.
        return null;
    }

    /**
     * Reverse lookup from a tag string to its R.layout id through LayoutIdMap. For example,
     * "layout/dialog_edit_0" gives R.layout.dialog_edit. A null or unknown tag gives 0, the same
     * not-found value that layoutIdsByTag uses.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The Integer is null for a tag outside this module. It is tested before unboxing, because
        // unboxing null would throw NullPointerException.
        Integer tmpVal = LayoutIdMap.layoutIdsByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Variant for a layout whose root is an array of views. Null or empty views returns null. For
     * a mapped layoutId, views[0] must carry a tag or RuntimeException is thrown. No path in this
     * method constructs a binding, so every call that does not throw returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same table and the same 0-means-unmapped rule as the single-view getDataBinder.
        int localizedLayoutId = layoutIdsByTag.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read, and views after index 0 are not examined. The
            // emptiness check above guarantees that index 0 exists.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Turns a binding-variable id into its name through BrIdNames; for example, 13 gives "title".
     * SparseArray.get returns null for any id outside 0 to 17.
     */
    @Override
    public String convertBrIdToString(int id) {
        String tmpVal = BrIdNames.brIdNames.get(id);
        return tmpVal;
    }

    /**
     * Each call returns a fresh list with the androidx base-adapters mapper and seventeen mappers
     * from other modules, 18 entries in all, matching the initial capacity. Each call also
     * allocates new mapper instances.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(18);
        // The androidx base-adapters mapper comes first, and the module mappers after it are
        // sorted by package name.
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
        result.add(new com.netease.play.gift.DataBinderMapperImpl());
        result.add(new com.netease.play.ui.DataBinderMapperImpl());
        return result;
    }

    /**
     * Names for binding-variable ids 0 to 17, dense with no gaps. The table sits in a nested
     * class, so Java builds it on the first access, when convertBrIdToString first reads
     * brIdNames.
     */
    private static class BrIdNames {
        static final SparseArray<String> brIdNames = new SparseArray<String>(18);

        static {
            // Id 0 is "_all", and ids 1 to 17 are the variable names in alphabetical order. Each
            // name has exactly one id.
            brIdNames.put(0, "_all");
            brIdNames.put(1, "bottom");
            brIdNames.put(2, "cancelText");
            brIdNames.put(3, "click");
            brIdNames.put(4, "clickListener");
            brIdNames.put(5, "closeSkeleton");
            brIdNames.put(6, "confirmText");
            brIdNames.put(7, "content");
            brIdNames.put(8, "contentText");
            brIdNames.put(9, "data");
            brIdNames.put(10, "item");
            brIdNames.put(11, "last");
            brIdNames.put(12, "selected");
            brIdNames.put(13, "title");
            brIdNames.put(14, "titleText");
            brIdNames.put(15, "uiMeta");
            brIdNames.put(16, "viewmodel");
            brIdNames.put(17, "visility");
        }
    }

    /**
     * Tag-string index used by getLayoutId. Each key is the "_0" tag that getDataBinder checks,
     * and each value is the R.layout id. For example, "layout/toast_warning_0" gives
     * R.layout.toast_warning, which layoutIdsByTag turns into key 43. It is built when getLayoutId
     * first reads it.
     */
    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(44);

        static {
            // One entry per layout, 44 in all, in the same order as the layoutIdsByTag block. Each
            // tag string here must match the literal in its switch case exactly, or a tag found
            // here would still throw in getDataBinder.
            layoutIdsByName.put("layout/activity_browser_0", com.netease.lookabroad.appcommon.R.layout.activity_browser);
            layoutIdsByName.put("layout/browser_plugin_0", com.netease.lookabroad.appcommon.R.layout.browser_plugin);
            layoutIdsByName.put("layout/common_biz_toast_0", com.netease.lookabroad.appcommon.R.layout.common_biz_toast);
            layoutIdsByName.put("layout/common_biz_ui_list_popup_item_0", com.netease.lookabroad.appcommon.R.layout.common_biz_ui_list_popup_item);
            layoutIdsByName.put("layout/component_alerts_0", com.netease.lookabroad.appcommon.R.layout.component_alerts);
            layoutIdsByName.put("layout/dialog_edit_0", com.netease.lookabroad.appcommon.R.layout.dialog_edit);
            layoutIdsByName.put("layout/dialog_image_simple_0", com.netease.lookabroad.appcommon.R.layout.dialog_image_simple);
            layoutIdsByName.put("layout/dialog_kaya_common_0", com.netease.lookabroad.appcommon.R.layout.dialog_kaya_common);
            layoutIdsByName.put("layout/dialog_kaya_single_btn_0", com.netease.lookabroad.appcommon.R.layout.dialog_kaya_single_btn);
            layoutIdsByName.put("layout/dialog_loading_0", com.netease.lookabroad.appcommon.R.layout.dialog_loading);
            layoutIdsByName.put("layout/dialog_multi_0", com.netease.lookabroad.appcommon.R.layout.dialog_multi);
            layoutIdsByName.put("layout/dialog_multi_item_0", com.netease.lookabroad.appcommon.R.layout.dialog_multi_item);
            layoutIdsByName.put("layout/dialog_new_version_update_0", com.netease.lookabroad.appcommon.R.layout.dialog_new_version_update);
            layoutIdsByName.put("layout/dialog_real_simple_0", com.netease.lookabroad.appcommon.R.layout.dialog_real_simple);
            layoutIdsByName.put("layout/dialog_simple_0", com.netease.lookabroad.appcommon.R.layout.dialog_simple);
            layoutIdsByName.put("layout/dialog_simple_button_0", com.netease.lookabroad.appcommon.R.layout.dialog_simple_button);
            layoutIdsByName.put("layout/dialog_simple_icon_0", com.netease.lookabroad.appcommon.R.layout.dialog_simple_icon);
            layoutIdsByName.put("layout/empty_half_bottom_0", com.netease.lookabroad.appcommon.R.layout.empty_half_bottom);
            layoutIdsByName.put("layout/empty_page_0", com.netease.lookabroad.appcommon.R.layout.empty_page);
            layoutIdsByName.put("layout/fragment_image_picker_0", com.netease.lookabroad.appcommon.R.layout.fragment_image_picker);
            layoutIdsByName.put("layout/fragment_invalid_key_warning_0", com.netease.lookabroad.appcommon.R.layout.fragment_invalid_key_warning);
            layoutIdsByName.put("layout/item_bucket_info_0", com.netease.lookabroad.appcommon.R.layout.item_bucket_info);
            layoutIdsByName.put("layout/item_picker_camera_0", com.netease.lookabroad.appcommon.R.layout.item_picker_camera);
            layoutIdsByName.put("layout/item_picker_image_0", com.netease.lookabroad.appcommon.R.layout.item_picker_image);
            layoutIdsByName.put("layout/layout_activity_loop_0", com.netease.lookabroad.appcommon.R.layout.layout_activity_loop);
            layoutIdsByName.put("layout/layout_bae_list_empty_0", com.netease.lookabroad.appcommon.R.layout.layout_bae_list_empty);
            layoutIdsByName.put("layout/layout_bae_list_loading_0", com.netease.lookabroad.appcommon.R.layout.layout_bae_list_loading);
            layoutIdsByName.put("layout/layout_cancel_item_0", com.netease.lookabroad.appcommon.R.layout.layout_cancel_item);
            layoutIdsByName.put("layout/layout_common_empty_0", com.netease.lookabroad.appcommon.R.layout.layout_common_empty);
            layoutIdsByName.put("layout/layout_common_loading_0", com.netease.lookabroad.appcommon.R.layout.layout_common_loading);
            layoutIdsByName.put("layout/layout_common_swipe_recycler_0", com.netease.lookabroad.appcommon.R.layout.layout_common_swipe_recycler);
            layoutIdsByName.put("layout/layout_common_toolbar_0", com.netease.lookabroad.appcommon.R.layout.layout_common_toolbar);
            layoutIdsByName.put("layout/layout_enhance_button_0", com.netease.lookabroad.appcommon.R.layout.layout_enhance_button);
            layoutIdsByName.put("layout/layout_image_empty_0", com.netease.lookabroad.appcommon.R.layout.layout_image_empty);
            layoutIdsByName.put("layout/layout_list_loading_0", com.netease.lookabroad.appcommon.R.layout.layout_list_loading);
            layoutIdsByName.put("layout/layout_normal_button_0", com.netease.lookabroad.appcommon.R.layout.layout_normal_button);
            layoutIdsByName.put("layout/layout_normal_item_0", com.netease.lookabroad.appcommon.R.layout.layout_normal_item);
            layoutIdsByName.put("layout/layout_second_button_0", com.netease.lookabroad.appcommon.R.layout.layout_second_button);
            layoutIdsByName.put("layout/layout_simple_loading_0", com.netease.lookabroad.appcommon.R.layout.layout_simple_loading);
            layoutIdsByName.put("layout/layout_text_loading_0", com.netease.lookabroad.appcommon.R.layout.layout_text_loading);
            layoutIdsByName.put("layout/title_back_plugin_0", com.netease.lookabroad.appcommon.R.layout.title_back_plugin);
            layoutIdsByName.put("layout/toast_common_0", com.netease.lookabroad.appcommon.R.layout.toast_common);
            layoutIdsByName.put("layout/toast_warning_0", com.netease.lookabroad.appcommon.R.layout.toast_warning);
            // The capacity of 44 leaves HashMap below its resize threshold of 48, which comes from
            // a table size of 64 at load factor 0.75, so these 44 puts never trigger a resize.
            layoutIdsByName.put("layout/transparent_half_bottom_0", com.netease.lookabroad.appcommon.R.layout.transparent_half_bottom);
        }
    }
}
