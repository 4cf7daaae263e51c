package com.netease.cloudmusic.core.upload

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.aws.AwsServiceInitializer
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService

/**
 * Makes sure the file upload service (S3 uploader) is registered once the network is set up.
 */
object UploadInitializer {
    @JvmStatic
    fun init() {
        if (ServiceLocator2.getService(IAwsS3UploadService::class.java) == null) {
            AwsServiceInitializer.init(AppContext.getApplication())
        }
    }
}
