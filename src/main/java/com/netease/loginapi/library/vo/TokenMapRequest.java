/*
 * Sends a token login whose channel-specific fields come from a caller-supplied map.
 * onPreSerialize requires a non-null, non-empty map, appends target, then appends every map entry
 * as its own parameter.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;

import java.util.Iterator;
import java.util.Map;

public class TokenMapRequest extends BaseRequest {

	// token登录的target
	public transient int target;

	//tokenInfo内部键值对，内部包含不同渠道登录参数集合
	public transient Map<String, String> tokenInfo;

	public TokenMapRequest(int target, Map<String, String> tokenInfo, NEConfig config) {
		super(config);
		this.tokenInfo = tokenInfo;
		this.target = target;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		if (tokenInfo==null || tokenInfo.size()<=0) {
			tellInvalidParam("tokenInfo为空");
		}

		appendParameter("target", target);

		Iterator<String> iter = tokenInfo.keySet().iterator();

		String key;

		// Iteration follows the map's own key order, so a LinkedHashMap keeps insertion order
		// while a HashMap does not.
		while(iter.hasNext()){
			key = iter.next();
			appendParameter(key, tokenInfo.get(key));
		}
	}
}
