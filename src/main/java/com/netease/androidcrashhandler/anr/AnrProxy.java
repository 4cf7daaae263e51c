/*
 * Detects stalls of the app with a watchdog and collects context about them. start arms the
 * watchdog: each reported ANRError has its stack trace written to crashhunter.anr in the upload
 * folder and is then passed to a registered JavaCrashCallBack. storageAnrContextInfo starts a
 * worker thread that polls ActivityManager for process error state, serializes the looper messages
 * recorded by LooperMessageLoggingManager and HookMessage as JSON, polls again, and then kills the
 * current process. The text and the JSON all go to messageContext.message. The single instance
 * holds the callback and a one-shot flag.
 */
package com.netease.androidcrashhandler.anr;

import android.app.ActivityManager;
import android.content.Context;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.anr.messageQueue.HandleMessage;
import com.netease.androidcrashhandler.anr.messageQueue.HookMessage;
import com.netease.androidcrashhandler.anr.messageQueue.LooperMessageLoggingManager;
import com.netease.androidcrashhandler.anr.messageQueue.NonHandleMessage;
import com.netease.androidcrashhandler.init.InitProxy;
import com.netease.androidcrashhandler.javacrash.JavaCrashCallBack;
import com.netease.androidcrashhandler.util.CUtil;
import com.netease.androidcrashhandler.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnrProxy {
    private static final String TAG = "AnrProxy";

    /**
     * Created by getInstance on its first call and returned to every later caller.
     */
    private static AnrProxy sAnrProxy = null;

    private JavaCrashCallBack mJavaCrashCallBack = null;
    /**
     * Set on the first storageAnrContextInfo call and never cleared, so only that first call
     * starts the worker thread.
     */
    private boolean hasStorageAnrContextInfo = false;

    private AnrProxy() {
    }

    public static AnrProxy getInstance() {
        if (sAnrProxy == null) {
            sAnrProxy = new AnrProxy();
        }
        return sAnrProxy;
    }


    /**
     * Polls getProcessesInErrorState until an entry is non-null and writes that entry's longMsg,
     * framed by blank lines, to messageContext.message. iTimesOut counts queries, not seconds.
     * With 12, a run that keeps failing makes 12 queries and sleeps one second after each of the
     * first 11, so it waits about 11 seconds before returning false. With 1 or less it makes a
     * single query and does not sleep.
     */
    private boolean storageProcessErrorStateInfo(int iTimesOut) throws Exception {
        LogUtils.i("trace", "AnrProxy [storageProcessErrorStateInfo] start");
        boolean bbinfoDone = false;
        ActivityManager iactivityManager = (ActivityManager) NTCrashHunterKit.sharedKit().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        while (!bbinfoDone) {
            List<ActivityManager.ProcessErrorStateInfo> iprocessErrorStateInfoList = iactivityManager.getProcessesInErrorState();
            // A null list counts as a failed attempt and uses up one unit of iTimesOut.
            if (iprocessErrorStateInfoList != null)
                for (ActivityManager.ProcessErrorStateInfo iprocessErrorStateInfo : iprocessErrorStateInfoList) {
                    if (iprocessErrorStateInfo != null) {
                        bbinfoDone = true;
                        LogUtils.i("trace", "AnrProxy [storageProcessErrorStateInfo] longMsg= " + iprocessErrorStateInfo.longMsg);
                        String itmp = "\n\n\n" + iprocessErrorStateInfo.longMsg + "\n\n\n";
                        CUtil.str2File(itmp, InitProxy.getInstance().sUploadFilePath, "messageContext.message", true);
                        // 只记录第一条非空的错误信息
                        break;
                    }
                }
            else LogUtils.i("trace", "AnrProxy [storageProcessErrorStateInfo] iprocessErrorStateInfoList is null");
            // The break inside the for loop only leaves the list, so the outer while loop has to
            // be left here.
            if (bbinfoDone) {
                LogUtils.i("trace", "AnrProxy [storageProcessErrorStateInfo] 获取cpu信息成功");
                break;
            } else {
                iTimesOut--;
                if (iTimesOut <= 0) {
                    LogUtils.i("trace", "AnrProxy [storageProcessErrorStateInfo] 获取cpu信息失败，且超时时间已到");
                    return bbinfoDone;
                }
                LogUtils.i("trace", "AnrProxy [storageProcessErrorStateInfo] 等待获取cpu信息，还剩超时时间：" + iTimesOut + "s");
            }
            // An interruption during this sleep throws InterruptedException, which leaves the
            // method through its throws clause.
            Thread.sleep(1 * 1000);
        }
        return bbinfoDone;
    }

    public JavaCrashCallBack getJavaCrashCallBack() {
        return mJavaCrashCallBack;
    }

    public void setJavaCrashCallBack(JavaCrashCallBack mJavaCrashCallBack) {
        this.mJavaCrashCallBack = mJavaCrashCallBack;
    }

    public void start() {
        LogUtils.i("trace", "AnrProxy [start] start");
        ANRWatchDog watchDog = new ANRWatchDog(5000);
        watchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                LogUtils.i("trace", "AnrProxy [start] 发生了anr");
                try {
                    // FileOutputStream without the append flag truncates the file, so each ANR
                    // replaces the trace stored by the previous one.
                    File ianrfile = new File(InitProxy.getInstance().sUploadFilePath, "crashhunter.anr");
                    FileOutputStream ifos = new FileOutputStream(ianrfile);
                    PrintStream ips = new PrintStream(ifos);
                    error.printStackTrace(ips);
                    ips.flush();

                    LogUtils.i("trace", "AnrProxy [start] anr日志写入到 crashhunter.anr");
                    LogUtils.i("trace", "AnrProxy [start] anr事件回调给接入方");
                    // Skipped if no callback was set.
                    JavaCrashCallBack icallBack = mJavaCrashCallBack;
                    // The callback runs only after the trace has been written. If the file can't
                    // be opened, the FileNotFoundException branch is taken and the callback is not
                    // called.
                    if (icallBack != null) {
                        icallBack.crashCallBack(error);
                    }

                } catch (FileNotFoundException e) {
                    LogUtils.i("trace", "AnrProxy [start] FileNotFoundException=" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        watchDog.start();
    }

    public void storageAnrContextInfo() {
        if (hasStorageAnrContextInfo) {
            LogUtils.i("trace", "AnrProxy [storageAnrContextInfo] 任务已执行");
            return;
        }
        LogUtils.i("trace", "AnrProxy [storageAnrContextInfo] start");
        // The flag is set before the thread starts, so a second call made while the worker is
        // still running also returns early.
        hasStorageAnrContextInfo = true;
        Thread it = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager iactivityManager = (ActivityManager) NTCrashHunterKit.sharedKit().getContext().getSystemService(Context.ACTIVITY_SERVICE);
                    LogUtils.i("trace", "AnrProxy [storageAnrContextInfo] 第一次获取 ProcessErrorStateInfo");
                    //第一次按照12s超时获取
                    storageProcessErrorStateInfo(12);
                    //获取anr消息
                    LooperMessageLoggingManager.getInstance().getAnrMeessage();
                    // The first error-state poll has already written its text to the file before
                    // this JSON is built, so the text comes ahead of the JSON.
                    JSONObject jobject = new JSONObject();
                    JSONArray jHandleMsgarray = new JSONArray();
                    JSONArray jNonHandleMsgarray = new JSONArray();
                    //存储队列中的消息
                    BlockingQueue<HandleMessage> ihandleQueue = LooperMessageLoggingManager.mHandleQueue;
                    LogUtils.i("trace", "AnrProxy [storageAnrContextInfo] handleQueue size = " + ihandleQueue.size());
                    // Draining with remove() empties the shared queue. The messages are then
                    // serialized in the order they were removed.
                    if (ihandleQueue.size() > 0) {
                        ArrayList<HandleMessage> iLinkHandleArrayList = new ArrayList<HandleMessage>();
                        while (!ihandleQueue.isEmpty()) {
                            HandleMessage msgInfoRecall = ihandleQueue.remove();
                            iLinkHandleArrayList.add(msgInfoRecall);
                        }
                        for (int i = 0; i < iLinkHandleArrayList.size(); i++) {
                            HandleMessage imsgInfoRecall = iLinkHandleArrayList.get(i);
                            jHandleMsgarray.put(imsgInfoRecall.parse2Json());
                        }
                    }
                    // The list read next comes from HookMessage after this call. Each entry
                    // becomes one object in nonhandle_message.
                    HookMessage.getAllMessageFromMessageQueue(false);
                    ArrayList<NonHandleMessage> inonhandleMessageArrayList = HookMessage.getNonHandleMessageArrayList();
                    for (int i = 0; i < inonhandleMessageArrayList.size(); i++) {
                        NonHandleMessage inonhandleMessage = inonhandleMessageArrayList.get(i);
                        jNonHandleMsgarray.put(inonhandleMessage.parse2Json());
                    }
                    // The result has the form {"handle_message":[...],"nonhandle_message":[...]}.
                    // Either array stays empty when nothing was recorded.
                    jobject.put("handle_message", jHandleMsgarray);
                    jobject.put("nonhandle_message", jNonHandleMsgarray);
                    String itmp = jobject.toString();
                    CUtil.str2File(itmp, InitProxy.getInstance().sUploadFilePath, "messageContext.message", true);

                    LogUtils.i("trace", "AnrProxy [storageAnrContextInfo] 第二次获取 ProcessErrorStateInfo");
                    //第二次按照20s超时获取
                    storageProcessErrorStateInfo(20);
                } catch (Exception e) {
                    LogUtils.i("trace", "AnrProxy [storageAnrContextInfo] Exception = " + e.toString());
                    e.printStackTrace();
                } finally {
                    // This runs in finally, so the process is killed whether the collection
                    // succeeded or threw. Callers should expect the app to end soon after calling
                    // storageAnrContextInfo.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        // The work runs on this new thread, so storageAnrContextInfo returns right away and does
        // not block its caller during the polling.
        it.start();
    }
}
