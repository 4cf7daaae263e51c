/*
 * Enum with two constants, Title and Content, declared in that order.
 */
package com.netease.lookabroad.appcommon.ui.widget;

public enum TextSection {

    Title,

    Content;
}
