/*
 * A display mode that keeps every DisplayMode default and sets no flags.
 */
package com.netease.cloudmusic.image.browser.strategy;

public class ListMode extends DisplayMode {
}
