/*
 * Builds a GiftSendController on two panel controllers that share one GiftViewModel proxy and
 * registers a SelectionListener. It then checks that onSelect passes the same SelectedInfo on to
 * that listener exactly once.
 */
package com.netease.play.gift.send

import android.app.Application
import com.netease.play.gift.GiftViewModel
import com.netease.play.gift.controller.GiftPanelController
import com.netease.play.gift.controller.PackPanelController
import com.netease.play.gift.controller.SelectionListener
import com.netease.play.gift.meta.SelectedInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftSendControllerTest {

    /** The selection a finished send reports reaches the listener registered with the controller. */
    @Test
    fun sendSelectionReachesRegisteredListener() {
        // A dynamic proxy implements the GiftViewModel interface with every call answering null.
        // That is enough to construct the panel controllers.
        val viewModel = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GiftViewModel::class.java)) { _, _, _ -> null } as GiftViewModel
        val controller = GiftSendController(GiftPanelController(viewModel), PackPanelController(viewModel))
        val heard = mutableListOf<SelectedInfo>()
        controller.addListener(SelectionListener { _, info, _ -> heard += info })
        val info = SelectedInfo()

        // The listener ignores the other two values it receives and records only the SelectedInfo.
        controller.onSelect(GiftSendParams(), info, true)

        assertEquals(listOf(info), heard)
    }
}
