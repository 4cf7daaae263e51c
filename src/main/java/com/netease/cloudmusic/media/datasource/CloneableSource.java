/*
 * Marker type with no methods; both data source classes here implement it.
 */
package com.netease.cloudmusic.media.datasource;

public interface CloneableSource {
}
