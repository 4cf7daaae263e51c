/*
 * Response to a user-existence query whose status code reports a mobile or email account's state.
 * The object itself is the exposed data.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class UserExistenceQueryResult extends URSJsonResponse implements Exposed {
    /**
     * Mobile and email codes share the values 106, 420 and 421, so only the constant name tells
     * them apart.
     */
    public static final int MOBILE_USER_AVAILABLE = 106, MOBILE_USER_NOT_EXIST = 420, MOBILE_USER_EXIST = 421, MOBILE_USER_FROZEN = 423;
    public static final int EMAIL_USER_ILLEGAL = 106, EMAIL_USER_NOT_EXIST = 420, EMAIL_USER_EXIST = 421;

    public int status;

    public UserExistenceQueryResult() {
    }


    @Override
    public Object getExposedData(boolean forActivity) {
        return this;
    }

    /**
     * Both NOT_EXIST constants are 420, so this is true only for status 420.
     */
    public boolean isNotExist() {
        return status == MOBILE_USER_NOT_EXIST || status == EMAIL_USER_NOT_EXIST;
    }

    public int getQueryResult() {
        return status;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("Is not exist:"+isNotExist())
                .append(" resultCode:"+getQueryResult());
        return builder.toString();
    }
}
