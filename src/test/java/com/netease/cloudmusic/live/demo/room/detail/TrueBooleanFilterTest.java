/*
 * Checks that TrueBooleanFilter, used through the StoreExtras type, matches only Boolean.TRUE and
 * rejects false, null and the string "true".
 */
package com.netease.cloudmusic.live.demo.room.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.store.extra.StoreExtras;

public class TrueBooleanFilterTest {
    @Test
    public void matchesOnlyTrueBoolean() {
        StoreExtras filter = new TrueBooleanFilter();
        assertTrue(filter.matches(Boolean.TRUE));
        assertFalse(filter.matches(Boolean.FALSE));
        assertFalse(filter.matches(null));
        assertFalse(filter.matches("true"));
    }
}
