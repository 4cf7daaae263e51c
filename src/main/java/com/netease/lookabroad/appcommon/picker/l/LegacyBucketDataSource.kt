package com.netease.lookabroad.appcommon.picker.l

import kotlinx.coroutines.CoroutineScope

/**
 * Bucket loader below Android Q: the same media-store query, with file uris from the DATA path
 * (scoped storage is off there).
 */
internal class LegacyBucketDataSource(scope: CoroutineScope) : BucketDataSource(scope)
