/*
 * JSON response for an SMS code request that turns result code 411 into a business URSException.
 * The exception carries an SmsUnlockCode built from the decoded number and code fields, and any
 * other code returns normally. Callers receive the captureVersion string when it is present,
 * otherwise this response itself.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.loginapi.expose.vo.URSErrorInfo;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class RAquireSmsCode extends URSJsonResponse implements Exposed {
    public static final int UNLOCK_CODE = 411;

    @SerializedKey("code")
    public String unlockCode;

    @SerializedKey("number")
    public String number;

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
        return this;
    }

    public String getNumber() {
        return number;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

	@Override
	public void onResponseDecoded() throws URSException {
		// The inherited decode step runs before the 411 check; if it throws, the unlock error is
		// never built.
		super.onResponseDecoded();
        if (getCode() != UNLOCK_CODE) {
            return;
        }
        URSException e = URSException.ofBisuness(UNLOCK_CODE, getMessage());
        URSErrorInfo code = new SmsUnlockCode(number, unlockCode);
        // copyFrom(this) passes this response's state into the error info before the info is
        // attached to the exception.
        code.copyFrom(this);
        e.setExposedErrorResponse(code);
        throw e;
    }

	public void setCaptureVersion(String captureVersion) {
		this.captureVersion = captureVersion;
	}
}
