/*
 * Lets a component provide two event-center observers, one for String values and one for Boolean
 * values.
 */
package com.netease.lookabroad.appcommon.webview.event;

import com.netease.cloudmusic.eventcenter.IEventObserver;

/**
 * <p>
 *     String与Boolean类型回调
 * </p>
 *
 *
 */
public interface StringBoolObserverProvider {

	IEventObserver<String> getStringObserver();

	IEventObserver<Boolean> getBooleanObserver();
}
