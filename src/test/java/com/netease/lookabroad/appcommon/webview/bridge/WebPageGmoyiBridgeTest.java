/*
 * Tests gmoyi and file bridge calls that need a server behind them: user info, a picked image's
 * upload, a list upload, share and i18n. setUp starts a GuestOnServer and opens the page through
 * WebPageBridgeTest.openPage. It also sets up the AWS service and writes the PNG bytes to face.png
 * in the files dir; tearDown stops the guest's server. call hands a message to the bridge. answer
 * waits through the guest until the last loaded url starts with that seq's MNBCallback prefix, and
 * returns it with escaped slashes undone.
 */
package com.netease.lookabroad.appcommon.webview.bridge;

import static org.junit.Assert.assertArrayEquals;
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

import com.netease.cloudmusic.core.aws.AwsServiceInitializer;
import com.netease.cloudmusic.image.browser.strategy.ImageItem;
import com.netease.cloudmusic.live.overseas.OverseaShareActivity;
import com.netease.cloudmusic.live.overseas.OverseaShareRegistrar;
import com.netease.lookabroad.appcommon.picker.GalleryRegistry;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;
import com.netease.lookabroad.user.vm.GuestOnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import androidx.test.core.content.pm.PackageInfoBuilder;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/** The page's gmoyi and file calls answered through window.MNBCallback, for a guest on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageGmoyiBridgeTest {
    /**
     * These bytes are written to face.png. The upload test then compares them with what the
     * uploaded url serves.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private GuestOnServer guest;
    private WebViewFragment page;
    private WebView webView;
    private File image;

    @Before
    public void setUp() throws Exception {
        guest = new GuestOnServer();
        page = WebPageBridgeTest.openPage();
        webView = page.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        Application app = ApplicationProvider.getApplicationContext();
        // The AWS service is set up before any call, since the upload tests need it.
        AwsServiceInitializer.INSTANCE.init(app);
        image = new File(app.getFilesDir(), "face.png");
        Files.write(image.toPath(), PNG);
    }

    @After
    public void tearDown() {
        guest.getServer().stop();
    }

    private String call(String json, int seq) {
        page.getJsBridgeCallback().handleMessage(json);
        return answer(seq);
    }

    private String answer(int seq) {
        // The prefix ends with a comma, so waiting for seq 1 does not match an answer for seq 11.
        String prefix = "javascript:window.MNBCallback(" + seq + ",";
        // String.valueOf turns a null url into "null", so the wait does not throw while nothing
        // has loaded yet.
        guest.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix));
        return shadowOf(webView).getLastLoadedUrl().replace("\\/", "/");
    }

    @Test
    public void userInfoIsAnError() {
        String answer = call("{\"method\":\"gmoyi.user.userInfo\",\"params\":{},\"seq\":11}", 11);
        // The error slot holds code 500 and the data slot is null.
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(11, {\"code\":500}, null,"));
    }

    @Test
    public void pickedImageIsUploadedAndItsAddressAnswered() throws Exception {
        // The grant is made before the call, so the call's storage check finds it already granted.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery is registered before file.image, so the call has a picker activity to start.
        GalleryRegistry.instance.register();
        page.getJsBridgeCallback().handleMessage("{\"method\":\"file.image\",\"params\":{},\"seq\":12}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(page.requireActivity()).getNextStartedActivityForResult();
        // rpc_seq carries the call's seq to the picker and back in the picker's result. The result
        // below carries it the same way.
        assertEquals("12", picker.intent.getStringExtra("rpc_seq"));
        Intent picked = new Intent().putExtra("rpc_seq", "12").putExtra("res_data",
                new ArrayList<>(Collections.singletonList(new ImageItem(image.getPath(), "", false, false))));
        // as the page's activity (WebViewActivity) hands its results to the page
        page.onActivityResult(picker.requestCode, Activity.RESULT_OK, picked);

        String answer = answer(12);
        assertTrue(answer, answer.contains("\"status\":\"success\""));
        // The url is pulled out of the answer and read back. Its bytes must equal PNG, so the
        // upload stored the file unchanged.
        try (InputStream in = new URL(answer.replaceAll(".*\"url\":\"([^\"]+)\".*", "$1")).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void listedImagesAreUploadedInTurn() {
        // The list has two ids: face.png exists and /none.png does not. Uploaded in turn, they
        // give succ 1 and fail 1, and the uploaded name ends in -face.png.
        String answer = call("{\"method\":\"gmoyi.uploadImage\",\"params\":{\"imageList\":[{\"id\":\"" + image.getPath()
                + "\"},{\"id\":\"/none.png\"}]},\"seq\":13}", 13);
        assertTrue(answer, answer.contains("\"succ\":1") && answer.contains("\"fail\":1") && answer.contains("-face.png"));
    }

    @Test
    public void shareAnswersTheShareResult() {
        shadowOf(page.requireActivity().getPackageManager()).installPackage(PackageInfoBuilder.newBuilder().setPackageName("com.whatsapp").build());
        OverseaShareRegistrar.register();
        page.getJsBridgeCallback().handleMessage(
                "{\"method\":\"gmoyi.share\",\"params\":{\"channel\":3,\"url\":\"https://h5.example.com/event\",\"title\":\"Live\"},\"seq\":14}");
        Intent share = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(OverseaShareActivity.class.getName(), share.getComponent().getClassName());
        // back from the share app after the second the share waits for, the share counts as done
        ActivityController<OverseaShareActivity> sharing = Robolectric.buildActivity(OverseaShareActivity.class, share).setup();
        // One second passes on the main looper. The pause and resume then act as leaving for the
        // share app and coming back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sharing.pause().resume();
        assertTrue(answer(14).contains("\"status\":0"));
    }

    @Test
    public void i18nAnswersNoTextsWhileNoLanguagePackIsPublished() {
        String answer = call("{\"method\":\"gmoyi.i18n\",\"params\":{\"module\":\"live\"},\"seq\":15}", 15);
        assertTrue(answer, answer.contains("\"data\":\"\""));
    }
}
