package com.netease.cloudmusic.msgbar

/**
 * Marks an activity on which the top message bar is not shown (TopBarWindowController reads it).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class HideTopBar
