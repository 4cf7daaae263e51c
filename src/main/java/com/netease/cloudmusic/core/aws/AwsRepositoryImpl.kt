/*
 * Implements UploadFetcher by handing token and CDN-URL requests to two data sources that share
 * the scope given here, which defaults to GlobalScope and so is not cancelled with any screen or
 * component. Each source is built lazily on first use, so a caller that only fetches tokens never
 * creates the CDN source or its Retrofit API.
 */
package com.netease.cloudmusic.core.aws

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.AwsUploadRequestMeta
import com.netease.cloudmusic.core.iaws.AwsUploadResponseMeta
import com.netease.cloudmusic.core.iaws.AwsUrl
import com.netease.cloudmusic.core.iaws.UploadFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

class AwsRepositoryImpl(
    private val scope: CoroutineScope = GlobalScope
) : UploadFetcher {

    private val tokenSource by lazy {
        AwsTokenDataSource(scope)
    }

    private val cdnSource by lazy {
        AwsCdnDataSource(scope)
    }

    override fun fetchToken(
        meta: AwsUploadRequestMeta
    ): LiveData<StatusResult<AwsUploadRequestMeta, AwsUploadResponseMeta>> {
        return tokenSource.requireToken(meta)
    }

    override fun fetchCdnUrl(
        key: AwsSuccessKey,
    ): LiveData<StatusResult<AwsSuccessKey, AwsUrl>> {
        return cdnSource.requestCdnUrl(key)
    }
}
