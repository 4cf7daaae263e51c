package com.netease.cloudmusic.core.iaws

import java.lang.StringBuffer

fun AwsUrl.toRealUrl(): String {
    return StringBuffer("http://").apply {
        hosts?.let {
            if (it.isNotEmpty()) {
                append(it[0])
                append("/")
            }
        }
        append(uri ?: "")
    }.toString()
}
