package com.netease.lookabroad.appcommon.ui.widget

/**
 * [viewType] 表示视图类型
 * [data] 是实体
 *
 * [letter] 和 [isSticky] 是配置给 [LetterHeaderDecoration] 使用的
 * [letter] 是 [data] 所属的索引字母
 * [isSticky] 设为 true 时，不会当成 Header 处理
 * [additionalTitle] 仅当 [isSticky] 为 true 时有用
 */
class LetterIndexItem<T>(
    val viewType: TextSection,
    val data: T? = null,
    val letter: Char,
    val isSticky: Boolean = false,
    val additionalTitle: String = ""
)
