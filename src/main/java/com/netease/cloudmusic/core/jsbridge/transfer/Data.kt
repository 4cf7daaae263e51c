/*
 * Holds one chunk of a transferred payload and keeps a singly linked free list of chunk objects
 * for reuse.
 */
package com.netease.cloudmusic.core.jsbridge.transfer

/**
 * 数据片元
 * 使用对象池，方便复用、缓存，减少内存抖动
 */
data class Data(var id: String, var data: String, var end: Boolean, var from: Int, var to: Int) {
    /**
     * Links this chunk to the next one while it sits in the pool; null while the chunk is in use.
     */
    private var next: Data? = null

    override fun toString(): String {
        return "Data(id=$id, data=$data, end=$end, from=$from, to=$to)"
    }

    companion object {
        private var sPool: Data? = null

        /**
         * Takes the pool head when there is one, unlinks it and overwrites every field; only an
         * empty pool allocates a new instance.
         */
        fun obtain(id: String, data: String, end: Boolean, from: Int, to: Int): Data {
            val chunk = sPool
            if (chunk != null) {
                sPool = chunk.next
                chunk.next = null
                chunk.id = id
                chunk.data = data
                chunk.end = end
                chunk.from = from
                chunk.to = to
                return chunk
            }
            return Data(id, data, end, from, to)
        }

        /**
         * Pushes the chunk onto the pool head; obtain will later overwrite its fields.
         */
        fun recycle(data: Data) {
            data.next = sPool
            sPool = data
        }
    }
}
