/*
 * Exercises ImageLoader2 under Robolectric with Fresco set up for real. Each load test writes or
 * names a file in an images folder under the cache dir, loads a request with a Result callback,
 * and polls until the callback reports success or failure. The load tests cover a cached PNG found
 * by its path, a missing file that must fail, and a cached PNG whose md5 is passed as the URL. The
 * last test drives a FrescoAnimatedDrawable on the main looper and checks that a stop and restart
 * leave an endless animation running.
 */
package com.netease.cloudmusic.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.netease.cloudmusic.animation.drawable.FrescoAnimatedDrawable;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.graphics.AnimatedCloseableDrawable;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.utils.NeteaseMusicUtils;
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ImageLoader2Test {

    /**
     * Records the outcome of one request. done is set on either callback, so await stops polling
     * whichever way the load ends.
     */
    static class Result implements ImageCallback {
        Drawable drawable;
        boolean failed;
        boolean done;

        @Override
        public void onSuccess2(ImageRequest2 request, Drawable drawable) {
            this.drawable = drawable;
            done = true;
        }

        @Override
        public void onFailure(ImageRequest2 request, Throwable error) {
            failed = true;
            done = true;
        }

        @Override
        public boolean isAttached() {
            return true;
        }

        @Override
        public Context getContext() {
            return ApplicationProvider.getApplicationContext();
        }
    }

    private File dir;

    /**
     * Runs before each test: the app context is attached first, network and Fresco are set up, and
     * the images folder is created before its path is handed to ImageLoader2.init.
     */
    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        // as the debug app's start does before its module inits
        PermissionUtils.setPermissionRequestNeeded(false);
        NetworkFacade.init(NetworkConfig.getInstance());
        Fresco.initialize(app);
        dir = new File(app.getCacheDir(), "images");
        dir.mkdirs();
        ImageLoader2.getInstance().init(dir.getPath());
    }

    /**
     * Polls at most 200 rounds. Each round drains the main looper so posted callbacks run, then
     * sleeps 20 ms, for about 4 s of sleep in all. A load still pending after that fails the test
     * with "no result".
     */
    private static Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 200 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no result", result.done);
        return result;
    }

    /** Writes a 4x3 PNG into the cache folder. */
    private File cachedPng(String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A default 4x3 bitmap is enough, because the checks only read the decoded width of 4.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Loads the request and checks that it decodes to the 4-pixel-wide PNG. */
    private void assertDecodesThePng(ImageRequest2 request) throws Exception {
        Result result = new Result();
        ImageLoader2.getInstance().load(request.setCallback(result));
        await(result);
        // A BitmapDrawable with intrinsic width 4 shows that the decoded image came from the 4x3
        // file.
        assertTrue(result.drawable instanceof BitmapDrawable);
        assertEquals(4, result.drawable.getIntrinsicWidth());
    }

    @Test
    public void cachedFileDecodesThroughCacheChain() throws Exception {
        File file = cachedPng("cached.png");
        // The cache key is the file's full path, while the tag carries only its name.
        assertDecodesThePng(ImageRequest2.create(3).setTag("cached.png").setCacheKey(file.getPath()));
    }

    @Test
    public void missingFileFailsLocalCheckOfDownloadChain() throws Exception {
        Result result = new Result();
        // Nothing is written for absent.png, so the load must end in onFailure within the poll
        // limit.
        ImageLoader2.getInstance().load(ImageRequest2.create(6).setTag("absent.png").setAutoPlay(true).setCallback(result));
        await(result);
        assertTrue(result.failed);
    }

    @Test
    public void cachedFileMatchingItsMd5DecodesWithoutADownloadUrl() throws Exception {
        File file = cachedPng("checked.png");
        // No download URL is given: the url field holds the md5 of the cached file, and the load
        // must still decode that file.
        assertDecodesThePng(ImageRequest2.create(3).setCacheKey(file.getPath()).setUrl(NeteaseMusicUtils.fileMd5(file.getPath())));
    }

    @Test
    public void restartedInfiniteAnimationRunsItsOwnLoop() {
        // an endless two-frame animation, 100 ms a frame, as an animated webp is loaded
        AnimatedDrawable2 frames = new AnimatedDrawable2(new AnimationBackendDelegate<>(null) {
            @Override public int getFrameCount() { return 2; }
            @Override public int getFrameDurationMs(int frameNumber) { return 100; }
            @Override public int getLoopCount() { return 0; }
        });
        FrescoAnimatedDrawable drawable = new FrescoAnimatedDrawable(new AnimatedCloseableDrawable(frames, null));
        Handler handler = new Handler(Looper.getMainLooper());
        drawable.setCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { }
            // Frames are scheduled on the main looper with the drawable as token, so unscheduling
            // removes only this drawable's runnables.
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { handler.postAtTime(what, who, when); }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { handler.removeCallbacks(what, who); }
        });
        drawable.start();
        // The 150 ms runs past the first 100 ms frame before the stop. After the restart, another
        // 100 ms (one more frame time) must still find the drawable running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        drawable.stop();
        drawable.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(drawable.isRunning());
    }
}
