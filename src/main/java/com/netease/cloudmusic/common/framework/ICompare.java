/*
 * Item comparison contract: a string key, a same-item check and a same-content check.
 */
package com.netease.cloudmusic.common.framework;

import com.netease.cloudmusic.INoProguard;

public interface ICompare extends INoProguard {
    String getKey();

    boolean areItemsTheSame(Object item);

    boolean areContentsTheSame(Object contents);
}
