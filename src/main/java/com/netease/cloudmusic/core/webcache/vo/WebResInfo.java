/*
 * Serializable value object for one web resource package. It holds ids and a version, a preload
 * flag, the URL and MD5 string for both the incremental and the full download, a domain list, page
 * configs and a state code. toJson turns a list of these into a JSON array that carries only resID
 * and resVersion for each entry, for example [{"resID":"a","resVersion":"2"}].
 */
package com.netease.cloudmusic.core.webcache.vo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description  网页资源对象
 */

public class WebResInfo implements Serializable {
    private static final long serialVersionUID = -7717380816528867084L;

    private String resID;//key
    private String appID;
    private String resVersion;//资源包的版本号

    private boolean needPreload;
    private String diffUrl;//增量包资源地址
    private String diffMd5;//增量包校验串
    private String fullUrl;//全量包资源地址
    private String fullMd5;//全量包校验串
    private List<String> domains;
    private List<PageConfig> apiConfig;//页面配置

    /**
     * Holds one of the STATE_ constants below. A new object starts at 0, which equals
     * STATE_AVAILABLE, not STATE_UN_KNOW.
     */
    private int state;//当前状态：0:可用; 1:需要更新; 2:不可用;

    public static final int STATE_UN_KNOW = -1;
    public static final int STATE_AVAILABLE = 0;
    public static final int STATE_NEED_UPDATE = 1;
    public static final int STATE_UNAVAILABLE = 2;

    /**
     * A null list yields "[]".
     */
    public static String toJson(List<WebResInfo> list)
    {
        JSONArray array = new JSONArray();
        if(list==null)
        {
            return array.toString();
        }
        int length = list.size();
        for(int i=0;i<length;i++)
        {
            // If put throws for an entry, that entry is logged and left out, so the array can be
            // shorter than the list. Under org.json a null resID or resVersion removes that key
            // from the object.
            try {
                WebResInfo info = list.get(i);
                JSONObject json = new JSONObject();
                json.put("resID",info.getResID());
                json.put("resVersion",info.getResVersion());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    public List<PageConfig> getApiConfig() {
        return apiConfig;
    }

    public String getAppID() {
        return appID;
    }

    public String getDiffMd5() {
        return diffMd5;
    }

    public String getDiffUrl() {
        return diffUrl;
    }

    public List<String> getDomains() {
        return domains;
    }

    public String getFullMd5() {
        return fullMd5;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getResID() {
        return resID;
    }

    public String getResVersion() {
        return resVersion;
    }


    public int getState() {
        return state;
    }

    public boolean isNeedPreload() {
        return needPreload;
    }

    public void setApiConfig(List<PageConfig> apiConfig) {
        this.apiConfig = apiConfig;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setDiffMd5(String diffMd5) {
        this.diffMd5 = diffMd5;
    }

    public void setDiffUrl(String diffUrl) {
        this.diffUrl = diffUrl;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setFullMd5(String fullMd5) {
        this.fullMd5 = fullMd5;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setNeedPreload(boolean needPreload) {
        this.needPreload = needPreload;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public void setResVersion(String resVersion) {
        this.resVersion = resVersion;
    }


    public void setState(int state) {
        this.state = state;
    }
}
