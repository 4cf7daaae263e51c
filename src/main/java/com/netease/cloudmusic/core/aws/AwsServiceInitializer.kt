/*
 * Registers an AwsS3Uploader built from the application under IAwsS3UploadService in
 * ServiceLocator2, so init must run before any code looks that service up.
 */
package com.netease.cloudmusic.core.aws

import android.app.Application
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.iaws.IAwsS3UploadService

object AwsServiceInitializer {

    @JvmStatic
    fun init(context: Application) {
        ServiceLocator2.register(IAwsS3UploadService::class.java, AwsS3Uploader(context))
    }

}
