package com.netease.cloudmusic.bilog.track

import android.view.View
import com.netease.lookabroad.R

/**
 * View-bound BI data: the element id, key, position and extra values a view reports with its
 * clicks and exposures. They are kept on the view itself (a tag map), where the report layer
 * reads them.
 *
 * The code's view-log builders (`forView`, `of`, `track`, `view`, `bind`, `prepare`, `logger`...,
 * imported from several packages) are this one builder: every setter records one value on the
 * view and returns the builder, the chain words (`builder()`, `build()`, `event()`, `params()`...)
 * return it unchanged.
 */
object BiLog {

    private const val ELEMENT_ID = "_elementid"
    private const val PAGE_ID = "_pageid"
    private const val SPM = "_spm"
    private const val POSITION = "_position"
    private const val TARGET_ID = "_targetid"
    private const val TARGET_TYPE = "_targettype"

    fun forView(view: View): ElementLog = ElementLog(view)

    fun of(view: View): ElementLog = ElementLog(view)

    fun view(view: View): ElementLog = ElementLog(view)

    fun track(view: View): ElementLog = ElementLog(view)

    fun bind(view: View): ElementLog = ElementLog(view)

    fun bindView(view: View): ElementLog = ElementLog(view)

    fun bindElement(view: View): ElementLog = ElementLog(view)

    fun prepare(view: View): ElementLog = ElementLog(view)

    fun from(view: View): ElementLog = ElementLog(view)

    fun with(view: View): ElementLog = ElementLog(view)

    fun logView(view: View): ElementLog = ElementLog(view)

    /** A follow button's log: clicks on it are follow actions. */
    fun onFollowAction(view: View): ElementLog = ElementLog(view).click()

    /** The page log of a page's root view. */
    fun page(view: View): ElementLog = ElementLog(view).put("_page", true)

    fun bindPage(view: View, pageId: String): ElementLog = page(view).page(pageId)

    /** Binds just the element id to view. */
    fun markElement(view: View, elementId: String) {
        forView(view).elementId(elementId)
    }

    /** Marks a view's exposure, keyed so a rebound view reports once per key. */
    fun exposure(view: View, key: String) {
        forView(view).put("_exposure", true).put("_exposurekey", key)
    }

    fun bindExposure(view: View, exposure: Boolean, ratio: Int = 0) {
        forView(view).setExposure(exposure, ratio)
    }

    fun watchExposure(view: View, exposure: Boolean, ratio: Int = 0) = bindExposure(view, exposure, ratio)

    /** Marks a list view as the item list of a page. */
    fun list(view: View, pageId: String) {
        forView(view).put("_list", pageId)
    }

    /** The same builder reached through a logger instance. */
    val logger: BiLog get() = this

    fun exposure(view: View, exposure: Boolean, ratio: Int = 0) {
        bindExposure(view, exposure, ratio)
    }

    fun setSpm(view: View, spm: String) {
        forView(view).put(SPM, spm)
    }

    fun target(view: View): ElementLog = ElementLog(view)

    /** Whether [view]'s elements report their order, and from which position. */
    fun setOrder(view: View, hasOrder: Boolean, order: Int) {
        forView(view).put("_hasorder", hasOrder).position(order)
    }

    class ElementLog(private val view: View) {

        @Suppress("UNCHECKED_CAST")
        private val values: MutableMap<String, Any> =
            (view.getTag(R.id.bi_element) as? MutableMap<String, Any>)
                ?: LinkedHashMap<String, Any>().also { view.setTag(R.id.bi_element, it) }

        /** Records a value; a null value removes the key. */
        fun put(key: String, value: Any?) = apply {
            if (value != null) values[key] = value else values.remove(key)
        }

        // element
        fun elementId(id: String) = put(ELEMENT_ID, id)
        fun setElementId(id: String) = elementId(id)
        fun oid(id: String) = elementId(id)
        fun element(id: String) = elementId(id)
        fun id(id: String) = elementId(id)
        fun module(id: String) = elementId(id)
        fun chain(id: String) = elementId(id)
        fun forView(id: String) = elementId(id)
        fun block(id: String) = put("_blockid", id)
        fun elementKey(key: String) = put("_elementkey", key)
        fun name(name: String?) = put("_elementname", name)
        fun setName(name: String?) = name(name)
        fun setElementName(name: String?) = name(name)
        fun asElement() = put("_element", true)
        fun markElement() = asElement()

        // page
        fun page(id: String) = put(PAGE_ID, id)
        fun setPageId(id: String) = page(id)

        // click and exposure
        /** Marks the element's values as a click event's. */
        fun click() = put("_action", "click")
        fun markClick() = click()
        fun enableClick() = click()
        fun actionType(type: Int) = put("_actiontype", type)
        fun setExposure(exposure: Boolean, ratio: Int = 0) = put("_exposure", exposure).put("_exposureratio", ratio)

        // spm key
        fun key(key: String?) = put(SPM, key)
        fun type(key: String?) = key(key)
        fun spmKey(key: String?) = key(key)
        fun scope(key: String?) = key(key)
        fun setKeyType(key: String?) = key(key)
        fun setSpmKey(key: String?) = key(key)
        fun setKey(key: String?) = key(key)
        fun value(value: Any?) = put("_value", value)

        // position
        fun position(position: Int) = put(POSITION, position)
        fun setPosition(position: Int) = position(position)
        fun index(position: Int) = position(position)

        // target
        fun targetId(id: Any?) = put(TARGET_ID, id)
        fun target(target: Any?) = put("_target", target)
        fun resourceId(id: Any?) = targetId(id)
        fun targetType(type: String?) = put(TARGET_TYPE, type)
        fun resourceType(type: String?) = targetType(type)
        fun event(name: String) = put("_event", name)
        fun action(name: String) = event(name)

        // extra values
        fun extra(key: String, value: Any?) = put(key, value)
        fun param(key: String, value: Any?) = put(key, value)
        fun addParam(key: String, value: Any?) = put(key, value)
        fun putParam(key: String, value: Any?) = put(key, value)
        fun putExtra(key: String, value: Any?) = put(key, value)
        fun sourceExt(key: String, value: Any?) = put(key, value)

        /** Extra values written into a map by [block]. */
        fun params(block: (MutableMap<String, Any?>) -> Unit) = apply {
            val extra = LinkedHashMap<String, Any?>()
            block(extra)
            extra.forEach { (k, v) -> put(k, v) }
        }
        fun extras(block: (MutableMap<String, Any?>) -> Unit) = params(block)

        /** Extra values [block] writes when the event is reported (kept on the view, run then). */
        fun dynamicParams(block: (MutableMap<String, Any?>) -> Unit) = put("_dynamicparams", block)

        // the impress-builder forms (element id, order flag, identifier, spm, extra)
        fun withElementId(id: String) = elementId(id)
        fun withFlag(order: Int) = position(order)
        fun withIdentifier(id: Any?) = targetId(id)
        fun withSpm(type: String?) = targetType(type)
        fun withTargetExt(key: String, value: Any?) = put(key, value)
        fun trackExposure() = setExposure(true)
        fun record(block: (MutableMap<String, Any?>) -> Unit) = params(block)

        // chain words
        fun params() = this
        fun builder() = this
        fun build() = this
        fun event() = this
        fun track() = this
        fun init() = this
        fun newLog() = this
    }
}
