/*
 * Declares a controller, installed on the Application, that turns page trimming on or off and
 * answers queries by activity class name.
 */
package com.netease.cloudmusic.core.activitytrimmer;

public interface ActivityTrimmerController {

    /**
     * 是否对页面进行裁剪。
     * @param isEnabled 是否启用页面裁剪。
     */
    void setEnable(boolean isEnabled);

    boolean hasActivity(String className);

    void install(android.app.Application application);
}
