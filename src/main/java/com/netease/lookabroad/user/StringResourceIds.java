package com.netease.lookabroad.user;

/**
 * Resource ID holder
 */
public final class StringResourceIds {
    /**
     * These are inlined constants that must match the resource table, as in ViewResourceIds.
     */
    public static final int stringIdA = 2131689473;
    public static final int stringIdB = 2131689474;
    public static final int stringIdC = 2131689477;
    public static final int stringIdD = 2131689479;

    // navigation graphs, by the names the code reads
    public static final int profileEditGraph = R.xml.nav_profile_edit;
    public static final int chatRoomPrivateMsg = R.xml.nav_private_msg;
}
