/*
 * Builds intents that open the image browser on one image, or on a list with preselected items, a
 * start index and a selection limit. It also turns the browser's result intent back into file
 * paths. Paths become URIs through UriHelper on the way in and are parsed back to paths on the way
 * out, and the config always travels under "extra_show_image".
 */
package com.netease.cloudmusic.core.gallery.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.netease.cloudmusic.core.gallery.image.UriHelper;
import com.netease.cloudmusic.image.browser.ImageBrowserActivity;
import com.netease.cloudmusic.image.browser.strategy.DisplayMode;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.image.browser.strategy.PagerMode;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:包装单图和大图预览的封装
 */
public class GalleryImageBrowserActivity extends ImageBrowserActivity {

    /**
     * Wraps one path as a single unselected item, converted to a URI the same way list items are.
     */
    private static ArrayList<ImageItem> buildSingleItems(String path) {
        ArrayList<ImageItem> imageList = new ArrayList<>();
        String imageUrl = UriHelper.pathToUri(path);
        ImageItem imageItem = new ImageItem(imageUrl, "", false, false);
        imageList.add(imageItem);
        return imageList;
    }

    private static ArrayList<ImageItem> buildItems(List<String> imageList, List<String> selectedList) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        for (String candidate : imageList) {
            // Matching compares the raw path strings before URI conversion, so selected entries
            // must use the same form as images; items keep the order of imageList.
            boolean picked = selectedList.contains(candidate);
            String imageUrl = UriHelper.pathToUri(candidate);
            ImageItem imageItem = new ImageItem(imageUrl, "", false, picked);
            imageItems.add(imageItem);
        }
        return imageItems;
    }

    /**
     * Pager mode with the title hidden; a titleRes of 0 skips setting a title resource.
     */
    private static ShowImage buildSingleConfig(String path, @StringRes int titleRes) {
        ShowImage showImage = new ShowImage(3);
        DisplayMode mode = new PagerMode();
        mode.setTitleVisible(false);
        if (titleRes != 0) {
            mode.setTitleRes(titleRes);
        }
        showImage.setMode(mode);
        showImage.setItems(buildSingleItems(path));
        return showImage;
    }

    private static ShowImage buildListConfig(List<String> images, List<String> selected, int pos, int limit) {
        ShowImage showImage = new ShowImage(3);
        showImage.setItems(buildItems(images, selected));
        showImage.setIndex(pos);
        showImage.setLimit(limit);
        return showImage;
    }

    public static Intent createSingleImageIntent(Context context, String path, @StringRes int titleRes) {
        Intent intent = new Intent(context, GalleryImageBrowserActivity.class);
        intent.putExtra("extra_show_image", buildSingleConfig(path, titleRes));
        return intent;
    }


    @SuppressWarnings("SameParameterValue")
    public static Intent createImageListIntent(Context context, List<String> images, List<String> selected, int pos, int limit) {
        Intent intent = new Intent(context, GalleryImageBrowserActivity.class);
        ShowImage config = buildListConfig(images, selected, pos, limit);

        intent.putExtra("extra_show_image", config);
        return intent;
    }

    /**
     * A missing res_type reads as 100, not 200, so an intent without it counts as an image result.
     */
    public static boolean isVideoResult(Intent data) {
        return data.getIntExtra("res_type", 100) == 200;
    }

    public static ArrayList<String> getResultPaths(Intent data) {
        // A missing res_data gives an empty list; otherwise each item's URL is parsed back to a
        // path, in order.
        ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("res_data");
        ArrayList<String> list = new ArrayList<>();
        if (imageItems != null) {
            for(ImageItem item : imageItems) {
                list.add(UriHelper.parseUriToPath(item.getUrl()));
            }
        }
        return list;
    }

    @Override
    public String getImageFilePath(ImageItem item) {
        return item.getUrl();
    }

    @Override
    public void runWithStoragePermission(Runnable runnable) {

    }

    @Override
    public String getSaveDirectory() {
        return "";
    }

}
