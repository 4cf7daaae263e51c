/*
 * Lets a component provide one event-center observer that receives JSONObject payloads.
 */
package com.netease.lookabroad.appcommon.webview.event;

import com.netease.cloudmusic.eventcenter.IEventObserver;

import org.json.JSONObject;

/**
 * <p>
 *     单一的JSONObject类型回调
 * </p>
 *
 *
 */
public interface JsonObserverProvider {

	IEventObserver<JSONObject> getJsonObserver();
}
