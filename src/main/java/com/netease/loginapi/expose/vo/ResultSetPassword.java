/*
 * Response to a set-password request that carries only the inherited code and message. The object
 * itself is the exposed data, and toString prints both.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class ResultSetPassword extends URSJsonResponse implements Exposed {


    public ResultSetPassword() {}



    @Override
    public Object getExposedData(boolean forActivity) {
        return this;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("code:"+getCode())
                .append(" msg:"+getMessage());
        return builder.toString();
    }

}
