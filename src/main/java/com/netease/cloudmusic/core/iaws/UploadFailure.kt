package com.netease.cloudmusic.core.iaws

/** A token request that failed or answered without a bucket or key; data is what it had. */
class UploadFailure(val data: Any?) : Exception("upload token failed: $data")
