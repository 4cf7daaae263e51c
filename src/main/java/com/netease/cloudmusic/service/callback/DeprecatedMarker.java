/*
 * Deprecated empty interface without methods; implementing it adds nothing.
 */
package com.netease.cloudmusic.service.callback;

@Deprecated
public interface DeprecatedMarker {
}
