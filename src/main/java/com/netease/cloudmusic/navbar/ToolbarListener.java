/*
 * Listener for toolbar clicks and icon long clicks, each receiving the view involved.
 */
package com.netease.cloudmusic.navbar;

import android.view.View;

public interface ToolbarListener {
    public void onToolbarClick(View v);
    public void onIconLongClick(View v);
}
