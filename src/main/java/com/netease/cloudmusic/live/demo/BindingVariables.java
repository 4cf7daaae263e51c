/*
 * Gives fixed names to binding variable ids. Each constant holds the value of the BR field with
 * the same name, so code can use BindingVariables.user where it would use BR.user. A renamed BR
 * field then only needs changing in this class.
 */
package com.netease.cloudmusic.live.demo;

/** The binding variable ids under the names some bindings use. */
public final class BindingVariables {
    private BindingVariables() {}

    public static final int _all = BR._all;
    public static final int clickHandler = BR.clickHandler;
    public static final int clickListener = BR.clickListener;
    public static final int guideMessage = BR.guideMessage;
    public static final int info = BR.info;
    public static final int profile = BR.profile;
    public static final int progress = BR.progress;
    public static final int ratio = BR.ratio;
    public static final int request = BR.request;
    public static final int rtcMessage = BR.rtcMessage;
    public static final int title = BR.title;
    public static final int user = BR.user;
    public static final int userProfile = BR.userProfile;
    public static final int viewModel = BR.viewModel;
    public static final int wrapper = BR.wrapper;
}
