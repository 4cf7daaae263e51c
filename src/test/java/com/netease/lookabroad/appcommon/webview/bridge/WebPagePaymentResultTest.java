/*
 * Checks the payment bridge call. After gmoyi.payment is handled, false and then true are posted
 * on the event center's boolean observer, and the test reads the last broadcast with the
 * pay-result action. That broadcast's params must describe the false result with code 200, so only
 * the first post reached the broadcast.
 */
package com.netease.lookabroad.appcommon.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.eventcenter.IEventCenter;
import com.netease.lookabroad.appcommon.webview.event.StringBoolObserverProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** gmoyi.payment: the pay flow's purchase result (unpaid) is broadcast once for the page's pay view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPagePaymentResultTest {

    @Test
    public void firstPurchaseResultIsBroadcast() throws Exception {
        WebPageBridgeTest.openPage().getJsBridgeCallback()
                .handleMessage("{\"method\":\"gmoyi.payment\",\"params\":{},\"seq\":41}");
        // This is the same event center that the handler subscribed to when the call was handled.
        StringBoolObserverProvider events = ServiceLocator2.get(IEventCenter.class).of(StringBoolObserverProvider.class);
        events.getBooleanObserver().post(false);
        // Idling after each post lets the handler see false before true is posted.
        shadowOf(Looper.getMainLooper()).idle();
        events.getBooleanObserver().post(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records each broadcast sent through the application. The reduce below keeps
        // the last matching intent, and get throws if none matched.
        List<Intent> sent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getBroadcastIntents();
        // the handler stops listening after the first result: the later one is not broadcast
        Intent result = sent.stream().filter(i -> "rn_event_googlepay_result".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals("{'code': 200, 'success':false}", result.getStringExtra("params"));
    }
}
