/*
 * Receives upload progress and outcome. handleFailure and handleSuccess first record a statistics
 * event and then forward to onError or onSuccess, so calling the abstract methods directly skips
 * the reporting.
 */
package com.netease.cloudmusic.core.iaws

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState

abstract class AwsUploadCallback {

    abstract fun onStateChanged(states: TransferState)

    abstract fun onProgress(progress: Float)

    abstract fun onError(e: Throwable?, config: AwsS3UploadConfig)

    abstract fun onSuccess(key: AwsSuccessKey)

    /**
     * An override that does not call super drops the CDN statistics event.
     */
    open fun onCdnSuccess(key: AwsSuccessKey, url: String) {
        AwsStatisticReporter.reportCdnSuccess(url)
    }

    fun handleFailure(e: Throwable?, config: AwsS3UploadConfig) {
        AwsStatisticReporter.reportUploadFailure(e, config)
        onError(e, config)
    }

    fun handleSuccess(key: AwsSuccessKey) {
        AwsStatisticReporter.reportUploadSuccess(key)
        onSuccess(key)
    }
}
