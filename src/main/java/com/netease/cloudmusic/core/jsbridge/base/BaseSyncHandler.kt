package com.netease.cloudmusic.core.jsbridge.base

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler

/**
 * 单个方法处理基类。
 */
abstract class BaseSyncHandler(dispatcher: JsBridgeDispatcher) : AbstractHandler(dispatcher)
