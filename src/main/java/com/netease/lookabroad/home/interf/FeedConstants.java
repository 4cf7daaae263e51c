/*
 * Shared int constants; columnCount doubles as the meta binding-variable id.
 */
package com.netease.lookabroad.home.interf;

public class FeedConstants {

    public static final int columnCount = 4;

    public static final int timeoutSeconds = 60;
}
