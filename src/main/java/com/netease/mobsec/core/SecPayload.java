/*
 * A plain mutable holder for retry, timeout and token settings, with an extras map created empty.
 */
package com.netease.mobsec.core;

import java.util.HashMap;
import java.util.Map;

public class SecPayload {
	public int retryCount;
	public int timeout;
	public String token;
	public Map extras;

	public SecPayload() {
		this.extras = new HashMap();
	}
}
