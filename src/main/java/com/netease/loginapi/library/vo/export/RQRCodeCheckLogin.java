/*
 * Response for the QR check-login call: after base decoding, code 201 is only logged as needing
 * decryption, and no other extra handling follows.
 */
package com.netease.loginapi.library.vo.export;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Trace;

public class RQRCodeCheckLogin extends URSBaseResponse {

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        if(getCode() == 201) {
            Trace.p(RQRCodeCheckLogin.class,"RQRCodeCheckLogin Result Need Decrypt");
        }
    }
}
