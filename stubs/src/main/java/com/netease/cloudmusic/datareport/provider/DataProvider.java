/*
 * Stand-in for the maker's data-report SDK provider contract DataProvider (not available): a hook the
 * report configuration carries; nothing in the tree calls into it.
 */
package com.netease.cloudmusic.datareport.provider;

public interface DataProvider {
}
