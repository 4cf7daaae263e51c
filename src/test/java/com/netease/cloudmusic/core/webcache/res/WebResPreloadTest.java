package com.netease.cloudmusic.core.webcache.res;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.abtest2.ABTestManagerProvider;
import com.netease.cloudmusic.abtest2.ABTestRegistry;
import d.g.flags.FeatureFlags;
import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.core.load.LoadConfig;
import com.netease.cloudmusic.core.load.LoadManager;
import com.netease.cloudmusic.core.webcacheapi.WebResConfig;
import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.lookabroad.stubserver.StubServer;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/** A published web package is preloaded (download, gunzip, untar) and its files served to the WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebResPreloadTest {
    private final StubServer server = AppNetwork.start();

    @After
    public void stop() {
        server.stop();
    }

    /** A web package (tar.gz) holding one file. */
    static byte[] packageOf(String path, byte[] data) throws java.io.IOException {
        ByteArrayOutputStream pkg = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(pkg))) {
            TarArchiveEntry entry = new TarArchiveEntry(path);
            entry.setSize(data.length);
            tar.putArchiveEntry(entry);
            tar.write(data);
            tar.closeArchiveEntry();
        }
        return pkg.toByteArray();
    }

    /** The agent as CommonModuleInit.initAllProcess sets it up, then MainActivity's preload. */
    static void startAndPreload() {
        Application app = ApplicationProvider.getApplicationContext();
        WebResAgent.INSTANCE.init(app, new WebResConfig(new File(app.getFilesDir(), "webres").getPath(), "kayalive"), true);
        ReflectionHelpers.setStaticField(LoadManager.class, "instance", null); // one per test's app
        LoadManager.init(app, new LoadConfig.Builder().build());
        AppGroundInitializer.install(app);
        ABTestRegistry.register(new FeatureFlags());
        ABTestManagerProvider.create(); // the package download's GetRequest reads an A/B group
        WebResAgent.INSTANCE.preload();
    }

    /**
     * Waits (up to 30 s, room for the download's retries after 2 s and 4 s and the client's 10 s
     * read timeout on a loaded machine) until getRes serves the expected bytes for url.
     */
    static void assertServed(String url, byte[] expected) throws Exception {
        byte[] read = null;
        for (int i = 0; i < 3000 && !Arrays.equals(expected, read); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            WebResourceResponse response = WebResAgent.INSTANCE.getRes(url);
            if (response != null) {
                try (InputStream in = response.getData()) {
                    read = in.readAllBytes();
                } catch (java.io.IOException e) { // still being written
                }
            }
        }
        assertArrayEquals(expected, read);
    }

    @Test
    public void preloadedPackageFileIsServed() throws Exception {
        byte[] js = "console.log('offline')".getBytes(StandardCharsets.UTF_8);
        server.store().publishWebRes("home", null, "2", packageOf("js/app.js", js), "https://liveapp.example/home");
        startAndPreload();
        assertServed("https://liveapp.example/home/js/app.js?v=2", js);
    }
}
