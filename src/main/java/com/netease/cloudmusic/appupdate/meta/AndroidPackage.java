/*
 * Plain data holder for one installable package: two version strings, an int code, a download URL
 * and an md5 string, each with a getter and setter that do no validation.
 */
package com.netease.cloudmusic.appupdate.meta;

import com.netease.cloudmusic.INoProguard;

public class AndroidPackage implements INoProguard {

    //appver版本号
    private String appver;
    //编译的build版本
    private String buildver;
    /**
     * Defaults to 0 when never set, since an int cannot be null the way the String fields can.
     */
    private int code;
    private String downloadUrl;
    private String md5;

    public String getAppver() {
        return appver;
    }

    public String getBuildver() {
        return buildver;
    }

    public int getCode() {
        return code;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setBuildver(String buildver) {
        this.buildver = buildver;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        // Renders all five fields for logging: unset strings print as null, and code is printed
        // without quotes.
        return "AndroidPackage{" +
                "appver='" + appver + '\'' +
                ", buildver='" + buildver + '\'' +
                ", code=" + code +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
