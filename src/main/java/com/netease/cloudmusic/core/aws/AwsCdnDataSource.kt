/*
 * Requests a CDN address for an object that has already been uploaded, posting its business key,
 * bucket and object key to the allocCdn endpoint and exposing the reply as LiveData of a
 * StatusResult keyed by the same AwsSuccessKey.
 */
package com.netease.cloudmusic.core.aws

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.AwsUrl
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class AwsCdnDataSource(scope: CoroutineScope) :
    LiveDataSource<StatusResult<AwsSuccessKey, AwsUrl>>(scope) {

    private val api = ServiceLocator2.get(INetworkService::class.java)
        .apiRetrofit
        .create(AwsApi::class.java)

    fun requestCdnUrl(
        key: AwsSuccessKey
    ) = switchRequest {
        simpleLiveData(key) {
            loadDataConvert(key) {
                // A null bucket or object key in the upload metadata is sent as an empty string,
                // so the form always carries all three fields.
                api.allocCdn(
                    mapOf(
                        "bizKey" to key.config.bizKey,
                        "bucket" to (key.uploadMeta.bucket ?: ""),
                        "key" to (key.uploadMeta.key ?: "")
                    )
                )
            }
        }
    }

}
