/*
 * JSON response that tells whether a verification code is needed. After the inherited decode step,
 * code 501 sets useVerifyCode. Any code other than 501 or 201 throws a business URSException with
 * that code and message. Callers receive the response itself.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;

public class RUseVerifyCodeConfig extends URSJsonResponse implements Exposed {

    public boolean useVerifyCode;

    /* 验证码标识 */
    @SerializedKey("captureVersion")
    public String captureVersion;

    public RUseVerifyCodeConfig() {
    }

    /**
     * 验证码标识
     */
    public String getCaptureVersion() {
        return captureVersion;
    }

    public boolean isUseVerifyCode() {
        return useVerifyCode;
    }

	@Override
	public void onResponseDecoded() throws URSException {
		super.onResponseDecoded();
		if (this.getCode() == 501) {
			useVerifyCode = true;
		}
		// If useVerifyCode is already true before this check, no code throws, not even one other
		// than 201.
		if (!this.useVerifyCode && this.getCode() != 201) {
			throw URSException.ofBisuness(getCode(), this.getMessage());
		}
	}

    public void setCaptureVersion(String captureVersion) {
        this.captureVersion = captureVersion;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Object getExposedData(boolean secureState) {
        return this;
    }
}
