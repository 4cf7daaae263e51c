/*
 * Lets a component provide an event-center observer that receives lists of ReportMsgMeta entries.
 */
package com.netease.lookabroad.appcommon.webview.event;

import com.netease.cloudmusic.eventcenter.IEventObserver;

import java.util.List;

/**
 * <p>
 *     上报组件的回调
 * </p>
 *
 *
 */
public interface ReportObserverProvider {

	IEventObserver<List<ReportMsgMeta>> getReportObserver();
}
