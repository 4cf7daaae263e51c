package com.netease.lookabroad.appcommon.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.soloader.nativeloader.NativeLoader;
import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig;
import com.netease.cloudmusic.commonui.BrowserViewIds;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;
import com.netease.lookabroad.appcommon.cache.CacheDirectories;
import com.netease.lookabroad.appcommon.image3.ImagePreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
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
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        AppGroundInitializer.install(app);
        PermissionUtils.setPermissionRequestNeeded(false);
        NetworkFacade.init(NetworkConfig.getInstance());
        // the image library, as the app's common init starts it; its native loader is set once per JVM
        Field delegate = NativeLoader.class.getDeclaredField("sDelegate");
        delegate.setAccessible(true);
        delegate.set(null, null);
        ImagePreloader.INSTANCE.init(app, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"));
        // the shared UI's binding mapper, which the app's root mapper (not built yet) lists
        Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.get(null)).addMapper(
                (DataBinderMapper) new com.netease.cloudmusic.commonui.DataBinderMapperImpl());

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
        pager.setCurrentItem(1, false);
        select.performClick();
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // two of two picked: the third page cannot be selected
        assertFalse(select.isEnabled());

        shadowOf(browser).clickMenuItem(android.R.id.custom);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        Intent result = shadowOf(browser).getResultIntent();
        assertEquals(200, result.getIntExtra("res_type", 0));
        ArrayList<?> picked = (ArrayList<?>) result.getSerializableExtra("res_data");
        assertEquals(2, picked.size());
        assertEquals("file:///sdcard/DCIM/b.jpg", ((ImageItem) picked.get(1)).getUrl());
    }
}
