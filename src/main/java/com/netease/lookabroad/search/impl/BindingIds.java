/*
 * Variable ids used by the bindings with setVariable and notifyPropertyChanged; ALL (0) is the
 * field id for a whole-object change.
 */
package com.netease.lookabroad.search.impl;

public class BindingIds {
    public static final int ALL = 0;

    public static final int CLICK_LISTENER = 12;

    public static final int DATA = 34;

    public static final int VIEW_MODEL = 69;

}
