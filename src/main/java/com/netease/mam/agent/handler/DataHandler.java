/*
 * Contract for delivering one content string together with its request headers.
 */
package com.netease.mam.agent.handler;

import java.util.Map;

public interface DataHandler {
	void handle(Map<String, String> headers, String content);
}
