package com.netease.cloudmusic.core.statistic.encrypt;

import com.netease.cloudmusic.core.statistic.UserIdUtils;

/**
 * The account the statistic stubs tag their logs with: the session's user id ("0" when anonymous).
 */
class AccountHelper {
    static String getCurrentAccount() {
        return UserIdUtils.getUserId();
    }
}
