package com.netease.lookabroad.appcommon.dialog

/**
 * Marks a dialog as a tracked one: when its settings carry one, the dialog logs its impression
 * and display.
 */
class DialogHelper
