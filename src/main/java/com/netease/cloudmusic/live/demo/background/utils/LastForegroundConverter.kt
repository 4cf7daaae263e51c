/*
 * Turns the stored foreground string into an item and back using the shared Moshi. An empty string
 * maps to null and null maps to an empty string, which matches the store's empty default.
 */
package com.netease.cloudmusic.live.demo.background.utils

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.preference.Converter
import com.squareup.moshi.Moshi

internal class LastForegroundConverter: Converter<String, BackgroundItem?> {
    private val moshi by lazy(MoshiProvider)

    override fun toOutput(input: String): BackgroundItem? {
        return if (input.isEmpty()) {
            null
        } else {
            // A stored JSON literal null also gives null.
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
     * Passed to lazy as the initializer, so Moshi is looked up once, on the first conversion,
     * rather than when the converter is built.
     */
    private object MoshiProvider: () -> Moshi {
        override fun invoke(): Moshi {
            return ServiceLocator[INetworkService::class.java].moshi
        }
    }
}
