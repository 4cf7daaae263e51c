/*
 * Contract for showing a list of string items and returning an Integer through callback.
 */
package com.netease.cloudmusic.common.selection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SelectionHandler {

    void showSelection(List<String> items, Function1<? super Integer, Unit> callback);
}
