/*
 * JSON response for mail registration; each request for exposed data hands callers a new
 * URSMailAccount built from its username, alias and token fields.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class RRegisterMailUser extends URSJsonResponse implements Exposed {

    /**
     * 当前登录的用户的SSN
     */
    public String username;

    /**
     * 用户的邮箱别名
     */
    public String alias;

    public String token;

    @Override
    public Object getExposedData(boolean secureState) {
        return new URSMailAccount(username, alias, token);
    }
}
