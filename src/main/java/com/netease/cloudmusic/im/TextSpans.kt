/*
 * Extension helpers that wrap text in whole-length Android spans and coerce loosely typed JSON
 * values to Long.
 */
package com.netease.cloudmusic.im

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import org.json.JSONObject

fun SpannableString.addSpan(what: Any, start: Int, end: Int, flags: Int): SpannableString {
    setSpan(what, start, end, flags)
    return this
}

fun CharSequence.clickable(click: ClickableSpan): CharSequence {
    // Each call copies the text into a new SpannableString and spans its full length, inclusive at
    // the start.
    return SpannableString(this).apply {
        addSpan(click, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

fun CharSequence.colored(color: Int): CharSequence {
    return SpannableString(this).apply {
        addSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Null and JSONObject.NULL give 0. Numbers are truncated, so 3.9 gives 3. Other values are parsed
 * from their text: "12" gives 12, while "12.5" or "abc" gives 0 after printing the stack trace.
 */
fun Any?.toLongOrZero(): Long {
    if (this == null) {
        return 0L
    }
    if (this == JSONObject.NULL) {
        return 0L
    }
    if (this is Long) {
        return this
    }
    if (this is Number) {
        return this.toLong()
    }
    return try {
        (this.toString()).toLong()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        0
    }
}
