/*
 * Holds an upper and a lower date limit as integers; the constructor takes both years before the
 * months and days.
 */
package com.netease.lookabroad.appcommon.dialog

import com.netease.cloudmusic.common.framework.AbsModel

class Boundary(val maxYear: Int, val minYear: Int, val maxMonth: Int, val maxDay: Int, val minMonth: Int, val minDay: Int) : AbsModel()
