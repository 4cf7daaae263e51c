/*
 * JSON response that keeps the raw response string and, after the inherited decode step, parses it
 * as JSON into a URSAccount that callers receive. Any parse failure is swallowed and then reported
 * as IO error 1023 with the raw text in the message. A decode that returns normally therefore
 * leaves account non-null.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.StringResponseHolder;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;

public class ROnePassTicketLogin extends URSJsonResponse implements StringResponseHolder, Exposed {

    public String responseString;

    @Skip
    public URSAccount account;

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        try {
            account = SJson.fromJson(getStringResponse(), URSAccount.class);
        } catch (Exception ignored) {
        }
        if (account == null) {
            throw URSException.ofIO(1023, "Can not convert " + getStringResponse() + " to URSAccount");
        }
    }

    public URSAccount getAccount() {
        return account;
    }

    @Override
    public String getStringResponse() {
        return responseString;
    }

    @Override
    public void setStringResponse(String content) {
        this.responseString = content;
    }

    @Override
    public Object getExposedData(boolean secureState) {
        return getAccount();
    }

}
