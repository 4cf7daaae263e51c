/*
 * Holds one page's URL plus navigation, share and pull-refresh options. merge overlays the values
 * set on another Page onto this one, field by field.
 */
package com.netease.cloudmusic.core.mp

data class Page(
    var url: String? = null,
    var navTitle: String? = null,
    var navStyle: String? = null,
    var disableNav: Boolean? = null,
    var navBackColor: String? = null,
    var disableBack: Boolean? = null,
    var isHiddenShare: Boolean? = null,
    var disableShareButton: Boolean? = null,
    var enablePullRefresh: Boolean? = null
) {
    /**
     * Mutates this instance in place; a null argument leaves it unchanged.
     */
    fun merge(page: Page?) {
        if (page == null) return

        // String fields take the other page's value only when it is non-blank, so navTitle "Home"
        // merged with "  " stays "Home".
        url = if (page.url.isNullOrBlank()) url else page.url
        navTitle = if (page.navTitle.isNullOrBlank()) navTitle else page.navTitle
        navStyle = if (page.navStyle.isNullOrBlank()) navStyle else page.navStyle
        // Boolean fields override whenever non-null, so an explicit false from the other page
        // replaces true here.
        disableNav = page.disableNav ?: disableNav
        navBackColor = if (page.navBackColor.isNullOrBlank()) navBackColor else page.navBackColor
        disableBack = page.disableBack ?: disableBack
        isHiddenShare = page.isHiddenShare ?: isHiddenShare
        disableShareButton = page.disableShareButton ?: disableShareButton
        enablePullRefresh = page.enablePullRefresh ?: enablePullRefresh
    }
}
