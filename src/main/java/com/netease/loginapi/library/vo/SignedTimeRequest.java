/*
 * Adds a timestamp and a signature to the base parameters. onPreSerialize appends ctt as the
 * current milliseconds. It then uses the client private key to sign a formatted text built from
 * the uniqueID parameter and that same stamp.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequest;
import com.netease.loginapi.util.CryptoUtils;
import com.netease.urs.android.http.utils.parameter.SerializeListener;

public class SignedTimeRequest extends BaseRequest implements SerializeListener {

	public SignedTimeRequest(NEConfig config) {
		super(true, config);
	}

	private String buildSign(long stamp) throws Exception {
		return CryptoUtils.formatAndSign("rs@!cUrs%s%s", true,
								mConfig.getURSClientPrivateKey(),
								queryParam("uniqueID"), stamp);
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		long ctt = System.currentTimeMillis();

		appendParameter("ctt", ctt);

		try {
			appendParameter("sign", buildSign(ctt));
		} catch (Exception e) {
			throw URSException.ofIO(1006,
					"无法生成Sign[" + e.getMessage() + "]@askTickets");
		}
	}
}
