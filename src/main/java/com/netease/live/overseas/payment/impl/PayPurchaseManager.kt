/*
 * Runs a Google Play Billing in-app purchase from one shared object. startPayment looks for
 * purchases the account already owns, while resumeCharge looks up the SKU named by a ChargeResult
 * and launches the purchase flow for it. Both first connect the BillingClient; when setup
 * succeeds, the setup listener runs whichever step is waiting (a stored chargeResult leads to
 * querySku, and pendingCharge leads to queryPurchases). Purchase results reach the update
 * listener, which keeps only purchased items and consumes each one. Counters of started and
 * answered consumes decide when the connection is ended. Every step also reports a named event
 * through sendBiLog to the caller's PaymentCallback.
 */
package com.netease.live.overseas.payment.impl

import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.netease.cloudmusic.bilog.BiLog
import com.netease.cloudmusic.core.overseas.payment.PaymentIds
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.utils.AesUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.live.overseas.payment.ChargeResult
import com.netease.live.overseas.payment.PaymentCallback
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Being a Kotlin object, all of its fields are shared by every caller, so a new startPayment or
 * resumeCharge replaces the listener and chargeResult of any run still in progress.
 */
object PayPurchaseManager {
    private val TAG = "PayManagerPurchase"
    /**
     * AES key that launchBillingFlow passes to AesUtils.encrypt along with the order id.
     */
    private const val KEY = "YOUR_16_CHAR_KEY"

    private var billingClient: BillingClient? = null
    /**
     * Only resumeCharge sets this. SkuDetailsListener reads it, and if the activity has been
     * collected no purchase flow is launched.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var listener: PaymentCallback? = null
    /**
     * Set in each consume callback. consumePurchase skips any purchase whose token equals it, and
     * only the most recent token is remembered.
     */
    private var lastPurchaseToken: String? = null

    /**
     * Set by startPayment to ask for queryPurchases once setup succeeds. It is cleared after that
     * call or when any consume callback runs.
     */
    private var pendingCharge = false

    /**
     * Counts consumes started in the current round. For example, two purchased items raise it to 2
     * before any callback can answer.
     */
    private var totalConnectionCount = 0

    /**
     * Counts consume callbacks answered. When it reaches totalConnectionCount, both counters go
     * back to 0 and the client is ended.
     */
    private var handledConnectionCount = 0

    //商户充值返回结果
    private var chargeResult: ChargeResult? = null
    /**
     * True from a resumeCharge with a non-null result until startPayment, a consume callback or
     * resetChargeState clears chargeResult.
     */
    val hasChargeResult: Boolean
        get() = chargeResult != null

    /**
     * Attached to every client built in connectBilling, so results of any launched purchase flow
     * arrive here rather than in launchBillingFlow.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult: BillingResult, list: List<Purchase>? ->
        Logger2.e(TAG, "purchase ${billingResult.responseCode} ${billingResult.debugMessage}")
        sendBiLog("purchase_result") {
            put("code", billingResult.responseCode.toString())
            put("exception", billingResult.debugMessage)
        }
        when (billingResult.responseCode) {
            //服务已断开，尝试重新连接
            -1 -> {
                startConnection()
            }
            //无异常
            0 -> {
                // A null list with an OK code does nothing: it neither consumes nor resets.
                if (list != null) {
                    handlePurchases(list, false)
                }
            }
            //已拥有此sku，需要消耗一下
            7 -> {
                // Owned items found this way are consumed with itemAlreadyOwned set to true.
                queryPurchases()
            }
            //异常
            else -> {
                resetChargeState()
            }
        }
    }

    /**
     * Each counter increment happens before its asynchronous consume, so the whole batch is
     * counted before the first callback can compare the two counters. An empty list changes
     * nothing and never ends the connection.
     */
    private fun consumePurchases(purchases: List<Purchase>, itemAlreadyOwned: Boolean) {
        if (purchases.isNotEmpty()) {
            for (purchase in purchases) {
                totalConnectionCount++
                Logger2.e(TAG, "consumePurchases totalConnectionCount=$totalConnectionCount")
                consumePurchase(purchase, itemAlreadyOwned)
            }
        }
    }

    private fun consumePurchase(purchase: Purchase, itemAlreadyOwned: Boolean) {
        // TextUtils.equals also treats two null tokens as equal.
        if (TextUtils.equals(purchase.purchaseToken, lastPurchaseToken)) {
            //不处理重复token
            return
        }
        val consumeParams: ConsumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        Logger2.e(TAG, "handleConsumablePurchasesAsync itemAlreadyOwned=$itemAlreadyOwned $purchase.originalJson")
        sendBiLog("consume_purchase") {
            put("purchaseToken", purchase.purchaseToken.toString())
            put("itemAlreadyOwned", itemAlreadyOwned.toString())
            put("originalJson", purchase.originalJson.toString())
        }
        // With no client, the consume is silently dropped and none of the state below changes.
        billingClient?.consumeAsync(consumeParams) { billingResult: BillingResult, purchaseToken: String ->
            Logger2.e(
                TAG,
                "consumeAsync itemAlreadyOwned=$itemAlreadyOwned ${purchase.purchaseToken} ${purchase.purchaseState} ${billingResult.responseCode} ${billingResult.debugMessage}"
            )
            sendBiLog("consume_purchase_result") {
                put("purchaseToken", purchase.purchaseToken.toString())
                put("itemAlreadyOwned", itemAlreadyOwned.toString())
                put("originalJson", purchase.originalJson.toString())
                put("code", billingResult.responseCode.toString())
                put("exception", billingResult.debugMessage.toString())
            }
            // The clearing below and the handlePurchase call happen whatever the response code is.
            // Only the extra connect and disconnect calls depend on failure.
            handledConnectionCount++
            lastPurchaseToken = purchase.purchaseToken
            chargeResult = null
            pendingCharge = false
            listener?.handlePurchase(purchase, itemAlreadyOwned)
            if (billingResult.responseCode != 0) {
                listener?.disconnect()
                notifyCancel()
            } else {
                Logger2.e(TAG, "post result id")
            }
            Logger2.e(TAG, "consumeAsync handledConnectionCount=$handledConnectionCount totalConnectionCount=$totalConnectionCount")
            val client = billingClient
            // Runs only after every consume started in this round has answered. Calling client.endConnection()
            // earlier could cut off consume callbacks still in flight.
            if (client != null && client.isReady && handledConnectionCount >= totalConnectionCount) {
                handledConnectionCount = 0
                totalConnectionCount = 0
                client.endConnection()
            }
        }
    }

    /**
     * Setup result handler for every startConnection call. Failure ends the charge through
     * resetChargeState; success resumes whatever the caller queued.
     */
    private val billingSetupListener: BillingClientStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Logger2.e(TAG, "onBillingSetupFinished ${billingResult.responseCode} ${billingResult.debugMessage}")
            sendBiLog("on_billing_setup_finished") {
                put("code", billingResult.responseCode.toString())
                put("exception", billingResult.debugMessage)
            }
            if (billingResult.responseCode != 0) {
                //连接失败取消请求
                resetChargeState()
            } else {
                Logger2.e(TAG, "onBillingSetupFinished success")
                //连接成功购买商品
                chargeResult?.let { querySku(it) }
                if (pendingCharge) {
                    pendingCharge = false
                    queryPurchases()
                }
            }
        }

        // The reconnect only happens when a client exists and is not ready, because
        // startConnection checks both.
        override fun onBillingServiceDisconnected() {
            Logger2.e(TAG, "onBillingServiceDisconnected")
            startConnection()
            sendBiLog("on_billing_service_disconnected")
        }
    }

    private fun connectBilling(activity: FragmentActivity) {
        // A new client is built only when none exists or it is not ready. The same update listener is
        // always attached.
        if (billingClient == null || !billingClient!!.isReady) {
            // The activity serves as the builder's context. Replacing the client drops the old
            // instance without ending it here.
            billingClient = BillingClient.newBuilder(activity)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build()
        }
        //启动连接
        startConnection()
    }

    /**
     * Uses the synchronous purchase cache for the inapp type. A null client yields nothing to
     * handle and no reset.
     */
    private fun queryPurchases() {
        val purchasesResult = billingClient?.queryPurchases("inapp")
        Logger2.e(TAG, "queryPurchasesAsync ${purchasesResult?.responseCode} size=${purchasesResult?.purchasesList?.size}")
        sendBiLog("query_purchase_async") {
            put("code", purchasesResult?.responseCode.toString())
            put("purchaseSize", purchasesResult?.purchasesList?.size.toString())
        }
        purchasesResult?.purchasesList?.let { handlePurchases(it, true) }
    }

    /**
     * Purchases in any state other than purchased are logged and skipped, so they are never
     * consumed here.
     */
    private fun handlePurchases(purchases: List<Purchase>, itemAlreadyOwned: Boolean) {
        val validPurchases: MutableList<Purchase> = ArrayList()
        for (purchase in purchases) {
            Logger2.e(TAG, "all purchase item " + purchase.originalJson)
            //State = PURCHASED，已购买
            if (purchase.purchaseState == 1) {
                validPurchases.add(purchase)
            }
        }
        Logger2.e(TAG, "valid purchasesize " + validPurchases.size)
        consumePurchases(validPurchases, itemAlreadyOwned)
    }

    private fun launchBillingFlow(activity: FragmentActivity, skuDetails: SkuDetails, id: String?) {
        //加密ID
        val encryptedId: String? =
            if (id != null) {
                val encrypt = AesUtils.encrypt(id, KEY)
                val encode = Base64.encode(encrypt, Base64.NO_WRAP)
                encode?.let { String(it, Charsets.UTF_8) }
            } else {
                null
            }
        Logger2.e(TAG, "encrypted id $encryptedId $id")
        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(encryptedId ?: "")
            .build()
        // Launch the billing flow
        val responseCode = billingClient?.launchBillingFlow(activity, params)
        Logger2.e(TAG, "launchBillingFlow ${responseCode?.responseCode} ${responseCode?.debugMessage}")
        sendBiLog("launch_billing_flow") {
            put("encryptedId", encryptedId.toString())
            put("orderId", id.toString())
            put("code", responseCode?.responseCode.toString())
            put("exception", responseCode?.debugMessage.toString())
        }
    }

    /**
     * When a client is already ready this does nothing, so the setup listener will not fire again.
     * Callers must then run the next step themselves.
     */
    private fun startConnection() {
        if (billingClient == null || !billingClient!!.isReady) {
            billingClient?.startConnection(billingSetupListener)
        }
    }

    /**
     * The ChargeResult's payUrl is used as the single SKU id to look up. The answer goes to a
     * SkuDetailsListener bound to this result so it can pass on orderId.
     */
    private fun querySku(result: ChargeResult) {
        Logger2.e(TAG, "query sku " + result.payUrl)
        sendBiLog("query_sku") { put("url", result.payUrl.toString()) }
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(result.payUrl))
            .setType("inapp")
            .build()
        billingClient?.querySkuDetailsAsync(skuDetailsParams, SkuDetailsListener(result))
    }

    /**
     * Clears any stored charge so a later setup success runs only queryPurchases.
     */
    fun startPayment(activity: FragmentActivity, listener: PaymentCallback?) {
        chargeResult = null
        pendingCharge = true
        this.listener = listener
        //连接billingClient
        connectBilling(activity)
        // An already ready client gets no setup callback, so the owned-purchase check runs
        // directly. pendingCharge then stays true until a consume callback clears it.
        if (billingClient?.isReady == true) {
            //已连接则进入购买流程
            queryPurchases()
        }
    }

    /**
     * A null result only records the listener and activity and clears chargeResult, without
     * connecting.
     */
    fun resumeCharge(activity: FragmentActivity, result: ChargeResult?, listener: PaymentCallback?) {
        this.listener = listener
        activityRef = WeakReference(activity)
        chargeResult = result
        if (result != null) {
            //连接billingClient
            connectBilling(activity)
            if (billingClient?.isReady == true) {
                //已连接则进入购买流程
                querySku(result)
            }
        }
    }

    /**
     * Leaves pendingCharge and the consume counters untouched. The listener gets connect through
     * notifyCancel first, then disconnect.
     */
    private fun resetChargeState() {
        chargeResult = null
        notifyCancel()
        listener?.disconnect()
    }

    private fun notifyCancel() {
        listener?.connect()
    }

    /**
     * With no listener set, the event is dropped.
     */
    private fun sendBiLog(eventName: String, biLog: (BiLog.() -> Unit)? = null) {
        listener?.queryProductDetails(eventName, biLog)
    }

    /**
     * Handles one SKU lookup for the stored result. A failed lookup or an empty answer ends the
     * charge, and any returned entry starts a purchase flow.
     */
    private class SkuDetailsListener(private val result: ChargeResult) : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
            Logger2.e(
                TAG,
                "querySkuDetailsAsync ${billingResult.responseCode} ${billingResult.debugMessage} skuSize=${skuDetailsList?.size}")
            sendBiLog("query_sku_result") {
                put("code", billingResult.responseCode.toString())
                put("exception", billingResult.debugMessage)
            }
            if (billingResult.responseCode != 0) {
                resetChargeState()
            } else {
                if (!skuDetailsList.isNullOrEmpty()) {
                    // One flow is launched for each returned entry. If the weak activity is gone,
                    // nothing is launched and the charge state is not reset.
                    skuDetailsList.forEach {
                        activityRef?.get()?.let { activity ->
                            launchBillingFlow(activity, it, result.orderId)
                        }
                    }
                } else { //所请求Item id 不存在
                    // After the toast, the charge is ended the same way as a failed lookup.
                    ToastUtils.show(PaymentIds.resId)
                    resetChargeState()
                }
            }
        }

    }
}
