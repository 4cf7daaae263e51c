/*
 * Exposes loaded data to observers as LiveData of Resource-wrapped values.
 */
package com.netease.cloudmusic.common.list.change;

import androidx.lifecycle.LiveData;

public interface DataProvider<V> {
    LiveData<Resource<V>> getData();
}
