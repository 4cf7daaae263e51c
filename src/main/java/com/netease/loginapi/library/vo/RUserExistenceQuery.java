/*
 * Base response carrying an exist flag, with no decoding of its own.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSBaseResponse;

public class RUserExistenceQuery extends URSBaseResponse {

	public boolean exist;

	public RUserExistenceQuery() {
	}

}
