/*
 * Writes extras and position for one target into ImpressManager, and each method returns this for
 * chaining. track registers the target and copies any position that ImpressManager already holds
 * into the s_position extra. Unlike BiLog, these methods pass the target on even when it is null.
 */
package com.netease.cloudmusic.bilog.builder

import com.netease.cloudmusic.report.impress.ImpressManager

class BiLogEvent(private val target: Any?) {

    companion object {
        const val POSITION = "s_position"
    }

    fun track(): BiLogEvent {
        ImpressManager.getInstance().track(target)
        // Only a non-null position is copied into s_position.
        val position = ImpressManager.getInstance().getPosition(target)
        position?.let {
            ImpressManager.getInstance().putExtra(target, POSITION, it)
        }
        return this
    }

    fun putExtra(key: String, value: Any?): BiLogEvent {
        // A null value is stored as an empty string.
        ImpressManager.getInstance().putExtra(target, key, value ?: "")
        return this
    }

    fun putAll(map: Map<String, Any?>): BiLogEvent {
        ImpressManager.getInstance().putAll(target, map)
        return this
    }

    /**
     * The block fills a fresh map, which is then handed over in one putAll.
     */
    fun putWithBlock(block: (map: MutableMap<String, Any?>) -> Unit): BiLogEvent {
        val map = mutableMapOf<String, Any?>()
        block.invoke(map)
        putAll(map)
        return this
    }

    fun withContentId(contentId: Any?): BiLogEvent {
        ImpressManager.getInstance().putExtra(target, "s_cid", contentId ?: "")
        return this
    }

    fun withPosition(position: Any?): BiLogEvent {
        ImpressManager.getInstance().putExtra(target, "s_position", position ?: "")
        // Int and numeric String positions also set the numeric position: "3" sets 3, while "x"
        // only prints the NumberFormatException. Other types only set the extra.
        when (position) {
            is Int -> ImpressManager.getInstance().setPosition(target, position)
            is String -> try {
                ImpressManager.getInstance().setPosition(target, position.toInt())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }

        return this
    }

    fun withContentType(contentType: Any?): BiLogEvent {
        ImpressManager.getInstance().putExtra(target, "s_ctype", contentType ?: "")
        return this
    }

    /**
     * Goes through putExtra, so a null-safe value is stored under _rpkey.
     */
    fun withReportKey(reportKey: String): BiLogEvent = putExtra("_rpkey", reportKey)

    fun withIdentifier(identifier: String): BiLogEvent {
        ImpressManager.getInstance().setIdentifier(target, identifier)
        return this
    }

    fun withParams(block: (map: MutableMap<String, Any?>) -> Unit): BiLogEvent = putWithBlock(block)

}
