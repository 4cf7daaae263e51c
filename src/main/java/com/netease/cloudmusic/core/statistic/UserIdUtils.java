/*
 * Gets the current user id from the ISession service and maps a null or empty id to "0", which
 * isAnonymousId and isAnonymous treat as anonymous.
 */
package com.netease.cloudmusic.core.statistic;

import android.text.TextUtils;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;

/**
 * 用户ID工具类
 * 按照规则返回用户ID字符串
 */
public class UserIdUtils {

    public static String getUserId(){
        ISession session = ServiceLocator2.getService(ISession.class);
        String strUserId = session.getStrUserId();
        // Example: an empty session id returns "0", so isAnonymous() is true.
        return TextUtils.isEmpty(strUserId) ? "0" : strUserId;
    }


    public static boolean isAnonymousId(String uid){
        return "0".equals(uid);
    }

    public static boolean isAnonymous(){
        return isAnonymousId(getUserId());
    }
}
