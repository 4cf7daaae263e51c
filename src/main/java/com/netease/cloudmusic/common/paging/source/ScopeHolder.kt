/*
 * Stores a CoroutineScope as a public property for subclasses; LoadOnceLiveData passes its
 * constructor scope here.
 */
package com.netease.cloudmusic.common.paging.source

import kotlinx.coroutines.CoroutineScope

internal open class ScopeHolder constructor(val scope: CoroutineScope)
