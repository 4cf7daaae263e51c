/*
 * Singleton factory whose create method returns a new LiveLogin, typed as ILiveLogin, on every
 * call.
 */
package com.netease.live.login.impl;

import com.netease.live.login.interfaces.ILiveLogin;

public final class LiveLoginFactory {
    public static final LiveLoginFactory INSTANCE = new LiveLoginFactory();

    private LiveLoginFactory() {
    }

    public static final ILiveLogin create() {
        return new LiveLogin();
    }
}
