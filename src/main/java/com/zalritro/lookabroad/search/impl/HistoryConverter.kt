/*
 * Reading splits the saved text on tabs, and writing puts a tab only between entries, so ["a",
 * "b"] becomes "a\tb" and reads back as the same two entries.
 */
package com.zalritro.lookabroad.search.impl

import com.netease.lookabroad.appcommon.preference.Converter

// stores the history list as a single tab-separated string
class HistoryConverter : Converter<String, List<String>> {
    override fun toOutput(input: String): List<String> {
        // Without this check, splitting an empty string would give one empty entry instead of no
        // history.
        if (input.isEmpty()) {
            return emptyList()
        }
        return input.split("\t")
    }

    override fun toInput(input: List<String>?): String {
        val mix = StringBuffer("")
        input?.forEachIndexed { index, s ->
            mix.append(s)
            if (index != input.size - 1) {
                mix.append("\t")
            }
        }
        return mix.toString()
    }
}
