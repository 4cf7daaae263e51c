package com.netease.lookabroad.appcommon.ui.resource

import com.netease.lookabroad.appcommon.AppCommonResources

class ResourceUris {

    companion object {
        private val baseUri: String = "res:///" + AppCommonResources.defaultImageRes

        @JvmStatic
        fun getUri(): String {
            return baseUri
        }
    }

}
