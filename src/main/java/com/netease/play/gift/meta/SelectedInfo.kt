package com.netease.play.gift.meta

import java.io.Serializable

/**
 * The panel selection: the gift last chosen (with its combo and receivers) and, per panel source
 * and tab, the id last selected there.
 */
class SelectedInfo : Serializable {
    val selectedIds = HashMap<String, Long>()
    var firstShown = false
    var pendingSelection: Long? = null
    var autoSelected = false

    var giftId: Long = 0
    var tag: String = ""
    var level: Int = 0
    var comboCount: Int = 0
    var count: Int = 0
    var receivers: List<PartyUserLite>? = null

    fun setGift(giftId: Long, tag: String, level: Int) {
        this.giftId = giftId
        this.tag = tag
        this.level = level
    }

    private fun key(source: String, type: Int) = "$source:$type"

    fun getLastId(source: String, type: Int): Long = selectedIds[key(source, type)] ?: 0L

    fun setLastId(id: Long, source: String, type: Int) {
        selectedIds[key(source, type)] = id
    }

    fun getSelectedId(source: String, type: Int): Long = getLastId(source, type)

    /** A selection the panel made by itself sends without the user's own gesture. */
    fun isSilent(): Boolean = autoSelected

    fun clear(source: String) {
        selectedIds.keys.removeAll { it.startsWith("$source:") }
    }
}
