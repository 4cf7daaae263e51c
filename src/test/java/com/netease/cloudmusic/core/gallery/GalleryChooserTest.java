/*
 * Checks, under Robolectric, that the gallery service from ServiceLocator turns two kinds of
 * launch request into a started picker activity. The application is attached to AppContext,
 * storage write permission is granted and GalleryRegistry registers before IGallery is looked up.
 * Each launch is read back from the activity's shadow as the next activity started for result, so
 * the checks follow the order of the launches. The plain pick is checked for its target class,
 * request code, tag and limit, and the crop pick for its display type, limit, crop bundle and tag.
 */
package com.netease.cloudmusic.core.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;
import com.netease.lookabroad.appcommon.picker.GalleryRegistry;
import com.netease.lookabroad.appcommon.picker.ImagePickerActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The gallery the JS bridge's image handlers ask for (IGallery, registered with the app's
 * GalleryLauncher) opens the app's image picker: a plain pick up to "max_count" images, a crop pick
 * of one image with the crop options; the request tag comes back as the result's rpc_seq.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryChooserTest {

    @Test
    public void opensThePickerForPlainAndCropPicks() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryRegistry.instance.register();
        IGallery gallery = ServiceLocator.INSTANCE.get(IGallery.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        GalleryBundleBuilder plain = GalleryBundleBuilder.ofImage().setRequestTag("42");
        plain.getBundle().putInt("max_count", 3);
        // The request code passed here is 4, yet the started request is expected to carry 10014,
        // so the code the activity sees does not come from this argument.
        gallery.launch(activity, plain, 4);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10014, started.requestCode);
        assertEquals("42", started.intent.getStringExtra("rpc_seq"));
        ShowImage show = (ShowImage) started.intent.getSerializableExtra("extra_show_image");
        // The max_count of 3 put straight into the builder's bundle must reach the picker as the
        // ShowImage limit.
        assertEquals(3, show.getLimit());

        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(1f, 2f);
        // A crop pick with a 1:2 aspect ratio in the UCrop options, request code 0 and tag 43.
        gallery.launch(activity, GalleryBundleBuilder.ofCrop(options, false).setRequestTag("43"), 0);
        started = shadowOf(activity).getNextStartedActivityForResult();
        show = (ShowImage) started.intent.getSerializableExtra("extra_show_image");
        assertTrue(show.isFourthType());
        // The crop pick expects a limit of one, and no max_count was set on its builder.
        assertEquals(1, show.getLimit());
        Bundle crop = started.intent.getBundleExtra("extra_crop_info");
        // The crop options travel as a bundle keyed by UCrop's own extra names; the Y ratio of 2
        // set above must come back exactly, with a delta of 0.
        assertEquals(2f, crop.getFloat("com.yalantis.ucrop.AspectRatioY"), 0f);
        assertEquals("43", started.intent.getStringExtra("rpc_seq"));
    }
}
