package com.netease.cloudmusic.common;

import com.netease.lookabroad.R;

/**
 * Styles of the shared toasts.
 */
public final class StyleIds {
    public static final int toastAnimation = R.style.ToastAnimation;
}
