/*
 * Mutable holder of app display fields, all defaulting to null or false.
 */
package com.netease.cloudmusic.core.mp

data class AppConfig(
    var icon: String? = null,
    var name: String? = null,
    var desc: String? = null,
    var addToScreenUrl: String? = null,
    var external: Boolean = false
)
