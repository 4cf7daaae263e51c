/*
 * Four fixed integer offsets, rising from 0 to 30.
 */
package com.netease.lookabroad.settings.impl;

public class Offsets {
    public static final int START = 0;
    public static final int SMALL = 12;
    public static final int MEDIUM = 20;
    public static final int LARGE = 30;
}
