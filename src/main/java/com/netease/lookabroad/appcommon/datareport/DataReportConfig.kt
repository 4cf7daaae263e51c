/*
 * Connects the event-tracing SDK to the app. initialize hands NEBIEventTracing a
 * ReportConfiguration that carries four nested strategy objects. The SDK then calls
 * DynamicParamsProvider to fill each event's parameters and ReferScmBuilder to build refer scm
 * strings. It calls EventReporter to pass finished events to DataReportStubHolder.logJson, and
 * AppLogger for its own log output. None of the nested classes keeps state, so a fresh instance is
 * created for each one.
 */
package com.netease.lookabroad.appcommon.datareport

import android.app.Application
import android.util.Log
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.bilog.tracing.NEBIEventTracing
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceFacade
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.datareport.provider.IDynamicParamsProvider
import com.netease.cloudmusic.datareport.provider.ILogger
import com.netease.cloudmusic.datareport.provider.IReferStrategy
import com.netease.cloudmusic.datareport.provider.IReporter
import com.netease.cloudmusic.event.tracing.CommonEventTracing
import com.netease.cloudmusic.report.ReportConfiguration
import com.netease.cloudmusic.report.core.DataReportCore
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.DeviceInfoUtils
import org.json.JSONObject

object DataReportConfig {
    /*日志输出*/
    class AppLogger : ILogger {
        override fun i(tag: String?, msg: String?){
            Log.i(tag, msg ?: "")
        }

        /**
         * Errors go to Logcat and are also sent as a dev BI event "datareporterror", so they
         * appear in statistics and not only on the device.
         */
        override fun e(tag: String?, msg: String?)  {
            Log.e(tag, msg ?: "")
            ServiceFacade.get(IStatistic::class.java).logDevBI("datareporterror", "message", msg)
        }

        override fun d(tag: String?, msg: String?) {
            Log.d(tag, msg ?: "")
        }

        /**
         * Debug content skips Logcat entirely. It goes only to dev BI under the action
         * "clickDebug", with the tag used as the key.
         */
        override fun debug(tag: String?, content: String?) {
            ServiceFacade.get(IStatistic::class.java).logDevBI("clickDebug",tag,content)
        }
    }

    /*构建refer_scm*/
    class ReferScmBuilder : IReferStrategy {
        override fun buildScm(params: Map<String, Any>?): String {
            // s_cid_er takes precedence over s_cid. A missing key becomes an empty segment, so the
            // result always has two colons. For example, {"s_cid":"123","s_ctype":"song"} gives
            // "123:song:".
            return "${params?.get("s_cid_er") ?: params?.get("s_cid") ?: ""}:${params?.get("s_ctype") ?: ""}:${params?.get("s_ctraceid") ?: ""}"
        }

        override fun mutableReferLength(): Int {
            return 5
        }
    }

    /*事件上报*/
    class EventReporter : IReporter {
        /**
         * A null type or null data drops the event silently. In debuggable builds the map is
         * echoed to Logcat through org.json. It is then copied into a fastjson JSONObject, because
         * logJson takes that type.
         */
        override fun report(type: String?, data: Map<String, Any>?) {
            if (type == null || data == null){
                return
            }
            if (AppUtils.isDebuggable()) {
                Log.i("DefaultReporter", JSONObject(data.toMap()).toString())
            }
            DataReportStubHolder.logJson(type, com.alibaba.fastjson.JSONObject(data.toMutableMap()))
        }

        override fun report(type: String?, data: JSONObject?) {
            if (type == null || data == null){
                return
            }
            if (AppUtils.isDebuggable()) {
                Log.i("DefaultReporter", data.toString())
            }
            // The org.json object is converted to fastjson by re-parsing its string form.
            val obj = JSON.parseObject(data.toString())
            DataReportStubHolder.logJson(type,obj)
        }
    }

    /*数据上报动态参数*/
    class DynamicParamsProvider : IDynamicParamsProvider {
        override fun isActSeqIncrease(eventName: String?): Boolean {
            return false
        }

        /**
         * The order matters: common parameters are added first, then the "_ac" device fields, and
         * NEBIEventTracing.setEventParams runs last, with the listed event names passed as one
         * comma-separated string.
         */
        override fun setEventDynamicParams(eventName: String?, data: MutableMap<String, Any?>?) {
            if (eventName == null || data == null) {
                return
            }
            CommonEventTracing.setEventDynamicParams(eventName, data)
            if ("_ac" == eventName) {
                // A null result becomes an empty string, so both keys are always present on "_ac"
                // events.
                data["imei"] = DeviceInfoUtils.getPhoneIMEI(AppContext.getInstance()) ?: ""
                data["wifimac"] = DeviceInfoUtils.getWifiMacAddress(AppContext.getInstance()) ?: ""
            }
            NEBIEventTracing.setEventParams(eventName, data, "_pv,_pd,_ec,_plv,_pld,_skw,_live_plv,_live_pld")
        }

        /**
         * No public parameters are added here.
         */
        override fun setPublicDynamicParams(params: MutableMap<String, Any>?) {

        }

    }

    /**
     * Under these patterns, custom event names need a leading underscore and lowercase words, so
     * "_click" and "_my-event" pass but "click" fails. Custom keys may carry "s_" prefixes and
     * need at least two characters, so "s_cid" passes and "a" fails. Global keys must start with
     * "g_".
     */
    fun initialize(context: Application) {
        NEBIEventTracing.init(
            context,
            DataReportCore.getInstance(),
            ReportConfiguration.builder()
                .debugMode(AppUtils.isDebuggable())
                .defaultDataCollectEnable(true)
                .setCustomEventPattern("^(_)[a-z]+(?:[-_][a-z]+)*$")
                .setCustomKeyPattern("^(s_){0,}[a-z][^\\W_]+[^\\W_]*(?:[-_][^\\W_]+)*$")
                .setGlobalKeyPattern("^(g_)[a-z][^\\W_]+[^\\W_]*(?:[-_][^\\W_]+)*$")
                .provideDynamicParams(DynamicParamsProvider())
                .provideReporter(EventReporter())
                .provideHsReferOidList(HashSet())
                .provideReferStrategy(ReferScmBuilder())
                .provideLogger(AppLogger())
                .build()
        )
    }
}
