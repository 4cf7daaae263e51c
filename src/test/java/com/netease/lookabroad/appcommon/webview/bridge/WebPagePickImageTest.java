/*
 * Checks the image-picking bridge call from end to end. setUp prepares the app context, the image
 * library and the gallery registry, grants storage permission, sends gmoyi.pickImage with seq 21,
 * and captures the picker activity started for a result. Each test then feeds that picker a result
 * through the activity's shadow and polls the WebView until the answer for seq 21 loads. A picked
 * file answers with its path and width, and a cancel answers with code 500.
 */
package com.netease.lookabroad.appcommon.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.lookabroad.appcommon.picker.GalleryRegistry;
import com.netease.lookabroad.appcommon.picker.ImagePickerActivity;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/** gmoyi.pickImage: the app's picker opens for the page and its picked images answer the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPagePickImageTest {
    private WebViewFragment page;
    private WebView webView;
    /**
     * The started-for-result record; its intent carries the rpc_seq extra that a result must echo
     * back.
     */
    private ShadowActivity.IntentForResult picker;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        AppGroundInitializer.install(app);
        GalleryRegistry.instance.register();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = WebPageBridgeTest.openPage();
        webView = page.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        page.getJsBridgeCallback().handleMessage("{\"method\":\"gmoyi.pickImage\",\"params\":{\"maxImageCount\":2},\"seq\":21}");
        shadowOf(Looper.getMainLooper()).idle();
        // This returns null if nothing was started, so the assertion below fails at once instead
        // of a test waiting on a picker that never opened.
        picker = shadowOf(page.requireActivity()).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds in all), idling the main looper each
     * round until the last URL starts with the seq 21 callback. String.valueOf keeps a still-null
     * URL from throwing, and the sleep gives work that the looper does not drive time to finish.
     */
    private String answer() throws InterruptedException {
        for (int i = 0; i < 500 && !String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:window.MNBCallback(21,"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // JSON output may escape slashes as \/, so they are undone here and file paths can be
        // matched as plain text.
        return shadowOf(webView).getLastLoadedUrl().replace("\\/", "/");
    }

    @Test
    public void pickedImagesAnswerWithTheirSizes() throws Exception {
        // The file sits in the app's files dir, and its full path is what the answer's original
        // field must show.
        File image = new File(page.requireContext().getFilesDir(), "dot.png");
        // The decoded bytes become the picked image, whose width the answer is expected to report
        // as 1.
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // The result mirrors what the picker returns: rpc_seq is copied from the launch intent so
        // the result ties to the pending call, and res_data is a list of ImageItem.
        Intent picked = new Intent().putExtra("rpc_seq", picker.intent.getStringExtra("rpc_seq")).putExtra("res_data",
                new ArrayList<>(Collections.singletonList(new ImageItem(image.getPath(), "", false, false))));
        shadowOf(page.requireActivity()).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        String answer = answer();
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(21, null,"));
        assertTrue(answer, answer.contains("\"original\":\"" + image.getPath() + "\"") && answer.contains("\"width\":1"));
    }

    @Test
    public void cancelledPickIsAnError() throws Exception {
        // A cancelled result with an empty intent is expected to answer seq 21 with error code
        // 500.
        shadowOf(page.requireActivity()).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(answer().startsWith("javascript:window.MNBCallback(21, {\"code\":500}"));
    }
}
