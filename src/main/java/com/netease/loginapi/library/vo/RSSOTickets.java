/*
 * JSON response whose message is AES-decrypted with the configured key and parsed as a JSON list
 * of SSOTicket. Callers get the list itself, or, in secure state, the list re-serialized to a JSON
 * string.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.SSOTicket;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.json.SJson;
import com.netease.loginapi.util.json.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RSSOTickets extends URSJsonResponse implements Exposed {

	public transient List<SSOTicket> tickets;

	@Override
    public Object getExposedData(boolean secureState) {
        if (secureState) {
            return SJson.toJson(getTickets());
        }
        return getTickets();
    }

    public List<SSOTicket> getTickets() {
        // A null list is replaced by a fresh empty list on every call and is not stored back, so
        // callers and toJson never see null.
        return tickets == null ?  new ArrayList<SSOTicket>(0) : tickets;
    }

	@Override
	public void onResponseDecoded() throws URSException {
		tickets = SJson.fromJson(
				AesCipher.decrypt(getMessage(), mConfig.getKey()), new TypeToken<List<SSOTicket>>() {
				});
	}

}
