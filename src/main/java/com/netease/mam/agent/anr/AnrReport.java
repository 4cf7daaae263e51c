/*
 * Holds the device, app and stack details of one ANR and turns them into a flat JSON string of
 * text values. The reporter fills it through the setters and then hands it to the data collector.
 * toJson only reads the fields, so it can be called any number of times. Numbers are written as
 * decimal text, and most missing strings are written as "".
 */
package com.netease.mam.agent.anr;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ANR 异常日志
 *
 */
public class AnrReport {
    /**
     * JSON keys written by toJson; changing one changes that key in every serialized report.
     */
    private static final String USER_TAG = "userTag";
    private static final String LAUNCH_TIME = "launchTime";
    private static final String ANR_TIME = "anrTime";
    private static final String PACKAGE_NAME = "packageName";
    private static final String PHONE_MODEL = "phoneModel";
    private static final String SYSTEM_VERSION = "systemVersion";
    private static final String USER_NAME = "userName";
    private static final String MEMORY = "memory";
    private static final String MEMORY_RATIO = "memoryRatio";
    private static final String CPU = "cpu";
    private static final String CHANNEL = "channel";
    private static final String STACK = "stack";
    private static final String SYSTEM_LOG = "systemLog";
    private static final String DISK = "disk";
    private static final String DISK_RATIO = "diskRatio";
    private static final String SD_CARD = "sdCard";
    private static final String SD_CARD_RATIO = "sdCardRatio";

    private String userTag;
    private long launchTime;
    /**
     * The reporter fills this from System.currentTimeMillis when it builds the report, so it holds
     * epoch milliseconds taken after the reporter's polling wait, not when the hang was first
     * seen.
     */
    private long anrTime;
    private String packageName;
    private String phoneModel;
    private String systemVersion;
    private String phoneBrand;
    private String userName;
    /**
     * Memory, disk and SD card values arrive as preformatted text from the device helpers, so they
     * are stored and written as strings, not numbers.
     */
    private String memory;
    private String memoryRatio;
    private String cpu;
    private String channel;
    private String stack;
    private String systemLog;
    private String disk;
    private String diskRatio;
    private String sdCard;
    private String sdCardRatio;

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getUserTag() {
        return userTag;
    }

    public long getAnrTime() {
        return anrTime;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public String getMemory() {
        return memory;
    }

    public String getMemoryRatio() {
        return memoryRatio;
    }

    public String getCpu() {
        return cpu;
    }

    public String getStack() {
        return stack;
    }

    public String getSystemLog() {
        return systemLog;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getDisk() {
        return disk;
    }

    public String getDiskRatio() {
        return diskRatio;
    }

    public String getSdCard() {
        return sdCard;
    }

    public String getSdCardRatio() {
        return sdCardRatio;
    }

    /**
     * Builds a fresh JSONObject on each call and returns its string form, so setter calls made
     * later show up in the next call. A JSONException is only printed, and the keys put before it
     * are still returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(USER_TAG, nullToEmpty(userTag));
            // String.valueOf never yields an empty string, so an unset time is written as "0"
            // rather than ""; for example, launchTime 0 gives "launchTime":"0".
            jsonObject.put(LAUNCH_TIME, nullToEmpty(String.valueOf(launchTime)));
            jsonObject.put(ANR_TIME, nullToEmpty(String.valueOf(anrTime)));
            jsonObject.put(PACKAGE_NAME, nullToEmpty(packageName));
            jsonObject.put(PHONE_MODEL, nullToEmpty(phoneModel));
            jsonObject.put(SYSTEM_VERSION, nullToEmpty(systemVersion));
            jsonObject.put(USER_NAME, nullToEmpty(userName));
            jsonObject.put(MEMORY, nullToEmpty(memory));
            jsonObject.put(MEMORY_RATIO, nullToEmpty(memoryRatio));
            jsonObject.put(CPU, nullToEmpty(cpu));
            jsonObject.put(CHANNEL, nullToEmpty(channel));
            // These four values are put without nullToEmpty, and with org.json a null value
            // removes the key, so an unset disk field is left out of the JSON instead of appearing
            // as "".
            jsonObject.put(DISK, disk);
            jsonObject.put(DISK_RATIO, diskRatio);
            jsonObject.put(SD_CARD, sdCard);
            jsonObject.put(SD_CARD_RATIO, sdCardRatio);
            jsonObject.put(STACK, nullToEmpty(stack));
            jsonObject.put(SYSTEM_LOG, nullToEmpty(systemLog));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public void setAnrTime(long anrTime) {
        this.anrTime = anrTime;
    }

    public String getChannel() {
        return channel;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUserName() {
        return userName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * TextUtils.isEmpty is true for both null and length zero, so null and "" both come out as "",
     * and any other string is returned unchanged.
     */
    private static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public void setMemoryRatio(String memoryRatio) {
        this.memoryRatio = memoryRatio;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setSystemLog(String systemLog) {
        this.systemLog = systemLog;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setDiskRatio(String diskRatio) {
        this.diskRatio = diskRatio;
    }

    public void setSdCard(String sdCard) {
        this.sdCard = sdCard;
    }

    public void setSdCardRatio(String sdCardRatio) {
        this.sdCardRatio = sdCardRatio;
    }
}
