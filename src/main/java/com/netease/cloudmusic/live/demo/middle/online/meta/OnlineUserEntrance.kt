/*
 * Single shared list model standing for the entrance item in the online list.
 */
package com.netease.cloudmusic.live.demo.middle.online.meta

import com.netease.cloudmusic.common.framework.AbsModel

object OnlineUserEntrance : AbsModel()
