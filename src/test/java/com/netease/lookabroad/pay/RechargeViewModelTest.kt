package com.netease.lookabroad.pay

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.login.middle.datasource.MiddleLoginApi
import com.netease.cloudmusic.live.demo.room.ViewerRoom.Companion.waitFor
import com.netease.live.overseas.payment.impl.GooglePayRegistrar
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.lookabroad.stubserver.StubServer
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The recharge panel's view model: the products come grouped by pay channel with Google Pay
 * first, and paying the selected product opens an order that stays unpaid when the store cannot
 * take the payment (no coins are credited, the panel may pay again).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RechargeViewModelTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AppNetwork.start()
        // as CommonModuleInit registers it
        GooglePayRegistrar.register()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun productsLoadAndAnUnpaidPurchaseLeavesTheBalance() {
        val me = runBlocking {
            ServiceFactory.instance.retrofit.create(MiddleLoginApi::class.java)
                .loginCellphone(1, "{}", "urs-payer").data!!.userId!!.toLong()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity).get(RechargeViewModel::class.java)

        viewModel.loadProducts()
        waitFor { !viewModel.channelList.value.isNullOrEmpty() }
        assertEquals("google", viewModel.selectedChannel.channel)
        assertEquals(listOf("60 coins", "300 coins"), viewModel.productsByChannel!!["google"]!!.map { it.name })

        viewModel.productIndex.value = 1
        viewModel.pay(activity)
        // the order is opened once pay's coroutine is done; the store's answer is then posted
        val payJob = viewModel.viewModelScope.coroutineContext[Job]!!
        waitFor { server.hits("mimo/finance/recharge/apply") == 1 && payJob.children.none { it.isActive } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, server.hits("mimo/finance/recharge/apply"))
        assertNull(viewModel.pendingProduct.get())
        assertEquals(0, server.hits("mimo/finance/google/receipt/verify"))
        assertEquals(0L, server.store().account(me).balance("coin"))
    }
}
