/*
 * Contract for listing section characters and grouping items into lists keyed by those characters.
 */
package com.netease.lookabroad.appcommon.ui.widget;

import java.util.List;
import java.util.Map;

public abstract class SectionIndexer<T> {
    public abstract List<Character> getSections();

    public abstract Map<Character, List<T>> groupBySection(
            List<Character> keys, List<? extends T> items);

}
