/*
 * Serializable bean pairing a policy string with a long ratio. The one-argument constructor sets
 * the ratio to Long.MAX_VALUE, while the no-argument constructor leaves the policy null and the
 * ratio 0.
 */
package com.netease.cloudmusic.network.throttle;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;

public class ThrottleApiOption implements Serializable, INoProguard {
    private static final long serialVersionUID = 4888150219244457560L;
    private String policy;
    private long ratio;

    public String getPolicy() {
        return this.policy;
    }

    public long getRatio() {
        return this.ratio;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setRatio(long ratio) {
        this.ratio = ratio;
    }

    public ThrottleApiOption(String policy, long ratio) {
        this.policy = policy;
        this.ratio = ratio;
    }

    public ThrottleApiOption(String policy) {
        this(policy, Long.MAX_VALUE);
    }

    public ThrottleApiOption() {
    }
}
