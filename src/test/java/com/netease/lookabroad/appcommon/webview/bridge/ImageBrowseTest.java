/*
 * Checks the image browser that a web page opens. A bridge message with method image.browse must
 * start CommonIndexTitleImageBrowser on the tapped index, with one save action. Pressing that save
 * action must ask for storage permissions. The first test goes through the page from
 * WebPageBridgeTest.openPage, reads the intent the app started and builds the browser from it. The
 * second test builds the browser directly from an intent with a title type and one image. Both
 * first set up images through ImagePickerTest.startImages with the shared UI's binding mapper.
 */
package com.netease.lookabroad.appcommon.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.netease.cloudmusic.core.router.RouterSetup;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;
import com.netease.lookabroad.appcommon.browser.CommonIndexTitleImageBrowser;
import com.netease.lookabroad.appcommon.picker.ImagePickerTest;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page's image.browse opens the titled image browser on the tapped image, with a save icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBrowseTest {

    @Test
    public void browseOpensTheTitledBrowserOnTheTappedImage() throws Exception {
        Application app = ImagePickerTest.startImages(new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
        RouterSetup.init(app);
        WebViewFragment page = WebPageBridgeTest.openPage();
        // The images array has two urls, and browseImage index 1 selects the second. So after
        // setup the pager's current item must be 1, not the default 0.
        page.getJsBridgeCallback().handleMessage("{\"method\":\"image.browse\",\"params\":{\"images\":"
                + "[\"https://img.example.com/a.jpg\",\"https://img.example.com/b.jpg\"],"
                + "\"browseImage\":{\"index\":1}},\"seq\":2}");
        // Runs the tasks pending on the main looper, so any work the handler posted is done before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonIndexTitleImageBrowser.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the browser is built here from the captured
        // intent, extras included.
        CommonIndexTitleImageBrowser browser = Robolectric.buildActivity(CommonIndexTitleImageBrowser.class, started)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) browser.findViewById(
                com.netease.cloudmusic.commonui.R.id.pager)).getCurrentItem());
        ArrayList<View> save = new ArrayList<>();
        // The save icon is matched by its content description, the ac_save_image string. Exactly
        // one view in the whole window may carry it.
        browser.getWindow().getDecorView().findViewsWithText(save,
                browser.getString(com.netease.lookabroad.appcommon.R.string.ac_save_image), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, save.size());
    }

    @Test
    public void theSaveIconAsksForStorageToSaveTheImageOnScreen() throws Exception {
        Application app = ImagePickerTest.startImages(new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
        // These are the extras the browser reads: a title type that includes a save action, and
        // the image list built from one url.
        Intent intent = new Intent(app, CommonIndexTitleImageBrowser.class).putExtra("title_type", "type_title_and_save")
                .putExtra("extra_show_image", ShowImage.DEFAULT_FACTORY.ofUrlArray("https://img.example.com/a.jpg"));
        CommonIndexTitleImageBrowser browser = Robolectric.buildActivity(CommonIndexTitleImageBrowser.class, intent).setup().get();
        ArrayList<View> save = new ArrayList<>();
        browser.getWindow().getDecorView().findViewsWithText(save,
                browser.getString(com.netease.lookabroad.appcommon.R.string.ac_save_image), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // If no view with the save description were found, get(0) would throw here instead of
        // failing an assertion.
        save.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the image is saved once storage is granted
        assertNotNull(shadowOf(browser).getLastRequestedPermission());
        // The last request must hold both read and write storage, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(browser).getLastRequestedPermission().requestedPermissions));
    }
}
