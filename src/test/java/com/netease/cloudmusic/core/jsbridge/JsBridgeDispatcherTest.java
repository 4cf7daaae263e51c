/*
 * Drives JsBridgeDispatcher with raw JSON messages and reads each answer back as the last URL
 * loaded into the WebView's shadow. Each test builds a fresh WebView and dispatcher around a bare
 * Fragment. The tests cover a call to the _module handler, an unknown module and a message without
 * seq.
 */
package com.netease.cloudmusic.core.jsbridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's bridge call goes in through handleMessage and its answer comes back as a
 * window.MNBCallback(seq, error, data, info) script loaded into the page's WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeDispatcherTest {
    private WebView webView;
    private JsBridgeDispatcher dispatcher;

    @Before
    public void setUp() {
        webView = new WebView(ApplicationProvider.getApplicationContext());
        dispatcher = new JsBridgeDispatcher(new Fragment(), webView);
    }

    /**
     * Only the last loaded URL is visible, so each check must directly follow the message it
     * answers.
     */
    private String answer() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void moduleCallIsDispatchedToItsHandlerAndAnswered() {
        // _module._supported asks whether module toast has method show; the answer echoes seq 7
        // with a null error.
        dispatcher.handleMessage("{\"method\":\"_module._supported\","
                + "\"params\":{\"module\":\"toast\",\"method\":\"show\"},\"seq\":7}");
        String js = answer();
        assertTrue(js, js.startsWith("javascript:window.MNBCallback(7, null, {"));
        assertTrue(js, js.contains("\"supported\":true"));
        assertTrue(js, js.contains("\"class\":\"_module\""));

        dispatcher.handleMessage("{\"method\":\"_module._supported\","
                + "\"params\":{\"module\":\"toast\",\"method\":\"nosuch\"},\"seq\":8}");
        // The same module with an unknown method is still answered, but as unsupported.
        assertTrue(answer(), answer().contains("\"supported\":false"));
    }

    @Test
    public void unknownModuleIsAnswered404() {
        dispatcher.handleMessage("{\"method\":\"nosuch.call\",\"seq\":9}");
        // Error answers put an object with code 404 in the second argument.
        assertTrue(answer(), answer().startsWith("javascript:window.MNBCallback(9, {\"code\":404"));
    }

    @Test
    public void callWithoutSeqIsRejected400() {
        dispatcher.handleMessage("{\"method\":\"toast.show\"}");
        // Without a seq the answer uses 0 and carries code 400.
        assertTrue(answer(), answer().startsWith("javascript:window.MNBCallback(0, {\"code\":400}"));
    }
}
