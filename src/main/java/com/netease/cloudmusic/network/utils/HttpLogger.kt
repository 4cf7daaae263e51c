/*
 * Keeps one optional process-wide callback and a Moshi instance that is fetched lazily. It turns a
 * request's plain and encrypted parameters into a single JSON record. That record goes to the
 * callback under the "CloudMusic_Http" key, but only when both the callback and all three inputs
 * are present.
 */
package com.netease.cloudmusic.network.utils

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.network.INetworkService
import com.squareup.moshi.Moshi

class HttpLogger {

    companion object {
        /**
         * The network service is asked for Moshi only on the first read of getMoshi, so nothing
         * touches the service locator until a record is actually serialized.
         */
        private val moshiLazy = lazy { ServiceLocator2.get(INetworkService::class.java).getMoshi() }

        private var logger: KeyValueCallback? = null

        private var enabled: Boolean = false

        val isEnabled: Boolean
            get() = enabled

        val getLogger: KeyValueCallback?
            get() = logger

        val getMoshi: Moshi
            get() = moshiLazy.value

        fun logParamsEncrypt(source: String?, params: String?, encryptedParams: String?) {
            // A null or empty value in any of the three inputs means nothing is logged and Moshi
            // is never loaded.
            if (source.isNullOrEmpty() || params.isNullOrEmpty() || encryptedParams.isNullOrEmpty()) {
                return
            }
            // The field is copied to a local so that the null check and the call below see the
            // same value.
            val callback = logger
            if (callback == null) {
                return
            }
            callback.onResult(
                "CloudMusic_Http", getMoshi.adapter(
                    ParamsEncryptPairRecord::class.java
                ).toJson(
                    ParamsEncryptPairRecord(
                        LogRecordBasic(
                            2,
                            "",
                            source
                        ), ParamsEncryptPair(params, encryptedParams)
                    )
                )
            )
        }
    }
}
