/*
 * Names the view ids used by the end screen, share window and pendants; each field equals the R.id
 * field of the same name, which R.id inherits from the app.
 */
package com.netease.cloudmusic.live.demo;

/** View ids of the end screen, share window and pendants. */
public final class ViewIds {
    private ViewIds() {}

    public static final int anchor_profile = R.id.anchor_profile;
    public static final int btn_follow = R.id.btn_follow;
    public static final int close = R.id.close;
    public static final int copyLink = R.id.copyLink;
    public static final int follow_layout = R.id.follow_layout;
    public static final int pendant_anchor = R.id.pendant_anchor;
    public static final int pendant_view = R.id.pendant_view;
}
