/*
 * Pairs a raw message with the text decoded for display.
 */
package com.netease.cloudmusic.msgbar

import com.netease.cloudmusic.INoProguard

data class DecodeResult<T>(val data: T, val showingContent: CharSequence) : INoProguard
