/*
 * Marker type for the memory and configuration callbacks that AppGlobalEventManager fans out.
 */
package com.netease.cloudmusic.appground;

import android.content.ComponentCallbacks2;

public interface AppCallbacks extends ComponentCallbacks2 {
}
