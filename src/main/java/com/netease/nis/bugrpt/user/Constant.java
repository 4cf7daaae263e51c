/*
 * Central limits and fixed strings for the crash reporter: length caps for tags, ids, custom
 * parameters and log lines, size caps for buffers, dumps and the log area, crash and log type
 * labels, and metadata key names. Every member is a static final constant, so there is no state
 * and no call order.
 */
package com.netease.nis.bugrpt.user;

/**
 * 常量
 *
 */

public class Constant {

    public static final int MAX_SHORT_NAME_LENGTH = 20;

    // 自定义key值的最大长度
    public static final int MAX_KEY_LENGTH = 50;
    // 自定义value值的最大长度
    public static final int MAX_VALUE_LENGTH = 200;

    // 设置UserScene、UserTag、UserId的最大长度
    public static final int MAX_SCENE_LENGTH = 48;
    /**
     * UserStrategy.setUserTag cuts the whole space-joined tag string to this length after each
     * call, not each tag on its own.
     */
    public static final int MAX_TAG_LENGTH = 48;
    public static final int MAX_USER_ID_LENGTH = 64;

    /**
     * Applied to the message text only, before the time, pid, tid and prefix are added, so a
     * stored track-log line is longer than this.
     */
    public static final int MAX_LOG_LINE_LENGTH = 200;

    public static final int DEFAULT_BREADCRUMB_COUNT = 500;

    public static final int MAX_ITEM_COUNT = 100;

    // 崩溃数据每一项的内容最长10240字节
    public static final int MAX_SMALL_BUFFER_SIZE = 10240;

    // 崩溃数据的自定义参数最多50项
    public static final int MAX_PARAM_COUNT = 50;

    // 自定义参数的每一项最长为200字节
    public static final int MAX_PARAM_ITEMLENGTH = 200;

    // javacrj 和 ndkcrash dump文件最大的资源为专门为其开辟的一片内存区域
    public static final int MAX_DUMP_SIZE = 96 * 1024;

    public static final int MAX_MESSAGE_LENGTH = 200;

    // 整个日志区域大小为20M
    public static final int MAX_LOG_FILE_SIZE = 20 * 1024 * 1024;

    public static final String JAVA_CRASH_TYPE = "java";
    public static final String NDK_CRASH_TYPE = "ndk";
    public static final String U3D_CRASH_TYPE = "u3d";
    public static final String JS_CRASH_TYPE = "js";
    public static final String EXCEPTION_LOG_TYPE = "exception";
    public static final String USER_LOG_TYPE = "userlog";
    public static final String CAUGHT_EXCEPTION_TYPE = "catchedexception";
    public static final String ANR_TYPE = "anr";
    public static final String CRASH_LOG_TYPE = "crashlog";

    public static final String CHANNEL_META_KEY = "CHANNEL";
    public static final String UMENG_CHANNEL_META_KEY = "UMENG_CHANNEL";
    public static final String TD_CHANNEL_META_KEY = "TD_CHANNEL_ID";
}
