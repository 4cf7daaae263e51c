/*
 * Runs a recharge screen: it loads the products grouped by payment channel, builds a channel list
 * with Google first, and on pay creates a server order. The order then goes either to the Google
 * Play gateway or to a payment URL. pendingProduct marks a Google purchase in flight: pay sets it
 * before calling the gateway, and RechargeCallback clears it in disconnect and in handlePurchase.
 * productIndex and channelIndex pick a product within productsByChannel, so loadProducts must
 * succeed before pay can go on. Each step is logged to BiLog under the event "kayarecharge".
 */
package com.netease.lookabroad.pay

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.netease.cloudmusic.bilog.BiLog
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.live.overseas.payment.GooglePayGateway
import com.netease.live.overseas.payment.PaymentCallback
import com.netease.lookabroad.appcommon.bilog.BiLogEvent
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.payimpl.PayMessages
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

class RechargeViewModel : ViewModel() {
    /**
     * Keyed by the server's channel key, such as "google". It stays null until loadProducts
     * succeeds, and pay looks up selectedChannel.channel here.
     */
    var productsByChannel: Map<String, List<ProductItem>>? = null
    private val payRepository by lazy { PayRepository() }
    /**
     * Index into the selected channel's product list. loadProducts resets channelIndex but never
     * this.
     */
    val productIndex = MutableLiveData(0)
    val channelIndex = MutableLiveData(0)
    /**
     * Non-null while a Google purchase is in flight, and pay refuses to start another until it is
     * cleared.
     */
    val pendingProduct = AtomicReference<ProductItem?>(null)
    val channelList = MutableLiveData<List<ChannelItem>>()

    /**
     * Falls back to ChannelItem.createGooglePay() when the list is missing or the index is out of range,
     * because get() throws there and runCatching turns that into null.
     */
    val selectedChannel: ChannelItem
        get() = kotlin.runCatching { channelList.value?.get(channelIndex.value ?: 0) }.getOrNull()
                ?: ChannelItem.createGooglePay()


    fun loadProducts() {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val result = payRepository.getProducts("android")
            // On failure nothing is changed, and any earlier lists stay in place.
            if (result.isSuccess) {
                val channelList = mutableListOf<ChannelItem>()
                result.data?.products?.apply {
                    // Example: keys "paypal" then "google" first add a PayPal item and then insert
                    // Google at index 0, which gives [google, paypal]. Other channels take their
                    // icon and name from the first product in their list.
                    for (key in keys) {
                        if (key != "google") {
                            val channelIcon = this[key]?.get(0)?.channelIcon ?: ""
                            val channelName = this[key]?.get(0)?.channelName ?: ""
                            channelList.add(ChannelItem(channelIcon, channelName, key))
                        } else {
                            // the Google channel always comes first
                            channelList.add(0, ChannelItem.createGooglePay())
                        }
                    }
                }
                productsByChannel = result.data?.products
                this@RechargeViewModel.channelList.value = channelList
                // Resetting to 0 selects Google whenever the server returned it, because it was
                // inserted first.
                this@RechargeViewModel.channelIndex.value = 0
            }
        }
    }

    fun pay(activity: FragmentActivity) {
        BiLogEvent.getInstance().doLog {
            setEvent("kayarecharge")
            put("process", "doRecharge")
            put("ongoing", (pendingProduct.get() == null).toString())
            put("channellist", (channelList.value?.isNotEmpty()).toString())
        }
        // If the map is null or lacks the selected channel, selectedProduct ends up null and the
        // request check below shows rechargeFailed.
        val productList =
            productsByChannel?.get(selectedChannel.channel)
        val selectedProduct = productList?.get(productIndex.value ?: 0)
        // Goes on only when no Google purchase is pending and channels have loaded. Otherwise the
        // user sees rechargeUnavailable.
        if (pendingProduct.get() == null && channelList.value?.isNotEmpty() == true) {
            viewModelScope.launch {
                BiLogEvent.getInstance().doLog {
                    setEvent("kayarecharge")
                    put(
                        "process",
                        "rechargeApply"
                    )
                }
                val request = selectedProduct?.toApplyRequest(-1L)
                if (request == null) {
                    ToastUtils.show(PayMessages.rechargeFailed)
                    return@launch
                }
                val result = payRepository.createOrder(request)
                if (result.isSuccess && result.data != null) {
                    BiLogEvent.getInstance().doLog {
                        setEvent("kayarecharge")
                        put(
                            "process",
                            "rechargeApplySuccess"
                        )
                        put("channel", request.channel)
                    }
                    // Only the "google" channel uses the gateway and pendingProduct. Other
                    // channels open the order's payUrl through KRouter, with "" when it is absent,
                    // and leave pendingProduct null.
                    if (request.channel == "google") {
                        // Set before googlePay so that handlePurchase can read this product's
                        // price and currency for the AppsFlyer event.
                        pendingProduct.set(selectedProduct)
                        ServiceLocator.get(GooglePayGateway::class.java)
                            .googlePay(activity, result.data, callback)
                    } else {
                        KRouter.routeInternal(activity, result.data?.payUrl ?: "")
                    }
                } else {
                    ToastUtils.show(PayMessages.rechargeFailed)
                }
            }
            return
        } else {
            ToastUtils.show(PayMessages.rechargeUnavailable)
        }
    }

    /**
     * One shared callback instance, passed to every googlePay call.
     */
    private val callback = RechargeCallback()
    private inner class RechargeCallback:PaymentCallback {
        /** The purchase manager's cancel notification: billing failed or refused the charge. */
        override fun connect() {
            ToastUtils.show(PayMessages.rechargeFailed)
        }

        // Lets the gateway log its own steps under the same event, with block adding extra fields.
        override fun queryProductDetails(process: String, block: (BiLog.() -> Unit)?) {
            BiLogEvent.getInstance().doLog {
                setEvent("kayarecharge")
                put("process", process)
                block?.invoke(this)
            }
        }

        override fun disconnect() {
            // Clearing this lets pay start a new purchase.
            pendingProduct.set(null)
        }

        /**
         * Verifies a completed Google purchase with the server.
         * @param purchase Current purchase.
         * @param autoConsume
         * `true` to skip the toast message and the success broadcast.
         */
        override fun handlePurchase(purchase: Purchase, autoConsume: Boolean) {
            // Read before launching, because the line at the end of this method clears
            // pendingProduct right after the launch and likely before verification finishes.
            val selectedProduct = pendingProduct.get()
            // GlobalScope is not tied to viewModelScope, so verification continues even if the
            // ViewModel is cleared.
            GlobalScope.launch {
                BiLogEvent.getInstance().doLog {
                    setEvent("kayarecharge")
                    put("process", "googleverify")
                    put("orderId", purchase.orderId)
                    put("token", purchase.purchaseToken)
                }
                // Only the first SKU is sent, and the same one is reported as CONTENT_ID below.
                val payRequest = VerifyRequest(
                        purchase.orderId,
                        purchase.purchaseState,
                        purchase.purchaseToken,
                        purchase.purchaseTime,
                        purchase.skus[0]
                )
                val result = payRepository.verifyOrder(payRequest)
                if (result.isSuccess) {
                    BiLogEvent.getInstance().doLog {
                        setEvent("kayarecharge")
                        put(
                            "process",
                            "googleVerifySuccess"
                        )
                        put("orderId", purchase.orderId)
                        put("token", purchase.purchaseToken)
                    }
                    if (!autoConsume) {
                        ToastUtils.show(PayMessages.rechargeSuccess)
                        // Other components can listen for this action and read the orderId extra.
                        AppContext.getApplication().sendBroadcast(Intent("mimolive.charge.didSuccess").apply {
                            putExtra("orderId", purchase.orderId)
                        })
                    }

                    // runCatching keeps any failure in building or sending the AppsFlyer event
                    // from escaping the coroutine. Revenue and currency fall back to "" when
                    // pendingProduct was null at the call.
                    kotlin.runCatching {
                        //af_quantity 是商品数量
                        val data: MutableMap<String, Any> = HashMap()
                        data[AFInAppEventParameterName.CONTENT_ID] = purchase.skus[0]
                        data[AFInAppEventParameterName.CONTENT_TYPE] = ""
                        data[AFInAppEventParameterName.REVENUE] = selectedProduct?.price ?: ""
                        data[AFInAppEventParameterName.CURRENCY] = selectedProduct?.currency ?: ""
                        data[AFInAppEventParameterName.QUANTITY] = purchase.quantity.toString()
                        AppsFlyerLib.getInstance()
                            .logEvent(AppContext.getApplication(),
                                AFInAppEventType.PURCHASE,
                                data)
                    }
                } else {
                    BiLogEvent.getInstance().doLog {
                        setEvent("kayarecharge")
                        put("process", "googleVerifyfail")
                        put("orderId", purchase.orderId)
                        put("token", purchase.purchaseToken)
                    }
                    // Failure toasts follow the same autoConsume rule as success.
                    if (!autoConsume) {
                        ToastUtils.show(PayMessages.rechargeFailed)
                    }
                }
            }
            // Runs as soon as the coroutine is launched, not after the server has answered.
            pendingProduct.set(null)
        }
    }
}
