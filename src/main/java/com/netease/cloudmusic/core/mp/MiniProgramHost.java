package com.netease.cloudmusic.core.mp;

/**
 * Host of a running mini program; it supplies the app id and path and takes events.
 */
public interface MiniProgramHost {

    /**
     * @return 小程序appId
     */
    String getAppId();

    /**
     * @return 小程序路径，带queryString
     */
    String getPath();

    /**
     * 添加Page
     * @param page
     */
    void attachPage(Page page);

    /**
     * 关闭小程序
     */
    void close();

    /**
     *
     * @param event event.
     * @param params The describe data.
     * @param firstSync The first sync data.
     */
    void dispatchEvent(String event, String params, boolean firstSync);
}
