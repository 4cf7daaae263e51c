package com.netease.cloudmusic.common

/** Other names callers use for ServiceLocator. */
typealias KServiceFacade = ServiceLocator

typealias ServiceFacade = ServiceLocator
