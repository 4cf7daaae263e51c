/*
 * Response holder for a nullable list of online user profiles.
 */
package com.netease.cloudmusic.live.demo.middle.online.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile

class OnlineResult(val itemList: List<OnlineUserProfile>?) : INoProguard
