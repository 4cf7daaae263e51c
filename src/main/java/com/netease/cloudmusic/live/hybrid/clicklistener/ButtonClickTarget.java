/*
 * Contract for anything that accepts a View.OnClickListener through setClickListener.
 */
package com.netease.cloudmusic.live.hybrid.clicklistener;

import android.view.View;

public interface ButtonClickTarget {

    void setClickListener(View.OnClickListener listener);
}
