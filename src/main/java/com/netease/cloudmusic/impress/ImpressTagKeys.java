package com.netease.cloudmusic.impress;

/**
 * View tag keys for strategies and built item tags.
 */
public final class ImpressTagKeys {

    public static final int strategyTagKey = R.id.impressStrategyTag;

    public static final int itemTagKey = R.id.impressItemTag;

}
