/*
 * Holds two int tables indexed by URSAPI ordinal, each sized to the enum's constant count and
 * filled once in the static block. Any constant not set there keeps Java's default value of 0.
 */
package com.netease.cloudmusic.live.login.urs;

import com.netease.loginapi.expose.URSAPI;

/**
 * Ordinal lookup tables used by switches over URSAPI.
 */
public final class UrsApiSwitchMap {
    public static final int[] $SwitchMap$com$netease$loginapi$expose$URSAPI = new int[URSAPI.values().length];
    public static final int[] $SwitchMap$com$netease$loginapi$expose$URSAPI$;

    static {
        URSAPI acquireSmsCode = URSAPI.AQUIRE_SMS_CODE;
        $SwitchMap$com$netease$loginapi$expose$URSAPI[acquireSmsCode.ordinal()] = 1;
        URSAPI verifySmsCode = URSAPI.VERTIFY_SMS_CODE;
        $SwitchMap$com$netease$loginapi$expose$URSAPI[verifySmsCode.ordinal()] = 2;
        $SwitchMap$com$netease$loginapi$expose$URSAPI[URSAPI.Code_FACEBOOK_LOGIN.ordinal()] = 3;
        // The second table maps the two SMS constants in reverse order, verifySmsCode to 1 and
        // acquireSmsCode to 2, and has no entry for Code_FACEBOOK_LOGIN.
        $SwitchMap$com$netease$loginapi$expose$URSAPI$ = new int[URSAPI.values().length];
        $SwitchMap$com$netease$loginapi$expose$URSAPI$[verifySmsCode.ordinal()] = 1;
        $SwitchMap$com$netease$loginapi$expose$URSAPI$[acquireSmsCode.ordinal()] = 2;
    }
}
