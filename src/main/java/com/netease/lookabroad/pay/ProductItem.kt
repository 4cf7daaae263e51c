/*
 * Holds one product's price and coin data, compares offers by what the buyer pays and gets, and
 * turns a chosen product into a purchase request.
 */
package com.netease.lookabroad.pay

import com.netease.cloudmusic.INoProguard

/**商品信息*/
data class ProductItem(
    val configId: Long = 0L,
    val channel: String = "",
    val channelName: String? = null,
    val channelIcon: String = "",
    val productId: Long = 0L,
    val name: String = "",
    val type: String = "",
    val price: String = "",
    val currency: String = "",
    val coinNum: String = "",
    val presentCoinNum: String = "",
    val thirdProductId: String = "",
    val original: String = "",
    val online: Boolean = false,
    val modifyTime: Long = 0,
    val productExt: ProductExt? = null
) : INoProguard {

    /**
     * Only coin count, price and currency are compared; ids, names, channel and modifyTime may
     * differ and still match.
     */
    fun checkContentEquals(other: ProductItem): Boolean {
        return coinNum == other.coinNum && price == other.price && currency == other.currency
    }

    /**
     * Always requests exactly one unit, paired with the caller's liveId.
     */
    fun toApplyRequest(liveId: Long): ApplyRequest {
        return ApplyRequest(
            productId = productId,
            num = 1,
            channel = channel,
            liveId = liveId
        )
    }
}
