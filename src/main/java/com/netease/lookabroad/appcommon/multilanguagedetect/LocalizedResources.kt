/*
 * A Resources copy built from the wrapped instance's assets, metrics and configuration. Its
 * getText calls report invalid string keys through the invalid-key dialog, then return the normal
 * text.
 */
package com.netease.lookabroad.appcommon.multilanguagedetect

import android.content.res.Resources

class LocalizedResources(private val resources: Resources) : Resources(resources.assets, resources.displayMetrics, resources.configuration) {
    override fun getText(id: Int): CharSequence {
        // getResourceEntryName throws NotFoundException for an unknown id, before any text is
        // looked up.
        val key = getResourceEntryName(id)
        if (!MultiLanguageDetectUtils.isKeyValid(key)) {
            MultiLanguageDetectUtils.showInvalidKeyDialog(key)
        }
        return super.getText(id)
    }

    override fun getText(id: Int, def: CharSequence?): CharSequence {
        val key = getResourceEntryName(id)
        if (!MultiLanguageDetectUtils.isKeyValid(key)) {
            MultiLanguageDetectUtils.showInvalidKeyDialog(key)
        }
        return super.getText(id, def)
    }
}
