package com.netease.cloudmusic.core.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A page asks for the location through the bridge's location.info; the app's location service
 * (registered at start) asks the positioning client, which finds no fix here.
 */
@RunWith(RobolectricTestRunner.class)
// the app-start tests' sandbox, so the start's process-wide state stays out of the other tests'
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationImplTest {

    @Test
    public void pageLocationRequestIsAnsweredOnceWhenNoFixCanBeHad() {
        WebView webView = new WebView(ApplicationProvider.getApplicationContext());
        JsBridgeDispatcher dispatcher = new JsBridgeDispatcher(new Fragment(), webView);
        dispatcher.handleMessage("{\"method\":\"location.info\","
                + "\"params\":{\"sign\":\"token\",\"disableAlert\":true},\"seq\":5}");
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(5, ") && answer.contains("500"));

        // the 30 s timeout was cancelled with the answer: no second answer, no release of a gone client
        webView.loadUrl("about:blank");
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }
}
