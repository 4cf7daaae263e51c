/*
 * Wraps a URSException raised by a pretask and records that pretask's URSAPI, read once at
 * construction, for getAPI().
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;

public class PretaskException extends URSException {

	public URSAPI api;

	public PretaskException(Pretask pretask, URSException exception) {
		super(exception);
        this.api = pretask.getAPI();
	}

    public URSAPI getAPI(){
        return api;
    }
}
