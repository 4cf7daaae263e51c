/*
 * Response for the QR auth call: after base decoding, code 201 is only traced as needing
 * decryption, and other codes get no extra handling.
 */
package com.netease.loginapi.library.vo.export;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Trace;

public class RQRAuth extends URSBaseResponse {

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        if(getCode() == 201) {
            Trace.p(RQRAuth.class,"QR Auth Result Need Decrypt");
        }
    }
}
