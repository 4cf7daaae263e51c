package com.netease.lookabroad.appcommon.dialog

/** How a dialog text is drawn: plain, bold, or bold drawn by stroking a plain font. */
enum class TextStyle {
    Default,
    Bold,
    FakeBold
}
