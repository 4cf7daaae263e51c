/*
 * A context wrapper that hands out checking resources while detection is enabled, and the base
 * context's own resources otherwise.
 */
package com.netease.lookabroad.appcommon.multilanguagedetect

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources

class LocalizedContextWrapper(innerContext: Context) : ContextWrapper(innerContext) {
    /**
     * Built once, on the first enabled access; the enabled check itself runs on every getResources
     * call.
     */
    private val localizedResources by lazy {
        LocalizedResources(baseContext.resources)
    }

    override fun getResources(): Resources {
        if (MultiLanguageDetectUtils.isEnabled()) {
            return localizedResources
        }
        return super.getResources()
    }
}
