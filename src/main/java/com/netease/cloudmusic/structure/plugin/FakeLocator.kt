/*
 * Wraps a view group and can build a fresh, empty container of that same type.
 */
package com.netease.cloudmusic.structure.plugin

import android.view.ViewGroup

abstract class FakeLocator<T : ViewGroup>(p: T) : ViewGroupWrapper<T>(p) {
    abstract fun createContainer(): T
}
