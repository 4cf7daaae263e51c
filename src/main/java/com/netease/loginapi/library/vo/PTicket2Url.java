/*
 * Request value object that holds a target url, url2, domain and product, plus a ticket that is
 * filled in later from an earlier task's result. When the web-ticket task finishes,
 * applyTaskResult copies the ticket from its RToken2Ticket result. That task must therefore run
 * before this object's ticket is read. The serialization hooks report that null values are not
 * added, and they add no extra parameters.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.http.HttpParamsProvider;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.SerializeListener;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.util.List;

public class PTicket2Url implements Parameterizable, HttpParamsProvider, SerializeListener, Reserved {

	public String ticket;

	public String url;

	public String url2;

	public String domain;

	public String product;

	public PTicket2Url(String url, String url2, String domain, String product) {
		this.url = url;
		this.url2 = url2;
		this.domain = domain;
		this.product = product;
	}

	@Override
	public void applyTaskResult(URSAPI api, Object result) {
		if (api == URSAPI.AQUIRE_WEB_TICKET) {
			RToken2Ticket t2t = (RToken2Ticket) result;
			this.ticket = t2t.ticket;
		}
	}

	@Override
	public boolean addNullValue() {
		return false;
	}

	@Override
	public void onPreSerialize() {
	}

	@Override
	public List<NameValuePair> onSerialized(List<NameValuePair> parameters) {
		return null;
	}

}
