/*
 * Mutable holder for page layout data: a default window page, a page list and per-page settings.
 */
package com.netease.cloudmusic.core.mp

data class AppJson(
    var window: Page? = null,
    var pages: List<String>? = null,
    var pageConfig: Map<String, Page>? = null,
    var requiredBackgroundModes: List<String>? = null,
    var sdkVersion: String? = null
) {
    /**
     * True when the page list or the per-page map is null or empty; the other fields are not
     * checked.
     */
    fun invalid(): Boolean {
        return pages.isNullOrEmpty() || pageConfig.isNullOrEmpty()
    }
}
