/*
 * Supplies a parent ViewGroup and a method that attaches a given view.
 */
package com.netease.cloudmusic.structure.plugin;

import android.view.View;
import android.view.ViewGroup;

public interface ViewAttacher {
    ViewGroup getParent();

    void attachView(View view);
}
