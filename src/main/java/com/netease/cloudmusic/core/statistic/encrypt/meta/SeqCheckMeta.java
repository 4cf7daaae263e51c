/*
 * Holds one report's scene, channel and action strings together with two lists of SimpleFileInfo
 * entries. Only the three strings have setters.
 */
package com.netease.cloudmusic.core.statistic.encrypt.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Sequence check report of one upload: the files that were accepted and those that failed.
 */
public class SeqCheckMeta {
    private String scene;
    private String channel;
    private String action;
    /**
     * Both lists are final and start empty, so their getters never return null. With no list
     * setters, callers fill a report by adding to the list a getter returns.
     */
    private final List<SimpleFileInfo> successFiles = new ArrayList<>();
    private final List<SimpleFileInfo> failedFiles = new ArrayList<>();

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<SimpleFileInfo> getSuccessFiles() {
        return successFiles;
    }

    public List<SimpleFileInfo> getFailedFiles() {
        return failedFiles;
    }
}
