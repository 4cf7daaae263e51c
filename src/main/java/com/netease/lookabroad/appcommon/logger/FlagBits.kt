package com.netease.lookabroad.appcommon.logger

/** True when every bit of flag is set in this mask. */
internal fun Int.hasFlag(flag: Int): Boolean = this and flag == flag

/** This mask with the bits of flag added. */
internal fun Int.combineFlags(flag: Int): Int = this or flag
