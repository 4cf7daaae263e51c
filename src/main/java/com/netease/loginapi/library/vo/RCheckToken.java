/*
 * Text response for a token check: the message is parsed as a URL query string, and its username
 * and aliasuser values become a URSMailAccount with no token, which is what callers receive.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;

import java.util.Map;

public class RCheckToken extends URSTextResponse implements Exposed {

    public transient URSMailAccount mailAccount;

    @Override
    public Object getExposedData(boolean secureState) {
        return mailAccount;
    }

	@Override
	public void onResponseDecoded() throws URSException {
        // Any parsing failure is swallowed and leaves mailAccount null, so callers get null rather
        // than an exception.
        try {
            Map<String, String> data = Commons.parseURLQueryParam(getMessage());
            String username = data.get("username");
            String aliasUsername = data.get("aliasuser");
            this.mailAccount = new URSMailAccount(username, aliasUsername, null);
        } catch (Exception igonred) {
        }
	}
}
