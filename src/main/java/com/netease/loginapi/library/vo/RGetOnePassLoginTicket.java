/*
 * Response holding a one-pass login ticket and a mobile number, read through the
 * OnePassLoginTicket getters. Callers receive the response object itself. There is no decode
 * override, so the fields are filled only by inherited decoding or by the setters.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class RGetOnePassLoginTicket extends URSJsonResponse implements OnePassLoginTicket, Exposed {

    public String ticket;

    public String mobile;

    public RGetOnePassLoginTicket() {
    }

    @Override
    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public Object getExposedData(boolean secureState) {
        return this;
    }

}
