/*
 * Checks that choosing an album in the title popup filters the image grid. The provider is a fixed
 * media store with four images in two buckets. The paged query answers only the first page and
 * passes its selection arguments to the plain query, which keeps rows whose bucket equals the
 * first argument. The test opens the picker, waits through items() for the full grid, opens the
 * popup from the toolbar title and taps its third row. It then waits again for the smaller grid.
 * items() is also used by PickerPreviewTest.
 */
package com.netease.lookabroad.appcommon.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter;
import com.netease.cloudmusic.image.browser.strategy.ShowImage;
import com.netease.cloudmusic.ui.NeteaseMusicToolbar;
import com.netease.lookabroad.appcommon.DataBinderMapperImpl;
import com.netease.lookabroad.appcommon.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picking an album from the title's dropdown narrows the grid to that album's images. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerAlbumTest {

    /** Albums "Camera" (id 7, three images) and "Shots" (id 8, one); honours bucket_id=?. */
    public static class Albums extends ImagePickerTest.Media {
        @Override public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // Any offset past the first page gets an empty cursor, so paged loading sees the end
            // of the data. Without this, every later page would return the same four rows again.
            if (args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0) return new MatrixCursor(new String[]{"_id"});
            // The selection string is dropped and only the arguments are kept, so filtering rests
            // on their first element alone. For example, arguments {"8"} give just row 4.
            return query(uri, projection, null, args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null);
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] only, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "mime_type"});
            for (int i = 1; i <= 4; i++) {
                // Ids 1 to 3 fall in bucket "7" ("Camera") and id 4 in bucket "8" ("Shots").
                String album = i < 4 ? "7" : "8";
                // Null arguments list all four rows. An argument naming no bucket gives an empty
                // cursor.
                if (only == null || only[0].equals(album)) c.addRow(new Object[]{i, album, i < 4 ? "Camera" : "Shots", "/sdcard/" + i + ".jpg", "image/jpeg"});
            }
            return c;
        }
    }

    /** The grid's item count once it is count, or after 2 s. */
    static int items(RecyclerView list, int count) throws InterruptedException {
        // Runs at most 100 rounds of idling the main looper and sleeping 20 ms, about 2 s. Idling
        // delivers the loaded pages to the adapter.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter() != null && ((PagedStatusAdapter<?, ?>) list.getAdapter()).getDataItemCount() == count) break;
            Thread.sleep(20);
        }
        // After a timeout it returns the count reached, so the caller's assertEquals shows the
        // real number.
        return ((PagedStatusAdapter<?, ?>) list.getAdapter()).getDataItemCount();
    }

    @Test
    public void pickingAnAlbumShowsOnlyItsImages() throws Exception {
        Application app = ImagePickerTest.startImages(new DataBinderMapperImpl());
        Robolectric.buildContentProvider(Albums.class).create(MediaStore.AUTHORITY);
        Intent intent = new Intent(app, ImagePickerActivity.class).putExtra("extra_show_image", new ShowImage(3));
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().visible().get();
        // The picker fragment's root view is the grid itself.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.pickerFragment).getView();
        // camera tile + all four images
        assertEquals(5, items(list, 5));

        ((NeteaseMusicToolbar) activity.getToolbar()).getTitleTextView().performClick();
        // The title click shows a popup window, and the album list is its content view.
        ListView albums = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup list is measured and laid out by hand so it creates its row views; getChildAt
        // would find none otherwise.
        albums.measure(1080, 1920);
        albums.layout(0, 0, 1080, 1920);
        // The popup holds three rows for the two buckets. The row at index 2 is the one that
        // retitles the page "Shots".
        assertEquals(3, albums.getAdapter().getCount());
        albums.getChildAt(2).performClick();

        // The activity title follows the chosen album.
        assertEquals("Shots", activity.getTitle().toString());
        // camera tile + the one image of "Shots"
        assertEquals(2, items(list, 2));
    }
}
