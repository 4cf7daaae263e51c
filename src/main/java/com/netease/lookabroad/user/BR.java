/*
 * Maps each binding variable name of the user module to the int id that setVariable compares
 * against, as FragmentLoginPhoneSmsBinding does with viewModel and clickListener. The ids run from
 * 0 to 37 with no repeats, and the block at the end adds second names for five of them.
 */
package com.netease.lookabroad.user;

/**
 * Binding variable ids of the user module's bindings (0 is "all properties").
 */
public class BR {
    /**
     * 0 is the fieldId onFieldChange receives when an observed LiveData changes, which is why the
     * bindings test fieldId against _all.
     */
    public static final int _all = 0;
    public static final int a = 1;
    public static final int aboutMeta = 2;
    public static final int accountBindInfo = 3;
    public static final int c = 4;
    public static final int click = 5;
    public static final int clickHandler = 6;
    public static final int clickListener = 7;
    public static final int countryEntry = 8;
    public static final int dialogType = 9;
    public static final int dialogViewModel = 10;
    public static final int enableFlag = 11;
    public static final int extendData = 12;
    public static final int followerItem = 13;
    public static final int inputViewModel = 14;
    public static final int j = 15;
    public static final int k = 16;
    public static final int language = 17;
    public static final int listViewModel = 18;
    public static final int listener = 19;
    public static final int liveData = 20;
    public static final int liveInfo = 21;
    public static final int message = 22;
    public static final int onClickListener = 23;
    public static final int pageViewModel = 24;
    public static final int profile = 25;
    public static final int profileMeta = 26;
    public static final int profileViewModel = 27;
    public static final int r = 28;
    public static final int roomMode = 29;
    public static final int templateMessage = 30;
    public static final int textMessage = 31;
    public static final int userStateMeta = 32;
    public static final int userViewModel = 33;
    public static final int viewModel = 34;
    /**
     * Ids 35 to 37 continue the sequence; a new variable needs the next unused number, 38.
     */
    public static final int config = 35;
    public static final int followViewModel = 36;
    public static final int revenueMeta = 37;

    // the same variables under the other names the bindings use
    public static final int all = _all;
    /**
     * Aliases share the value of the id they copy, so setVariable with VIEW_MODEL reaches the same
     * branch as viewModel.
     */
    public static final int CLICK_LISTENER = clickListener;
    public static final int LANGUAGE = language;
    public static final int LISTENER = listener;
    public static final int VIEW_MODEL = viewModel;
}
