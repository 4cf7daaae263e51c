/*
 * Asks the server for an upload token by posting the request metadata's filename, type, bizKey,
 * bucket and channel as form fields to allocToken. The reply arrives as LiveData of a StatusResult
 * keyed by the same AwsUploadRequestMeta.
 */
package com.netease.cloudmusic.core.aws

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.core.iaws.AwsUploadRequestMeta
import com.netease.cloudmusic.core.iaws.AwsUploadResponseMeta
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class AwsTokenDataSource(scope: CoroutineScope) : LiveDataSource<StatusResult<AwsUploadRequestMeta, AwsUploadResponseMeta>>(scope) {

    /**
     * The Retrofit API is created once per data source from the network service's apiRetrofit, so
     * ServiceLocator2 must already hold an INetworkService when this class is constructed.
     */
    private val api = ServiceLocator2.get(INetworkService::class.java)
        .apiRetrofit
        .create(AwsApi::class.java)

    fun requireToken(
        meta: AwsUploadRequestMeta
    ) = switchRequest {
        simpleLiveData(meta) {
            loadDataConvert(meta) {
                api.allocToken(
                    mapOf(
                        "filename" to meta.filename,
                        "type" to meta.type,
                        "bizKey" to meta.bizKey,
                        "bucket" to meta.bucket,
                        "channel" to meta.channel
                    )
                )
            }
        }
    }

}
