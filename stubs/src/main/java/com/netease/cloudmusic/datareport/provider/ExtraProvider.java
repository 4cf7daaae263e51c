/*
 * Stand-in for the maker's data-report SDK extra provider (not available): how many recent refers
 * the history refer chain keeps (0 turns the chain off).
 */
package com.netease.cloudmusic.datareport.provider;

public interface ExtraProvider {
    int getMaxCount();
}
