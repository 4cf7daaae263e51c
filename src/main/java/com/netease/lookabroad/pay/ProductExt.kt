/*
 * Extra SKU and link identifiers for a product; the numeric fields default to 0.
 */
package com.netease.lookabroad.pay

import com.netease.cloudmusic.INoProguard

data class ProductExt(
    val skuId: Long = 0,
    val productId: Long = 0,
    val skuIdR: Long = 0,
    val linkCode: String = ""
) : INoProguard
