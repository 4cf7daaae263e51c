/*
 * A Condition whose isEnabled always returns false, keeping any statistic gated by it switched
 * off.
 */
package com.netease.lookabroad.appcommon.statistic.api;

import com.netease.cloudmusic.core.statistic.Condition;

/**
 * 默认不启用的功能开关，用于对统计默认不启用的场景
 */
public class DisabledFeatureFlag implements Condition {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
