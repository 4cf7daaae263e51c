/*
 * Single-method predicate deciding whether a country entry matches some text.
 */
package com.netease.lookabroad.user.vm;

import com.netease.lookabroad.user.meta.CountryEntry;

public interface CountryFilter {
    boolean matches(CountryEntry item, String text);
}
