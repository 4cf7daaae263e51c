// Stand-in for the performance agent's stored record: one or more rows of one data type.
package com.netease.mam.agent.db;

public class StoredData {
    private long id;
    private String idStr = "";
    private final String type;
    private String content;

    public StoredData(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
