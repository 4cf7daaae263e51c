/*
 * Leaves state, progress and success as no-ops, so subclasses only have to implement onError.
 */
package com.netease.cloudmusic.core.iaws

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState

abstract class UploadCallbackAdapter : AwsUploadCallback() {
    override fun onStateChanged(states: TransferState) {
    }

    override fun onProgress(progress: Float) {
    }

    override fun onSuccess(key: AwsSuccessKey) {
    }
}
