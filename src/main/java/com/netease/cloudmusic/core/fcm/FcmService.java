/*
 * Implements FcmRegistrar by delegating to FcmHelper and FcmPushManager.
 */
package com.netease.cloudmusic.core.fcm;

import android.content.Intent;

import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.core.ifcm.FcmRegistrar;

public class FcmService implements FcmRegistrar, INoProguard {

    public boolean routerFcm(Intent intent) {
        return FcmHelper.handleClickIntent(intent);
    }

    /**
     * Order matters: if no token is held yet, setUserAccount sets the deferred flag, and the token
     * fetched by registerPush then completes registration.
     */
    @Override
    public void register() {
        // set account as "" -> register fcm
        FcmPushManager.getInstance().setUserAccount("");
        FcmPushManager.getInstance().registerPush();
    }

    @Override
    public void quit() {
        // unregister fcm
        FcmPushManager.getInstance().unRegisterPush(null);

    }
}
