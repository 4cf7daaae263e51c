/*
 * Pairs the outer and inner ButtonInfo lists in one object.
 */
package com.netease.cloudmusic.live.demo.bottom.dynamic.meta

import com.netease.cloudmusic.INoProguard

class BottomButtonList(
    val outterButtons: List<ButtonInfo>,
    val innerButtons: List<ButtonInfo>
) : INoProguard
