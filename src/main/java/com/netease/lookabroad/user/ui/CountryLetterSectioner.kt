/*
 * Groups country entries into sections keyed by their letter, following the order of the given
 * letter list.
 */
package com.netease.lookabroad.user.ui

import com.netease.lookabroad.appcommon.ui.widget.SectionIndexer
import com.netease.lookabroad.user.meta.CountryEntry

class CountryLetterSectioner(private val letters: List<Char>) : SectionIndexer<CountryEntry>() {

    /**
     * Scans all entries once per letter, keeping the letter order and dropping letters with no
     * entries. For example, letters [A, B, C] with entries only under A and C yield {A, C}.
     */
    override fun groupBySection(letter: List<Char>, data: List<CountryEntry>): Map<Char, List<CountryEntry>> {
        return LinkedHashMap<Char, List<CountryEntry>>().apply {
            letter.forEach { c ->
                val list = arrayListOf<CountryEntry>()
                data.forEach {entry ->
                    if (entry.getLetter() == c) {
                        list.add(entry)
                    }
                }
                if (list.isNotEmpty()) {
                    put(c, list)
                }
            }
        }
    }

    /**
     * Returns the list passed in, not a copy, so later changes to it show up here.
     */
    override fun getSections(): List<Char> = letters
}
