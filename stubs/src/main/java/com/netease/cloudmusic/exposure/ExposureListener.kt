/*
 * Stand-in for the maker's report SDK exposure listener (not available): told when a page or an
 * element of the showing window starts or stops being exposed.
 */
package com.netease.cloudmusic.exposure

import com.netease.cloudmusic.report.tree.node.ExposureNode

interface ExposureListener {
    fun onPageExposure(node: ExposureNode, sequence: ExposureManager.ExposureSequence)

    fun onPageDisExposure(node: ExposureNode)

    fun onElementExposure(node: ExposureNode)

    fun onElementDisExposure(node: ExposureNode)
}
