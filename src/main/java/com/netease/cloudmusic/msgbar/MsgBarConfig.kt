package com.netease.cloudmusic.msgbar

/**
 * The settings a message bar is started with (MsgBarService.init); isOverlay reads it.
 */
class MsgBarConfig<T>
