package com.netease.cloudmusic.bilog.track

import android.view.View
import com.netease.lookabroad.R

/**
 * View-bound BI data: the element id, key, position and extra values a view reports with its
 * clicks and exposures. They are kept on the view itself (a tag map), where the report layer
 * reads them.
 */
object BiLog {

    fun forView(view: View): ElementLog = ElementLog(view)

    /** Binds just the element id to view. */
    fun markElement(view: View, elementId: String) {
        forView(view).elementId(elementId)
    }

    class ElementLog(private val view: View) {

        @Suppress("UNCHECKED_CAST")
        private val values: MutableMap<String, Any> =
            (view.getTag(R.id.bi_element) as? MutableMap<String, Any>)
                ?: LinkedHashMap<String, Any>().also { view.setTag(R.id.bi_element, it) }

        fun elementId(id: String) = apply { values["_elementid"] = id }

        fun elementKey(key: String) = apply { values["_elementkey"] = key }

        fun params() = this

        fun put(key: String, value: Any) = apply { values[key] = value }

        fun position(position: Int) = apply { values["_position"] = position }

        /** Marks the element's values as a click event's. */
        fun click() = apply { values["_action"] = "click" }

        fun spmKey(key: String) = apply { values["_spm"] = key }

        fun target(target: String) = apply { values["_target"] = target }

        fun extra(key: String, value: Any) = put(key, value)
    }
}
