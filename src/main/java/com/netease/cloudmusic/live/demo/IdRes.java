/*
 * Names the view ids of the user card's actions, each the R.id field of the same name that R.id
 * inherits from the app. They cover the admin and mute lists, block, mute and cancel mute, set and
 * cancel manager, and report with its first two options.
 */
package com.netease.cloudmusic.live.demo;

/** View ids of the user card actions. */
public final class IdRes {
    private IdRes() {}

    public static final int adminList = R.id.adminList;
    public static final int block = R.id.block;
    public static final int cancelManager = R.id.cancelManager;
    public static final int cancelMute = R.id.cancelMute;
    public static final int mute = R.id.mute;
    public static final int muteList = R.id.muteList;
    public static final int report = R.id.report;
    public static final int reportOptionFirst = R.id.reportOptionFirst;
    public static final int reportOptionSecond = R.id.reportOptionSecond;
    public static final int setManager = R.id.setManager;
}
