/*
 * Opens BaeImageBrowserActivity in pager mode over three file images with a limit of two, using
 * ImagePickerTest's start helper with the common UI module's binding mapper. Select is pressed on
 * pages 0 and 1, after which it must be disabled on page 2. The menu item with android.R.id.custom
 * then finishes the page, and ImagePickerTest.pickedImages checks the result code, type 200 and
 * the list. A second test opens the browser with no extra and expects it to finish during create
 * while still having called the base onCreate.
 */
package com.netease.lookabroad.appcommon.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.netease.cloudmusic.commonui.BrowserViewIds;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The picker's preview (pager mode): swiping pages, selecting up to the limit, then the confirm
 * button hands the selection back with result type 200.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaeImageBrowserTest {

    @Test
    public void selectsUpToTheLimitAndConfirmsTheSelection() throws Exception {
        Application app = ImagePickerTest.startImages(new com.netease.cloudmusic.commonui.DataBinderMapperImpl());

        ShowImage show = new ShowImage(3);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            items.add(new ImageItem("file:///sdcard/DCIM/" + name + ".jpg", "", false, false));
        }
        show.setItems(items);
        show.setLimit(2);
        Intent intent = new Intent(app, BaeImageBrowserActivity.class).putExtra("extra_show_image", show);
        BaeImageBrowserActivity browser = Robolectric.buildActivity(BaeImageBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = browser.findViewById(BrowserViewIds.pager);
        View select = browser.findViewById(BrowserViewIds.select);

        select.performClick();
        // Passing false jumps without smooth scrolling, so the page changes at once.
        pager.setCurrentItem(1, false);
        select.performClick();
        pager.setCurrentItem(2, false);
        // Runs pending main-looper work so the button state reflects page 2 and the reached limit.
        shadowOf(Looper.getMainLooper()).idle();
        // two of two picked: the third page cannot be selected
        assertFalse(select.isEnabled());

        shadowOf(browser).clickMenuItem(android.R.id.custom);
        ArrayList<?> picked = ImagePickerTest.pickedImages(browser);
        assertEquals(2, picked.size());
        // Index 1 holds "b", the pick made on page 1, so the list follows the order of picking.
        assertEquals("file:///sdcard/DCIM/b.jpg", ((ImageItem) picked.get(1)).getUrl());
    }

    @Test
    public void withoutAnImageItFinishesThroughTheBaseCreate() {
        // Only create is driven; with no extra the activity finishes there.
        BaeImageBrowserActivity browser = Robolectric.buildActivity(BaeImageBrowserActivity.class).create().get();
        assertTrue(browser.isFinishing());
        // the platform throws SuperNotCalledException when onCreate leaves this false
        assertTrue(ReflectionHelpers.<Boolean>getField(browser, "mCalled"));
    }
}
