/*
 * Checks that a pick made in the preview reaches the picker's result. The test opens the picker
 * through ImagePickerTest.openPicker and waits for four grid items. It taps the picture view at
 * grid position 2, then builds the preview activity from the recorded intent. There it checks the
 * page shown, taps select and goes back. The preview's result intent is passed to the picker, and
 * the submit menu item must yield the image with id 2.
 */
package com.netease.lookabroad.appcommon.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.netease.cloudmusic.commonui.BrowserViewIds;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.lookabroad.appcommon.DataBinderMapperImpl;
import com.netease.lookabroad.appcommon.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** Tapping an image opens the preview on it; a pick made there and brought back by back is submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerPreviewTest {

    @Test
    public void pickInThePreviewComesBackToThePicker() throws Exception {
        Application app = ImagePickerTest.startImages(new DataBinderMapperImpl());
        Robolectric.buildContentProvider(ImagePickerTest.Media.class).create(MediaStore.AUTHORITY);
        ImagePickerFragment fragment = ImagePickerTest.openPicker(app);
        ImagePickerActivity activity = (ImagePickerActivity) fragment.requireActivity();
        RecyclerView list = (RecyclerView) fragment.getView();
        // Reuses the album test's polling to wait for four items.
        PickerAlbumTest.items(list, 4);
        // Laying out the grid creates the view holders to click.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // the second image (after the camera tile)
        ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(2).itemView).getChildAt(0).performClick();

        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the preview is built by hand from the
        // recorded intent.
        BaeImageBrowserActivity browser = Robolectric.buildActivity(BaeImageBrowserActivity.class, preview.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Grid position 2 shows as pager page 1, because the camera tile is not a preview page.
        assertEquals(1, ((ViewPager2) browser.findViewById(BrowserViewIds.pager)).getCurrentItem());
        browser.findViewById(BrowserViewIds.select).performClick();
        // Going back sets the preview's result, and receiveResult hands that intent to the picker
        // as if the preview had returned.
        browser.onBackPressed();
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());

        // android.R.id.custom is the menu id the fragment treats as submit.
        fragment.onOptionsItemSelected(new RoboMenuItem(android.R.id.custom));
        ImageItem picked = (ImageItem) ImagePickerTest.pickedImages(activity).get(0);
        // The picked url is the external image content uri with the row id, here 2.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", picked.getUrl());
    }
}
