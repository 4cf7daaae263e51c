package com.netease.cloudmusic.common.selection;

import java.util.List;

import kotlin.c0;
import kotlin.k0.c.l;

public interface SelectionHandler {

    /**
     * The callback receives an Integer; presumably the chosen position in items, but only the type
     * is shown.
     */
    void showSelection(List<String> items, l<? super Integer, c0> callback);
}
