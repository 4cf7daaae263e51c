/*
 * Exchanges a ticket for a token. onPreSerialize rejects an empty ticket with code 1003 and
 * appends it. It then signs the ticket joined to the uniqueID parameter with the client private
 * key and appends the result as sign.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.CryptoUtils;

/**
 * 利用ticket置换token请求
 * 
 */
public class TicketExchangeRequest extends BaseRequest {

    // ticket
    public transient String ticket;

    public TicketExchangeRequest(String ticket, NEConfig config) {
        super(true, config);
        this.ticket = ticket;
    }

    private String buildSign() throws Exception {
        // The two placeholders concatenate ticket then uniqueID, so ticket T1 and id U1 sign the
        // text "T1U1".
        return CryptoUtils.formatAndSign("%s" + "%s", true,
                mConfig.getURSClientPrivateKey(),
                ticket,
                queryParam("uniqueID"));
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();

        if (TextUtils.isEmpty(ticket)) {
            throw URSException.ofIO(1003, "用于置换token的ticket为空");
        }

        appendParameter("ticket", ticket);


        try {
            appendParameter("sign", buildSign());
        } catch (Exception e) {
            throw URSException.ofIO(1006, "无法生成Sign@exchangeToken");
        }

    }
}
