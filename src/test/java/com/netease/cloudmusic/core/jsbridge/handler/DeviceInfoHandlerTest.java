/*
 * Checks that a device.info bridge call is answered with device fields that include os and an
 * oaid. The OAID is stored in the preferences under launchscreen.oaid, and permission requests are
 * turned off, before the dispatcher handles the message. The main looper is then idled, and the
 * WebView's last loaded URL holds the answer.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's device.info call is answered with the device fields and the OAID the loader hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoHandlerTest {
    @Test
    public void infoAnswerCarriesTheLoadersOaid() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        PermissionUtils.setPermissionRequestNeeded(false); // past the launch gate, as the app is
        // commit writes synchronously, unlike apply, so the value is stored before the call is
        // handled.
        PreferenceUtils.getPreferences().edit().putString("launchscreen.oaid", "oaid-7").commit();
        WebView webView = new WebView(app);
        JsBridgeDispatcher dispatcher = new JsBridgeDispatcher(new Fragment(), webView);

        dispatcher.handleMessage("{\"method\":\"device.info\",\"seq\":5}");
        // Runs main-thread work queued by the call before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastLoadedUrl();
        // The answer echoes seq 5 with a null error.
        assertTrue(js, js.startsWith("javascript:window.MNBCallback(5, null, {"));
        assertTrue(js, js.contains("\"oaid\":\"oaid-7\""));
        assertTrue(js, js.contains("\"os\":\"android\""));
    }
}
