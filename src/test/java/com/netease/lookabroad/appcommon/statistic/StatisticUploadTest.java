package com.netease.lookabroad.appcommon.statistic;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.network.AbsNetworkConfig;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.lookabroad.app.LoadingActivity;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.stubserver.StubServer;
import com.netease.lookabroad.user.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page views of the app's start (launcher, then login) are written by the BI logger (its
 * native library's stand-in, stubs/src/main/c/bilog.c) and, on the app's upload-now, sent by
 * EncryptStatisticUploader as a multipart upload to clientlog/encrypt/upload on the api host
 * DomainConfig names. Runs in a JVM of its own (pom.xml): the library binds to one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticUploadTest {

    @Test
    public void startPageViewsAreUploadedToTheLogPathOfTheApiHost() throws Exception {
        // the urls the app's client sends, as sent (the API stand-in answers https too)
        List<String> urls = new ArrayList<>();
        AbsNetworkConfig config = NetworkFacade.getInstance().getConfig();
        OkHttpClient client = ReflectionHelpers.getField(config, "okHttpClient");
        ReflectionHelpers.setField(config, "okHttpClient", client.newBuilder().addNetworkInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());

        Application app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        shadowOf(loading.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        shadowOf(loading.getMainLooper()).idle();

        StatisticManager.StatisticHelper.forceUpload();
        StubServer server = StubServer.current();
        long end = System.currentTimeMillis() + 10_000;
        String log = null;
        while (log == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            log = new ArrayList<>(server.store().logs).stream().filter(l -> l.contains("\"_p\":\"LoginActivity\"")).findFirst().orElse(null);
        }

        assertTrue(String.valueOf(log), log.startsWith("clientlog/encrypt/upload ") && log.contains("\u0001viewstart\u0001")
                && log.contains("\"_p\":\"LoadingActivity\"") && log.contains("\"channel\":\"default\""));
        String url = "https://" + DomainConfig.getInstance().getApiDomain() + "/api/clientlog/encrypt/upload?multiupload=false";
        assertTrue(urls.toString(), urls.contains(url));
    }
}
