/*
 * Converts between the stored preference string and a background item with the app's shared Moshi.
 * The empty string stands for null in both directions. Moshi is fetched from the service locator
 * only on first use.
 */
package com.netease.cloudmusic.live.demo.background.utils

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.preference.Converter
import com.squareup.moshi.Moshi

internal class LastBackgroundConverter: Converter<String, BackgroundItem?> {
    private val moshi by lazy(MoshiProvider)

    override fun toOutput(input: String): BackgroundItem? {
        return if (input.isEmpty()) {
            null
        } else {
            // A stored JSON literal null also yields null here.
            moshi.adapter(BackgroundItem::class.java).fromJson(input)
        }
    }

    override fun toInput(out: BackgroundItem?): String {
        return if (out == null) {
            ""
        } else {
            moshi.adapter(BackgroundItem::class.java).toJson(out)
        }
    }

    /**
     * Passed to lazy as the initializer, so the service locator is consulted only on the first
     * conversion.
     */
    private object MoshiProvider: () -> Moshi {
        override fun invoke(): Moshi {
            return ServiceLocator[INetworkService::class.java].moshi
        }
    }
}
