/*
 * Stand-in for the maker's BI log SDK page annotation (not available): names the page path (and
 * optionally the host) a screen's page-view logs are filed under; the app reads it by reflection.
 */
package com.netease.cloudmusic.bilog.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BILogPage(val path: String = "", val host: String = "")
