/*
 * Empty interface with no methods; it carries no behaviour.
 */
package com.netease.cloudmusic.service.callback;

public interface ResultMarker {
}
