/*
 * Sends debug messages to logcat and, when a preference switch is on, also appends them to a text
 * file under a root directory chosen by the app mode. The switch is read once and cached in
 * enabledCache. The file path and output stream are created on the first file write and kept open
 * for the life of the process. logToFile writes the file line first and then hands the message to
 * logDebug, which prints only in debuggable builds, while logAlways prints when either condition
 * holds.
 */
package com.netease.cloudmusic.debug;

import android.util.Log;

import com.netease.cloudmusic.common.AppPaths;
import com.netease.cloudmusic.common.DefaultPaths;
import com.netease.cloudmusic.utils.AppUtils;
import com.netease.cloudmusic.utils.ModeUtils;
import com.netease.cloudmusic.utils.PrefsUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DebugLogger {
    private static BufferedOutputStream fileStream;
    public static String logPath;
    /**
     * Null means the preference has not been read yet; once set, later preference changes are
     * ignored until this is set back to null.
     */
    public static Boolean enabledCache;

    public static String getLogFilePath() {
        return getLogDir() + File.separator + "debug_log.txt";
    }

    private static String getLogDir() {
        return ModeUtils.isDefaultMode() ? DefaultPaths.rootDir : AppPaths.rootDir;
    }

    /**
     * 供阅读code时理解用，本质同isEnabled()
     */
    public static boolean isDebugEnabled(){
        return  isEnabled();
    }

    /**
     * 首次调用时读取开关并缓存
     */
    public static synchronized boolean isEnabled(){
        // The method is synchronized, so concurrent first calls read the preference only once.
        if(enabledCache==null){
            enabledCache = PrefsUtils.isDebugLogEnabled();
        }
        return enabledCache;
    }

    /**
     * 仅Debug模式下打印log
     */
    public static void logDebug(String tag, Object message) {
        if (AppUtils.isDebuggable()) {
            Log.d(tag, message == null ? "null" : message.toString());
        }
    }

    public static void logToFile(String tag, String message) {
        if(isEnabled()){
            writeToFile(tag+" "+message);
        }
        logDebug(tag,message);
    }

    /**
     * 在Debug模式，或开启开发模式后，均打印log
     */
    public static void logAlways(String tag, Object message) {
        if (AppUtils.isDebuggable()||isDebugEnabled()) {
            Log.d(tag, message == null ? "null" : message.toString());
        }
    }


    private static void writeToFile(String message){
        if(logPath==null){
            logPath = getLogFilePath();
        }
        try {
            synchronized (DebugLogger.class){
                if(fileStream==null){
                    fileStream = new BufferedOutputStream(new FileOutputStream(logPath,true));
                }
            }
            // Each line has the form ">>>1000(42):Net start" followed by a newline: the time in
            // milliseconds, the process id, then the tag and message.
            fileStream.write((">>>"+System.currentTimeMillis()+"("+ android.os.Process.myPid()+"):"+message+"\n").getBytes());
            // Flushing after every line puts the text in the file immediately, because the stream
            // is never closed.
            fileStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
