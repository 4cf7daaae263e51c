/*
 * JSON response that runs the inherited decode step, then reads the decrypted message as a URL
 * query string and maps it onto a UrsUser for callers.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;

public class RExchangeTokenByCrossAppTicket extends URSJsonResponse implements Exposed {

    public UrsUser ursUser;


    @Override
    public Object getExposedData(boolean secureState) {
        return ursUser;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        String content = this.getDecryptMessage();
        // An empty decrypted message leaves ursUser null, and callers then receive null.
        if(!TextUtils.isEmpty(content)){
            this.ursUser = Commons.fromUrlQuery(content, UrsUser.class);
        }
    }
}
