/*
 * Subclasses supply string-keyed item groups; position says whether they are inserted at the head
 * or the tail.
 */
package com.netease.lookabroad.appcommon.ui.widget

/**
 * 分组数据源
 * 如需添加头部或尾部组的数据，可以继承该类重写
 */
abstract class GroupedSource<T>(val position: Position = Position.Head) {

  abstract fun getGroups(): Map<String, List<T>>?

  /**
   * group的插入位置
   */
  enum class Position {
    Head,
    Tail
  }
}
