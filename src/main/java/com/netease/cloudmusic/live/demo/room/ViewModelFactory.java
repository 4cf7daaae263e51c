/*
 * Contract for creating a ViewAttacher from a given class.
 */
package com.netease.cloudmusic.live.demo.room;

import com.netease.cloudmusic.structure.plugin.ViewAttacher;

public interface ViewModelFactory {
    ViewAttacher create(Class<?> aClass);
}
