/*
 * Stand-in for the maker's auto-log SDK impression opt-in (not available): an activity returning
 * true from execute() has the impressions of its fragments' views tracked.
 */
package com.netease.cloudmusic.log.auto.impress.external;

public interface IImpressActivity {
    boolean execute();
}
