/*
 * Response to a phone-existence query, telling whether the phone is registered and whether a
 * password is set. getExposedData returns the object itself as the data exposed to callers.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class QueryPhoneExistResult extends URSJsonResponse implements Exposed {
    public boolean exist;
    public boolean passSet;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isPassSet() {
        return passSet;
    }

    public void setPassSet(boolean passSet) {
        this.passSet = passSet;
    }

    @Override
    public Object getExposedData(boolean forActivity) {
        return this;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("Is exist:"+exist)
                .append(" passSet:"+passSet);
        return builder.toString();
    }

}
