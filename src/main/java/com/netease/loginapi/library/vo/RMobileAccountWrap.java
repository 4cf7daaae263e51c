/*
 * JSON response that handles result code 201 by mapping the decrypted message, read as a query
 * string, onto a URSAccount. If the mapping fails or the account does not validate, it throws IO
 * error 1023. Callers receive captureVersion when present, otherwise the account, which stays null
 * for any other code.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;

public class RMobileAccountWrap extends URSJsonResponse implements Exposed {

    public transient URSAccount mobileAccount;

    /* 验证码标识 */
    @SerializedKey("captureVersion")
    public String captureVersion;

    /**
     * 验证码标识
     */
    public String getCaptureVersion() {
        return captureVersion;
    }

    @Override
    public Object getExposedData(boolean secureState) {
        if (!TextUtils.isEmpty(getCaptureVersion())) {
            return getCaptureVersion();
        }
        return mobileAccount;
    }

	@Override
	public void onResponseDecoded() {
		super.onResponseDecoded();
		if (getCode() == 201) {
			String smsRegInfo = getDecryptMessage();
			mobileAccount = Commons.fromUrlQuery(smsRegInfo, URSAccount.class);
			if (mobileAccount == null || !mobileAccount.validate()) {
				// The message ends with [true] when no account was built, and with [false] when an
				// account was built but failed validation.
				throw URSException.ofIO(
						1023,
						"Parse Code Vertify Result Fail["
								+ (mobileAccount == null) + "]");
			} else {
				// The decrypted account data is traced only after it validates.
				Trace.p(RMobileAccountWrap.class, "SmsVertifyResult:%s", smsRegInfo);
			}
		}
	}

	public URSAccount getMobileAccount() {
		return mobileAccount;
	}

    public void setCaptureVersion(String captureVersion) {
        this.captureVersion = captureVersion;
    }
}
