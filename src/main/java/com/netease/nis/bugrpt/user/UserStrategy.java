/*
 * Holds one crash-reporting configuration: ids, channel, tag, scene, version suffix, monitoring
 * switches, user callbacks, custom key/value parameters and a bounded in-memory track log. The
 * string and callback setters ignore null, except setVersionSuffix, and cut input to the Constant
 * limits. getUserDefineParam turns the parameters into JSON, and the deal methods forward crash
 * data to whichever callback was registered. Only appendTrackLog and getTrackLog take the instance
 * lock.
 */
package com.netease.nis.bugrpt.user;

import android.content.Context;
import android.os.Process;

import com.netease.nis.bugrpt.common.AppInfo;
import com.netease.nis.bugrpt.common.CrashLogChecker;
import com.netease.nis.bugrpt.device.CrashUtils;
import com.netease.nis.bugrpt.common.ParamMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class UserStrategy {
    public UserStrategy(Context context){
        mUserDefineParams = new ParamMap<>();
        mTrackLogs = new LinkedList<>();
    }
    public void setChannel(String channel) {
        if(channel != null)
            mChannel = channel;
    }

    /**
     * Only lowers the cap: the count must be at least 0 and below the current cap, so from the
     * default 500, 100 is taken and a later 300 is ignored. A cap of 0 still keeps one line,
     * because appendLogLine never evicts from an empty list.
     */
    public void setBreadcrumbCount(int count){
        if (0 <= count && count < mMaxBreadcrumbCount){
            mMaxBreadcrumbCount = count;
        }
    }

    public void setCollectNdkCrash(boolean ndkCrashMonitored) {
        mCollectNdkCrash = ndkCrashMonitored;
    }

    /**
     * The value is multiplied by 1000 and written to the CrashLogChecker instance, not kept on
     * this object; 3 becomes 3000.
     */
    public void setDelayTime(long time) {
        CrashLogChecker.getInstance().delayTime = time * 1000;
    }

    public void setNdkCrashCallback(INdkCrashCallback callback) {
        if(callback != null) {
            mNdkCrashCallback = callback;
        }
    }

    public String getAppId(){
        return mAppId;
    }

    public void setAppId(String appId){
        if(appId != null) {
            mAppId = appId;
        }
    }


    public void setScene(String scene) {
        if(scene != null){
            mScene = CrashUtils.truncate(scene, Constant.MAX_SCENE_LENGTH);
        }
    }

    public String getScene(){
        return mScene;
    }


    /**
     * Tags build up space-separated, and a tag that is already a substring of the current string
     * is skipped: "vip" then "new" gives "vip new", and a later "ne" changes nothing. Once the
     * string reaches 48 characters, further tags are cut off.
     */
    public void setUserTag(String userTag) {
        if(userTag != null){
            if(mUserTag != null && !mUserTag.equals("")){
                if(!mUserTag.contains(userTag)){
                    mUserTag = mUserTag + " " + userTag;
                }
            }else{
                mUserTag = userTag;
            }
            mUserTag = CrashUtils.truncate(mUserTag, Constant.MAX_TAG_LENGTH);
        }
    }

    public void setUserId(String userId) {
        if(userId != null) {
            mUserId = CrashUtils.truncate(userId, Constant.MAX_USER_ID_LENGTH);
        }
    }

    public void setAnrMonitorStatus(boolean isOpenMonitor) {
        mAnrMonitored = isOpenMonitor;
    }

    public  void setStartupMonitor(boolean status){
        mStartupMonitored = status;
    }

    public void setUserUncaughtExceptionCallback(IExceptionCallback callback) {
        if (callback != null) {
            mUserUncaughtExceptionCallback = callback;
        }
    }

    public String getVersionSuffix(){
        return mVersionSuffix;
    }

    public void setVersionSuffix(String suffix){
        mVersionSuffix = suffix;
    }

    public void dealUserUncaughtExceptionCallback(Thread thread, Throwable
            throwable) {
        if (mUserUncaughtExceptionCallback != null) {
            //用户对异常的自定义处理的接口回调
            mUserUncaughtExceptionCallback.uncaughtException(thread, throwable);
        }
    }

    public void dealNdkCrashCallback(String crashInfo) {
        if (mNdkCrashCallback != null) {
            mNdkCrashCallback.uncaughtException(crashInfo);
        }
    }

    public String getChannel() {
        return mChannel;
    }

    public String getUserTag() {
        return mUserTag;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isNdkCrashMonitored() {
        return mCollectNdkCrash;
    }

    /**
     *@brief 是否监控ANR
     */
    public boolean isAnrMonitored() {
        return mAnrMonitored;
    }

    public boolean isStartupInfoMonitored(){
        new StringBuilder().append("monitor startup info:").append(mStartupMonitored);
        return mStartupMonitored;
    }

    /**
     * Builds a new JSONObject on each call; an exception while copying is swallowed, so the result
     * holds only the entries put before it.
     */
    public JSONObject getUserDefineParam() {
        JSONObject data = new JSONObject();
        try {
            if (mUserDefineParams != null) {
                for (Map.Entry<String, String> entry : mUserDefineParams.entrySet()) {
                    new StringBuilder().append("Key = ").append(entry.getKey()).append(", Value = ").append(entry.getValue());

                    data.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {

        }

        return data;
    }

    /**
     * Input is dropped silently when either part is null, the key is over 50 characters, or the
     * key has characters other than letters, digits, underscore and hyphen: "user_id-2" passes,
     * "user.id" does not. The value is cut to 200 characters.
     */
    public void addUserDefinedParam(String key, String value) {

        if (mUserDefineParams != null) {
            if (key != null && value != null) {
                if (key.length() <= Constant.MAX_KEY_LENGTH) {
                    if (!key.matches("[a-zA-Z[0-9]_-]+")) {
                        return;
                    }

                    value = CrashUtils.truncate(value, Constant
                            .MAX_VALUE_LENGTH);

                    mUserDefineParams.put(key, value);
                }
            }
        }
    }

    /**
     * Each line of the message becomes its own timestamped entry, and lines that
     * CrashUtils.isEmpty rejects are skipped. A null message throws from split.
     */
    public void appendTrackLog(String logMsg) {
        // Synchronized on this instance; getTrackLog takes the same lock.
        synchronized (this) {
            String[] splits = logMsg.split("\n");
            for (String line : splits) {
                if (!CrashUtils.isEmpty(line)) {
                    appendLogLine(line);
                }
            }
        }
    }

    /**
     * Entries come out oldest first, each already ending in a newline; the lock keeps
     * appendTrackLog from changing the list while it is read.
     */
    public String getTrackLog() {
        final StringBuilder sb = new StringBuilder();
        synchronized (this) {
            for (String item : mTrackLogs) {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * Appends "_" and the suffix to the AppInfo version name when the suffix is not empty, giving
     * "1.2.0_beta" for "1.2.0" and "beta". If anything throws, including on a null suffix, it
     * returns the empty string.
     */
    public String getAppVersion(Context context){
        String versionName = "";

        try{
            StringBuilder builder = new StringBuilder();
            new AppInfo();
            builder.append(AppInfo.getVersionName(context));
            String builderSuffix = getVersionSuffix();
            if(!builderSuffix.equals("")){
                builder.append("_");
                builder.append(builderSuffix);
            }
            versionName = builder.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Prefers an id given to setAppId and asks AppInfo only while the stored id is empty.
     */
    public String getAppID(Context context){
        String appId = getAppId();
        if(appId.equals("")){
            new AppInfo();
            appId = AppInfo.getAppId(context);
        }
        return appId;
    }

    private String mAppId = "";
    private String mChannel = "";
    private String mUserId = "";
    private String mUserTag = "";
    private String mScene = "";
    private String mVersionSuffix = "";

    private IExceptionCallback mUserUncaughtExceptionCallback = null;
    private INdkCrashCallback mNdkCrashCallback = null;

    private boolean mAnrMonitored = true;
    private boolean mCollectNdkCrash = true;
    private boolean mStartupMonitored = true;

    private Map<String, String> mUserDefineParams = null;
    private LinkedList<String> mTrackLogs = null;

    private int mMaxBreadcrumbCount = Constant.DEFAULT_BREADCRUMB_COUNT;
    private void appendLogLine(String logMsg){
        if(logMsg != null && mTrackLogs != null) {
            final SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm:ss");
            final StringBuilder sb = new StringBuilder();

            sb.append(fmt.format(new Date()));
            sb.append(" ");
            sb.append(Process.myPid());
            sb.append(" ");
            sb.append(Process.myTid());
            sb.append(" I bugrpt:");
            sb.append(CrashUtils.truncate(logMsg, Constant.MAX_LOG_LINE_LENGTH));
            sb.append("\n");

            // At the cap the oldest entry goes before the new one is added, so the size stays at
            // mMaxBreadcrumbCount: with 500, the 501st line evicts the first.
            if (mTrackLogs.size() >= mMaxBreadcrumbCount && !mTrackLogs.isEmpty()) {
                mTrackLogs.removeFirst();
            }
            mTrackLogs.add(sb.toString());
        }
    }
}
