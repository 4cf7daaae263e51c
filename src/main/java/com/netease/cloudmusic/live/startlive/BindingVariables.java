/*
 * Lets code pass binding variable ids under other names, for example to setVariable. Entry holds
 * the entry id, both all and _all hold the _all id, and each other constant holds the field of the
 * same name.
 */
package com.netease.cloudmusic.live.startlive;

/** The binding variable ids under the names some bindings use. */
public final class BindingVariables {
    private BindingVariables() {}

    public static final int Entry = BR.entry;
    public static final int _all = BR._all;
    public static final int all = BR._all;
    public static final int backClickHandler = BR.backClickHandler;
    public static final int clickHandler = BR.clickHandler;
    public static final int clickListener = BR.clickListener;
    public static final int endRequest = BR.endRequest;
    public static final int endSummaryModel = BR.endSummaryModel;
    public static final int headerText = BR.headerText;
    public static final int playerModel = BR.playerModel;
    public static final int task = BR.task;
    public static final int viewModel = BR.viewModel;
}
