package com.netease.cloudmusic.core.iaws

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult

/** Where an upload gets its token and, once stored, its CDN address from (the app's API). */
interface UploadFetcher {
    fun fetchToken(meta: AwsUploadRequestMeta): LiveData<StatusResult<AwsUploadRequestMeta, AwsUploadResponseMeta>>

    fun fetchCdnUrl(key: AwsSuccessKey): LiveData<StatusResult<AwsSuccessKey, AwsUrl>>
}
