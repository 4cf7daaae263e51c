/*
 * Attaches exposure metadata to a target object through the ImpressManager singleton. The
 * companion functions take the target on each call, while an instance made by of keeps it and
 * chains with-methods that return itself. Both paths end in track or build, which create a
 * BiLogEvent for the same target and, when tracking, register it. Null targets are ignored by the
 * setters, but build still returns an event for them.
 */
package com.netease.cloudmusic.bilog.builder

import com.netease.cloudmusic.report.impress.ImpressManager

class BiLog private constructor(private val target: Any?) {
    companion object BiLogger {
        fun of(target: Any?) = BiLog(target)

        fun track(target: Any?): BiLogEvent = build(target, true)

        /**
         * With track false, no track call is made; the returned event still writes its extras
         * through ImpressManager.
         */
        fun build(target: Any?, track: Boolean): BiLogEvent {
            val builder = BiLogEvent(target)
            if (track) {
                builder.track()
            }
            return builder
        }

        fun setSelected(target: Any?, isSelected: Boolean){
            target?.let {
                ImpressManager.getInstance().setSelected(it, isSelected)
            }

        }

        fun setElementId(target: Any?, elementId: String) {
            target?.let {
                ImpressManager.getInstance().setElementId(it, elementId)
            }
        }

        fun setPageId(target: Any?, pageId: String) {
            target?.let {
                ImpressManager.getInstance().setPageId(it, pageId)
            }
        }

       fun setIdentifier(target: Any?, identifier: String) {
            target?.let {
                ImpressManager.getInstance().setIdentifier(it, identifier)
            }
        }

        fun setOrder(target: Any?, hasOrder: Boolean, order: Int) {
            target?.let {
                ImpressManager.getInstance().setOrder(it, hasOrder, order)
            }
        }
    }

    /**
     * Same as the companion track, but uses the target held by this instance.
     */
    fun track(): BiLogEvent = build(true)

    fun build(track: Boolean): BiLogEvent {
        val builder = BiLogEvent(target)
        if (track) {
            builder.track()
        }
        return builder
    }

    fun withElementId(elementId: String): BiLog {
        target?.let {
            ImpressManager.getInstance().setElementId(it, elementId)
        }
        return this
    }

    fun withPageId(pageId: String): BiLog {
        target?.let {
            ImpressManager.getInstance().setPageId(it, pageId)
        }
        return this
    }


    fun withIdentifier(identifier: String): BiLog {
        target?.let {
            ImpressManager.getInstance().setIdentifier(it, identifier)
        }

        return this
    }

    /**
     * Passes hasOrder and order unchanged to ImpressManager.setOrder.
     */
    fun withFlag(hasOrder: Boolean, order: Int): BiLog {
        target?.let {
            ImpressManager.getInstance().setOrder(it, hasOrder, order)
        }

        return this
    }


}
