package com.netease.cloudmusic.bilog

import android.view.View

/**
 * As in genViewMSPM, positions default to -1, so derived positions are kept unless given.
 */
fun View.genViewMSPM2 (
 page: String = "0", subPage: String = "0",
  module: String = "0", modulePosition: Int = -1, id: String = "0", globalPosition: Int = -1,
  moduleInnerPosition: Int = -1): String {
  return AutoLogProcessor.genViewMSPM(this, page, subPage, module, modulePosition, id, globalPosition, moduleInnerPosition)
}

/**
 * This order fixes the field order of the dotted code built by build().
 */
private val KEYS = arrayOf(
  "_page",
  "_subpage",
  "_module",
  "_module_position",
  "_id",
  "_global_position",
  "_module_inner_position"
)

fun getKeys(): Array<String> = KEYS
