/*
 * Text response for the older SDK initialization: the message is parsed as a query string, and its
 * id and key values are stored. A null map or either value empty throws IO error 1023, so a normal
 * return leaves both non-empty.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;

import java.util.Map;

public class RSdkOldInit extends URSTextResponse {

    @SerializedKey("id")
    public String id;

    @SerializedKey("key")
    public String key;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

	@Override
	public void onResponseDecoded() throws URSException {
		boolean valid = false;
		Map<String, String> data = Commons.parseURLQueryParam(getMessage());
		if (data != null) {
			this.id = data.get("id");
			this.key = data.get("key");
			valid = Commons.notEmpty(id, key);
		}
		if (!valid) throw URSException.ofIO(1023,
				"解析Old Sdk Init返回数据失败");
	}

}
