/*
 * Abstract base that keeps the CoroutineScope given to its constructor as a private property.
 */
package com.netease.cloudmusic.common.fragment.scope

import kotlinx.coroutines.CoroutineScope

abstract class CoroutineScopeHolder(private val scope: CoroutineScope)
