/*
 * Int codes for media kinds; MediaInfo.type defaults to Image.
 */
package com.netease.lookabroad.appcommon.picker.meta

interface MediaType {
    
    companion object {
        const val Camera = 1000
        const val Image = 1001
    }
    
}
