package com.netease.core.zxing;

import com.netease.lookabroad.R;

/**
 * Raw resources of the scan screen: the beep played on a scan.
 */
public final class Raw {
    public static final int beep = R.raw.zxing_beep;
}
