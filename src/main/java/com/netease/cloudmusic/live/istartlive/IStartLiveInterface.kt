/*
 * Declares one factory: given a hosting Fragment and its ViewDataBinding, an implementation builds
 * and returns a ScrollTargetHost.
 */
package com.netease.cloudmusic.live.istartlive

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.demo.room.widget.ScrollTargetHost

interface IStartLiveInterface : INoProguard {
    fun createHolder(host: Fragment, binding: ViewDataBinding): ScrollTargetHost
}
