package com.netease.lookabroad.appcommon.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.facebook.soloader.nativeloader.NativeLoader;
import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;
import com.netease.lookabroad.appcommon.R;
import com.netease.lookabroad.appcommon.cache.CacheDirectories;
import com.netease.lookabroad.appcommon.image3.ImagePreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The picker lists the device's images from the media store (after the camera tile), takes picks
 * up to its limit and hands the picked images back (result type 200).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerTest {

    /** The media store's images table: three images in one bucket. */
    public static class Media extends ContentProvider {
        /** The offsets of the pages past the first that were asked for. */
        static final List<Integer> laterPages = new CopyOnWriteArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // a page past the first (offset 20) is empty
            if (queryArgs != null && queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0) {
                laterPages.add(queryArgs.getInt(ContentResolver.QUERY_ARG_OFFSET));
                return new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            }
            return query(uri, projection, (String) null, null, null);
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (int i = 1; i <= 3; i++) {
                c.addRow(new Object[]{i, 7, "Camera", "/sdcard/DCIM/" + i + ".jpg", "image/jpeg"});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The app's start as far as the picker needs it, with the binding mapper of the module whose
     * pages are shown (the app's root mapper, not built yet, lists it).
     */
    public static Application startImages(DataBinderMapper moduleMapper) throws Exception {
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
        Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.get(null)).addMapper(moduleMapper);
        return app;
    }

    /** The picker page for three images, at most two picked: its grid fragment. */
    static ImagePickerFragment openPicker(Application app) {
        ShowImage show = new ShowImage(3);
        show.setLimit(2);
        Intent intent = new Intent(app, ImagePickerActivity.class).putExtra("extra_show_image", show);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        return (ImagePickerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pickerFragment);
    }

    /** The picked images a finished picker page hands back (result type 200). */
    static ArrayList<?> pickedImages(Activity page) {
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(200, result.getIntExtra("res_type", 0));
        return (ArrayList<?>) result.getSerializableExtra("res_data");
    }

    @Test
    public void listsTheMediaStoreAndReturnsThePickedImages() throws Exception {
        Application app = startImages(new com.netease.lookabroad.appcommon.DataBinderMapperImpl());
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Media.class).create(info);
        Media.laterPages.clear();

        ImagePickerFragment fragment = openPicker(app);
        ImagePickerActivity activity = (ImagePickerActivity) fragment.requireActivity();
        RecyclerView list = (RecyclerView) fragment.getView();
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 5); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // camera tile + the three images
        assertEquals(4, ((PagedStatusAdapter<?, ?>) list.getAdapter()).getDataItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // the first page had images, so the next page (offset 20) is asked for
        for (int i = 0; i < 100 && Media.laterPages.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList(20), Media.laterPages);

        for (int position = 1; position <= 3; position++) {
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iconView).performClick();
        }
        fragment.onOptionsItemSelected(new RoboMenuItem(android.R.id.custom));

        ArrayList<?> picked = pickedImages(activity);
        // the limit is 2: the third pick is ignored
        assertEquals(2, picked.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", ((ImageItem) picked.get(1)).getUrl());
    }
}
