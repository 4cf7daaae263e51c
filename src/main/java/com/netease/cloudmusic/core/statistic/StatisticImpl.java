/*
 * Routes statistics calls to seven stubs by purpose: BI, APM, monitor, real-time monitor,
 * real-time, fast and sysdebug. Each call first validates its arguments through ParamValidator.
 * Most paths then drop "sysdebug" events while StatisticLimits.uploadEnabled is false. Any stub
 * left null is skipped silently. The mspm variants add an "mspm" entry. The real-time variants
 * also add "lt" = 1 and send each event to both the real-time stub and the BI stub.
 */
package com.netease.cloudmusic.core.statistic;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.cloudmusic.network.NetworkFacade;

import java.io.Serializable;

class StatisticImpl implements IStatistic {
    private StatisticStub mMonitorStub;
    private StatisticStub mRealTimeMonitorStub;
    private StatisticStub mBIStub;
    private StatisticStub mRealTimeStub;
    private StatisticStub mApmStub;
    private StatisticStub mFastStub;
    private StatisticStub mSysDebugStub;

    StatisticImpl(StatisticStub mBIStub, StatisticStub mApmStub, StatisticStub mMonitorStub, StatisticStub mRealTimeStub, StatisticStub mFastStub, StatisticStub mSysDebugStub, StatisticStub mRealTimeMonitorStub) {
        this.mBIStub = mBIStub;
        this.mApmStub = mApmStub;
        this.mMonitorStub = mMonitorStub;
        this.mRealTimeStub = mRealTimeStub;
        this.mFastStub = mFastStub;
        this.mSysDebugStub = mSysDebugStub;
        this.mRealTimeMonitorStub = mRealTimeMonitorStub;
    }

    /**
     * mspm "X" with args {"a", 1} gives {"mspm", "X", "a", 1}. With empty or null args,
     * ObjectArrays.merge returns just the two-element prefix.
     */
    private static Object[] getBILogWithMspm(@NonNull String mspm, Object[] args) {
        ParamValidator.checkMspm(mspm);
        return ObjectArrays.merge(new Object[] {"mspm", mspm}, args);
    }

    @Override
    public void log(String id, Object... args) {
        ParamValidator.checkPairs(args);
        // This runs before needIgnoreLog, so a malformed sysdebug event still throws in debug
        // builds even when it would be dropped.
        ParamValidator.checkSysdebugArgs(id, args);

        if (needIgnoreLog(id)) {
            return;
        }

        if (mBIStub != null) {
            mBIStub.log(id, args);
        }
    }

    @Override
    public void logJSON(String id, JSONObject jsonObject) {
        ParamValidator.checkNotEmpty(jsonObject);
        ParamValidator.checkSysdebugMspm(id, jsonObject);

        if (needIgnoreLog(id)) {
            return;
        }

        // The stub receives a shallow copy, so top-level changes on either side do not reach the
        // other.
        JSONObject jsonCopy = new JSONObject();
        jsonCopy.putAll(jsonObject);
        if (mBIStub != null) {
            mBIStub.logJSON(id, jsonCopy);
        }
    }

    @Override
    public void logWithMspm(String id, String mspm, Object... args) {
        log(id, getBILogWithMspm(mspm, args));
    }

    @Override
    public void logJSONWithMspm(String id, String mspm, JSONObject jsonObject) {
        ParamValidator.checkMspm(mspm);
        JSONObject jsonCopy = new JSONObject();
        if (jsonObject != null) {
            jsonCopy.putAll(jsonObject);
        }
        // Put after putAll, so this mspm replaces any "mspm" key the caller supplied. The object
        // is therefore never empty when logJSON checks it.
        jsonCopy.put("mspm", mspm);
        logJSON(id, jsonCopy);
    }

    @Override
    public void logFast(String id, String mspm, Object... args) {
        Object[] list = getBILogWithMspm(mspm, args);
        // The pair check runs on the merged array. The fast path skips both the sysdebug check and
        // needIgnoreLog.
        ParamValidator.checkPairs(list);

        if (mFastStub != null) {
            mFastStub.log(id, list);
        }
    }

    @Override
    public void logJSONFast(String id, String mspm, JSONObject jsonObject) {
        ParamValidator.checkMspm(mspm);
        JSONObject jsonCopy = new JSONObject();
        if (jsonObject != null) {
            jsonCopy.putAll(jsonObject);
        }
        jsonCopy.put("mspm", mspm);
        ParamValidator.checkNotEmpty(jsonCopy);

        if (mFastStub != null) {
            mFastStub.logJSON(id, jsonCopy);
        }
    }

    private void logDevBI(Object[] args) {
        ParamValidator.checkPairs(args);
        // The id is always "sysdebug". Callers reach here through getBILogWithMspm, which puts
        // "mspm" into the array, so this check passes.
        ParamValidator.checkSysdebugArgs("sysdebug", args);
        if (needIgnoreLog("sysdebug")) {
            return;
        }

        if (mSysDebugStub != null) {
            mSysDebugStub.log("sysdebug", args);
        }
    }

    @Override
    public void logDevBI(String mspm, Object... args) {
        logDevBI(getBILogWithMspm(mspm, args));
    }

    @Override
    public void logJSONDevBI(String mspm, JSONObject jsonObject) {
        ParamValidator.checkMspm(mspm);
        JSONObject jsonCopy = new JSONObject();
        if (jsonObject != null) {
            jsonCopy.putAll(jsonObject);
        }
        jsonCopy.put("mspm", mspm);
        ParamValidator.checkNotEmpty(jsonCopy);

        // Validation runs first, so debug builds still reject a bad call while sysdebug logging is
        // off.
        if (needIgnoreLog("sysdebug")) {
            return;
        }

        if (mSysDebugStub != null) {
            mSysDebugStub.logJSON("sysdebug", jsonCopy);
        }
    }

    @Override
    public void forceUpload() {
        if (mBIStub != null) {
            mBIStub.forceUpload();
        }
    }

    @Override
    public void forceApmUpload() {
        if (mApmStub != null) {
            mApmStub.forceUpload();
        }
    }

    @Override
    public LogFileInfo getStatisticFileInfo(String filename) {
        return LogFileInfoParser.loadLogFileInfo(filename);
    }

    @Override
    public void putOtherAppendLogInfo(String key, Serializable value) {
        if (mBIStub != null) {
            mBIStub.putOtherAppendLogInfo(key, value);
        }
    }

    @Override
    public void removeOtherAppendLogInfo(String key) {
        if (mBIStub != null) {
            mBIStub.removeOtherAppendLogInfo(key);
        }
    }

    @Override
    public void logApm(JSONObject jsonObject) {
        ParamValidator.checkNotEmpty(jsonObject);

        if (mApmStub != null) {
            // APM and monitor events use fixed ids and pass the caller's object through without
            // copying.
            mApmStub.logJSON("mam", jsonObject);
        }
    }

    @Override
    public void logMonitor(JSONObject jsonObject) {
        ParamValidator.checkNotEmpty(jsonObject);
        if (mMonitorStub != null) {
            mMonitorStub.logJSON("mobile_monitor", jsonObject);
        }
    }

    @Override
    public void logRealTimeMonitor(JSONObject jsonObject) {
        ParamValidator.checkNotEmpty(jsonObject);
        if (mRealTimeMonitorStub != null) {
            mRealTimeMonitorStub.logJSON("mobile_monitor", jsonObject);
        }
    }

    private static boolean needIgnoreLog(String id) {
        // Only the "sysdebug" id is ever dropped, and only when uploads are disabled.
        return !StatisticLimits.uploadEnabled && "sysdebug".equals(id);
    }

    private void logRealTime(String id, Object... args) {
        ParamValidator.checkPairs(args);
        ParamValidator.checkSysdebugArgs(id, args);

        if (needIgnoreLog(id)) {
            return;
        }

        // The real-time stub gets the event only when realTimeEnable allows it. The BI stub always
        // gets it too, as the same array.
        if (realTimeEnable() && mRealTimeStub != null) {
            mRealTimeStub.log(id, args);
        }

        if (mBIStub != null) {
            mBIStub.log(id, args);
        }
    }

    @Override
    public void logRealTime(String id, String mspm, Object... args) {
        // mspm "X" with args {"a", 1} becomes {"mspm", "X", "lt", 1, "a", 1}. The "lt" pair is
        // merged first, then the mspm pair is placed in front.
        Object[] realTimeArgs = ObjectArrays.merge(new Object[] {"lt", 1}, args);
        logRealTime(id, getBILogWithMspm(mspm, realTimeArgs));
    }

    private void logJSONRealTime(String id, JSONObject jsonObject) {
        ParamValidator.checkNotEmpty(jsonObject);
        ParamValidator.checkSysdebugMspm(id, jsonObject);

        // 判断是否过滤调sysdebug
        if (needIgnoreLog(id)) {
            return;
        }

        JSONObject jsonCopy = new JSONObject();
        jsonCopy.putAll(jsonObject);
        if (realTimeEnable() && mRealTimeStub != null) {
            // The real-time stub gets the object passed in and the BI stub gets a separate shallow
            // copy.
            mRealTimeStub.logJSON(id, jsonObject);
        }

        if (mBIStub != null) {
            mBIStub.logJSON(id, jsonCopy);
        }
    }

    @Override
    public void logJSONRealTime(String id, String mspm, JSONObject jsonObject) {
        ParamValidator.checkMspm(mspm);
        JSONObject jsonCopy = new JSONObject();
        if (jsonObject != null) {
            jsonCopy.putAll(jsonObject);
        }
        jsonCopy.put("mspm", mspm);
        // Both keys are written after the caller's entries, so they override any caller values for
        // "mspm" and "lt".
        jsonCopy.put("lt", 1);
        logJSONRealTime(id, jsonCopy);
    }

    private static boolean realTimeEnable() {
        // All three must hold: the migrate flag is on, a NetworkFacade instance exists, and its
        // "realtime_log" switch is not disabled.
        return StatisticLimits.migrateEnabled && NetworkFacade.getInstance() != null &&
                !NetworkFacade.getInstance().getConfig().getLogSwitches().isDisabled("realtime_log");
    }

    @Override
    public StatisticStub getApmStub() {
        return mApmStub;
    }

    @Override
    public StatisticStub getBIStub() {
        return mBIStub;
    }
}
