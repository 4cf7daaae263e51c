package com.netease.cloudmusic.core.jsbridge.base

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase

/**
 * 容器类处理基类。
 */
abstract class BaseContainerHandler(dispatcher: JsBridgeDispatcher) : EventHandlerBase(dispatcher)
