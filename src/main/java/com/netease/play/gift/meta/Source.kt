package com.netease.play.gift.meta

/**
 * Where a panel load comes from; the main panel has the empty source.
 */
interface Source {
    fun getSource(): String

    fun getSourceId(): Long
}
