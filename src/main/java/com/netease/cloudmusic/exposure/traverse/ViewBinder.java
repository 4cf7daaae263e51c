/*
 * Single callback, onItemBind, that receives a View.
 */
package com.netease.cloudmusic.exposure.traverse;

import android.view.View;

public interface ViewBinder {

    void onItemBind(View view);

}
