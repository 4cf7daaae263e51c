/*
 * Singleton app-state listener that times how long the app stays in the foreground. Coming to the
 * foreground starts a shared DurationTimer and going to the background stops it. getDuration reads
 * the timer's current value.
 */
package com.netease.cloudmusic.datareport.app;

import com.netease.cloudmusic.report.exposure.ExposureLogger;
import com.netease.cloudmusic.report.exposure.timer.DurationTimer;

public class AppDurationReporter implements AppEventReporter.AppStateListener {

    /**
     * The holder class is initialized on the first getInstance call, and the JVM guarantees that
     * happens once.
     */
    private static class InstanceHolder {
        private static AppDurationReporter INSTANCE = new AppDurationReporter();
    }

    public static AppDurationReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DurationTimer timer = new DurationTimer();

    long getDuration() {
        return timer.getDuration();
    }


    @Override
    public void onAppForeground() {
        // 当APP进入前台时调用
        timer.start();
    }


    @Override
    public void onAppBackground(boolean isDead) {
        ExposureLogger.e("AppDurationTimer", "onAppOut");
        // isDead is not consulted, so stopping works the same whether or not the app is dying.
        timer.stop();
    }

    private AppDurationReporter() {
    }


}
