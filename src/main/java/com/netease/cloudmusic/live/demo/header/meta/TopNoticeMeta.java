/*
 * Serializable data holder for a top notice: hide flag, id, status, text, title, topic type and
 * topic title, and a list of NoticePlays entries. All of these are read and written through plain
 * getters and setters.
 */
package com.netease.cloudmusic.live.demo.header.meta;

import com.netease.cloudmusic.common.framework.AbsModel;

import java.io.Serializable;
import java.util.List;

public class TopNoticeMeta extends AbsModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 7746599180927849285L;

    private boolean hide;
    private int id;
    private List<NoticePlays> plays;
    private int status;
    private String text;
    private String title;
    private int topicType;
    /**
     * Unlike text and title, topicTitle is non-null until a setter passes null.
     */
    private String topicTitle = "";


    public int getId() {
        return id;
    }

    public List<NoticePlays> getPlays() {
        return plays;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTopicType() {
        return topicType;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlays(List<NoticePlays> plays) {
        this.plays = plays;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    /**
     * NoticePlays has no accessors, so nothing shown reads its fields directly; being
     * Serializable, it can travel inside plays when a TopNoticeMeta is serialized.
     */
    public static class NoticePlays implements Serializable {
        private long id;
        private String playContent;
        private String playName;
    }
}
