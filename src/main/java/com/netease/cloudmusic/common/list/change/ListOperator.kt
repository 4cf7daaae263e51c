/*
 * Declares edits on a List<T>; each method except list() has an empty default body, so
 * implementers override only the edits they support.
 */
package com.netease.cloudmusic.common.list.change

/**
 * 用于构建所有可以作用于List<T>的变换
 **/
interface ListOperator<T> {

    fun list(): MutableList<T>

    fun set(items: List<T>) {}

    fun change(index: Int, item: T) {}

    fun insert(index: Int, item: T) {}

    fun insertRange(index: Int, items: List<T>) {}

    fun removeRange(index: Int, count: Int) {}

    fun operate(m: ListOperation<T>?) {}

    fun clear() {}

    fun refresh() {}

    fun retry() {}

    fun copy(o: ListOperator<T>?) {}
}
