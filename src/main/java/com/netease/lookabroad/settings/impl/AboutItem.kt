/*
 * Holds one row's text, link and type; the adapter diffs rows by type.
 */
package com.netease.lookabroad.settings.impl

data class AboutItem(
    val entryDesc: String? = null,
    val entryUrl: String? = null,
    val entryType: Int = -1
){
    companion object
}
