/*
 * Single callback that takes content text, a list of integer ids and a boxed, nullable Boolean
 * visibility.
 */
package com.netease.cloudmusic.live.hybrid.ui;

import java.util.List;

public interface TopButtonListener {

    void updateTopButtons(String content, List<Integer> ids, Boolean visibility);
}
