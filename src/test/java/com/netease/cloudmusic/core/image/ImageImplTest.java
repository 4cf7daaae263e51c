/*
 * Exercises image loading end to end: a file URI is fetched through ImagePreloader, and the
 * listener receives either a decoded bitmap or a failure. Decoding is real because of the native
 * graphics mode, and Fresco's native memory is replaced by ShadowNativeMemoryChunk. Result stores
 * the callback outcome, and await polls for it while running the main looper. A third test checks
 * that a GalleryDraweeView given a null path still has a controller.
 */
package com.netease.cloudmusic.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.gallery.ui.GalleryDraweeView;
import com.netease.cloudmusic.core.iimage.IImage;
import com.netease.lookabroad.appcommon.image3.ImagePreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.image.listener.ImageLoadListener;

/**
 * The image service the app's start registers, fetching through the app's ImagePreloader (real
 * decoding; Fresco's native byte buffers held in Java arrays).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeMemoryChunk.class)
public class ImageImplTest {

    /**
     * Fields are volatile so that a value set by a callback on another thread is seen by the
     * polling loop in await.
     */
    static class Result extends ImageLoadListener {
        volatile Bitmap bitmap;
        volatile Throwable failure;

        @Override
        public void onFinalBitmap(Bitmap bitmap, PlatformBitmapFactory factory, ExecutorSupplier executors) {
            this.bitmap = bitmap;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            failure = throwable;
        }

        Result await() throws InterruptedException {
            // Polls up to 250 rounds of 20 ms, about five seconds, and stops as soon as either
            // field is set; on timeout it returns with both still null, and the callers'
            // assertions report that.
            for (int i = 0; i < 250 && bitmap == null && failure == null; i++) {
                // Idling the main looper runs callbacks posted to the main thread between sleeps.
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            return this;
        }
    }

    private static Result fetch(File file) throws InterruptedException {
        Result result = new Result();
        ImagePreloader.INSTANCE.fetchDataSource(Uri.fromFile(file).toString(), result);
        return result.await();
    }

    @Test
    public void localImageIsDecodedAndHandedToTheListener() throws Exception {
        // Confirms that the app's start registered ImageImpl as the IImage service before the test
        // relies on it.
        assertTrue(ServiceLocator2.getService(IImage.class) instanceof ImageImpl);
        Application app = ApplicationProvider.getApplicationContext();
        File file = new File(app.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 6x4 ARGB bitmap encoded as PNG at full quality, so the decoded width and height
            // can be checked exactly.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Result result = fetch(file);
        // The failure text is the assertion message, so a missing bitmap shows why the fetch
        // failed.
        assertNotNull(String.valueOf(result.failure), result.bitmap);
        assertEquals(6, result.bitmap.getWidth());
        assertEquals(4, result.bitmap.getHeight());
    }

    @Test
    public void missingFileIsReportedAsAFailure() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Result result = fetch(new File(app.getCacheDir(), "absent.png"));
        // The file was never written, so the fetch must end in onFailure; a timeout would leave
        // failure null and fail here.
        assertNotNull(result.failure);
    }

    @Test
    public void galleryViewWithNoPathLoadsNothing() {
        GalleryDraweeView view = new GalleryDraweeView(ApplicationProvider.getApplicationContext(), null);
        view.setImagePath(null);
        // A null path must not throw and must leave a controller on the view.
        assertNotNull(view.getController());
    }
}
