package com.netease.lookabroad.appcommon.logger

import com.netease.cloudmusic.INoProguard

/** A custom ad-analytics event: its name and values. */
data class LogTags(val event: String, val params: Map<String, Any?> = emptyMap()) : INoProguard
