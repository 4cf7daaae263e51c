/*
 * Collects chunk text in memory; dispatch never reports failure, and the completeness check
 * compares the character count with the declared length.
 */
package com.netease.cloudmusic.core.jsbridge.transfer

/**
 * 字符串存储器，将数据片元拼接在内存中
 */
class StringStorage : BridgeCallback {
    private val storage = StringBuilder()

    override fun dispatch(data: Data): Boolean {
        storage.append(data.data)
        return true
    }

    override fun getData(): Any = storage.toString()

    override fun cancelCallback(length: Long) = storage.length.toLong() == length

    override fun close() {
        storage.setLength(0)
    }
}
