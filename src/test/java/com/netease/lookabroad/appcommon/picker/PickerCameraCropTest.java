/*
 * Tests the camera tile and the size check of the single-image picker in crop mode. openPicker
 * opens the picker with a limit of one and the given CropInfo, waits for four tiles and lays out
 * the grid so view holders exist; tiles() returns that grid. The first test grants the camera
 * permission and registers an app for the capture action. It then follows the tile tap to the
 * capture request, feeds back its result, then does the same for the UCrop request and checks the
 * cropped uri among the picked images. The second test sets a 640 x 480 minimum and expects a
 * toast naming both numbers and no started page.
 */
package com.netease.lookabroad.appcommon.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.cloudmusic.image.browser.strategy.CropInfo;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;
import com.netease.lookabroad.appcommon.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The picker's camera tile in crop mode: the photo taken goes to the crop page, the cropped image comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerCameraCropTest {

    /** The media store, also taking the camera photo. */
    public static class CameraMedia extends ImagePickerTest.Media {
        /**
         * Any insert is answered with the given uri plus id 9, and nothing is stored.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "9"); }
    }

    /** The picker for one image with this crop, its four tiles listed and laid out. */
    private static ImagePickerActivity openPicker(Application app, CropInfo crop) throws InterruptedException {
        ShowImage show = new ShowImage(4);
        // A limit of one puts the picker in single-pick mode, where the crop settings apply.
        show.setLimit(1);
        show.setCropInfo(crop);
        Intent intent = new Intent(app, ImagePickerActivity.class).putExtra("extra_show_image", show);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        RecyclerView list = tiles(activity);
        // Stops at four adapter items or after 100 rounds of 20 ms. Here the sleep comes before
        // each idle.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Layout is needed because findViewHolderForAdapterPosition returns null for items never
        // laid out.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static RecyclerView tiles(ImagePickerActivity activity) {
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.pickerFragment).getView();
    }

    @Test
    public void cameraPhotoIsCroppedAndReturned() throws Exception {
        Application app = ImagePickerTest.startImages(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registers the provider under the media store authority, so the picker's media queries
        // reach it.
        Robolectric.buildContentProvider(CameraMedia.class).create(info);
        // The permission is granted up front, so the tile tap goes straight to the capture request
        // asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A resolve entry for ACTION_IMAGE_CAPTURE lets the package manager find a camera app for
        // the picker's intent. Any package and class names serve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ImagePickerActivity activity = openPicker(app, new CropInfo());
        // Adapter position 0 is the camera tile.
        tiles(activity).findViewHolderForAdapterPosition(0).itemView.performClick();

        // Pops the intent the picker started for a result, together with its request code.
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // This is the output uri the picker told the camera to write.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's result intent is empty, so the picker can know the photo only through the
        // output uri it passed.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // After a good shot the picker goes on to UCrop rather than returning the photo.
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // "com.yalantis.ucrop.InputUri" is the key under which UCrop reads its source image, here
        // the camera's output.
        assertEquals(photo, crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // UCrop's result carries the output uri that the picker itself chose.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // The picked item's url is the cropped uri's string, not the camera photo's.
        assertEquals(cropped.toString(), ((ImageItem) ImagePickerTest.pickedImages(activity).get(0)).getUrl());
    }

    @Test
    public void imageNotLargerThanTheCropMinimumIsRefusedWithThatSize() throws Exception {
        Application app = ImagePickerTest.startImages(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(ImagePickerTest.Media.class).create(info);
        CropInfo crop = new CropInfo();
        // The minimum is 640 x 480, and the tapped image measures 0 x 0, below both.
        crop.setMinWidth(640);
        crop.setMinHeight(480);
        ImagePickerActivity activity = openPicker(app, crop);
        // the media store's image has no readable picture: 0 x 0; its picture view opens it
        ((ViewGroup) tiles(activity).findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        // Idling runs the posted work that shows the toast.
        shadowOf(Looper.getMainLooper()).idle();

        // The toast uses a view, so its text is read from the view's message TextView.
        String toast = ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
        // The message must contain both minimum sides.
        assertTrue(toast, toast.contains("640") && toast.contains("480"));
        // A refused image opens neither the crop page nor the preview.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
