/*
 * Bridges an AWS upload callback to a suspended coroutine. A success resumes the continuation with
 * the AwsSuccessKey, an error resumes it with the exception, and progress and state changes are
 * only logged. The AtomicReference flag is shared with whoever created the listener, and it is
 * checked and set before each resume so that a callback arriving after the continuation was
 * already resumed is skipped.
 */
package com.netease.cloudmusic.core.aws

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.netease.cloudmusic.core.iaws.AwsS3UploadConfig
import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import com.netease.cloudmusic.core.iaws.AwsUploadCallback
import com.netease.cloudmusic.log.Logger2
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UploadListener2(
    private val resumed: AtomicReference<Boolean?>,
    private val continuation: Continuation<AwsSuccessKey>,
    private val uploader: AwsS3Uploader,
    private val path: String,
    private val config: AwsS3UploadConfig
) : AwsUploadCallback() {

    override fun onProgress(progress: Float) {
        Logger2.e(uploader.myTag, "on progress $progress")
    }

    override fun onStateChanged(states: TransferState) {
        Logger2.e(uploader.myTag, "on states $states")
    }

    override fun onError(e: Throwable?, config: AwsS3UploadConfig) {
        Logger2.e(uploader.myTag, "fail upload $e")
        // the continuation may only be resumed once
        if (resumed.get() != true) {
            resumed.set(true)
            // A null error is replaced by an Exception with an empty message, because
            // resumeWithException needs a non-null Throwable.
            continuation.resumeWithException(e ?: Exception(""))
        }
    }

    override fun onSuccess(key: AwsSuccessKey) {
        Logger2.e(uploader.myTag, "success upload and get key $key")
        if (resumed.get() != true) {
            resumed.set(true)
            continuation.resume(key)
        }
    }

    override fun onCdnSuccess(key: AwsSuccessKey, url: String) {

    }
}
