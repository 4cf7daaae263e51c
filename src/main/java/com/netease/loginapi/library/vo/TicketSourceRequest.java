/*
 * Looks up the user's source product for a ticket. The constructor arguments are kept through
 * saveConstructArgs and read back by position: index 0 is sourceProduct and index 1 is ticket.
 * Both are appended without any checks.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;

/**
 * 利用ticket获取用户来源的请求
 * 
 *
 */
public class TicketSourceRequest extends BaseRequest {
	
	public TicketSourceRequest(String sourceProduct, String ticket, NEConfig config) {
		super(config);
		saveConstructArgs(sourceProduct, ticket);
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

        String sourceProduct = (String) getArg(0);
		String ticket = (String) getArg(1);
		appendParameter("ticket", ticket);
        appendParameter("sourceProduct", sourceProduct);
	}
}
