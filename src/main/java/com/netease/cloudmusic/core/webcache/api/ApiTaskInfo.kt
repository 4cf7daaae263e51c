/*
 * Pairs a submitted request's future with the callbacks waiting for its result.
 */
package com.netease.cloudmusic.core.webcache.api

import com.netease.cloudmusic.core.webcache.ApiCallback
import java.util.concurrent.Future

data class ApiTaskInfo(val task: Future<Any>, val callbackList: MutableList<ApiCallback> = mutableListOf())
