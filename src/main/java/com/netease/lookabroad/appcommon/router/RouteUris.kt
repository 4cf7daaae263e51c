package com.netease.lookabroad.appcommon.router

import android.net.Uri

interface RouteUris {

    companion object UriBuilder {
        /** The builder itself, for callers that name it. */
        val URI_BUILDER: UriBuilder
            get() = this

        /**
         * Uri.Builder.path treats the string as not yet encoded, so reserved characters in it are
         * percent-encoded.
         */
        fun buildPathUri(path: String): Uri {
            return Uri.Builder()
                .scheme("mimolive")
                .authority("nml")
                .path(path)
                .build()
        }

        fun buildPathsUri(pathes: List<String>): Uri {
            val builder = Uri.Builder().scheme("mimolive").authority("nml")
            for (path in pathes) {
                builder.appendEncodedPath(path)
            }
            return builder.build()
        }
    }
}
