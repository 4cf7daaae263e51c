/*
 * Bundles several DynamicGift animations under one message; GiftAnimQueue enqueues each member
 * separately, and the cluster's bottom is always zero.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic

import android.content.Context
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage

internal class DynamicClusterGift(msg: GiftMessage, val cluster: List<DynamicGift>) : BaseDynamic<GiftMessage>(msg) {

    override fun getBottom(context: Context): Float {
        return 0f
    }

}
