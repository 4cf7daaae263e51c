/*
 * Describes an update prompt: the dialog title and text, whether to show it, whether the update is
 * forced, the lowest supported OS version and the nested AndroidPackage. Every field starts with a
 * non-null default, so a fresh instance can be read without null checks. The setters do accept
 * null, including for the Boolean flags, which would then throw if unboxed.
 */
package com.netease.cloudmusic.appupdate.meta;

import com.netease.cloudmusic.INoProguard;

public class UpdateInfo implements INoProguard {
    //入参：弹窗标题
    private String upgradeTitle = "";
    //入参：弹窗文案
    private String upgradeContent = "";
    //入参：是否需要弹窗
    private Boolean needPopUp = true;
    //入参：是否为强更
    private Boolean forceUpdate = false;
    //入参：支持的最低系统版本号，以"."分割的版本号字符串；默认为5.0.0
    private String minOsVer = "5.0.0";
    //入参：安装包信息
    private AndroidPackage androidPackage = new AndroidPackage();

    public AndroidPackage getAndroidPackage() {
        return androidPackage;
    }

    /**
     * Returns the boxed Boolean; unboxing it throws NullPointerException if setForceUpdate(null)
     * was called.
     */
    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    /**
     * Dot-separated version string, "5.0.0" unless replaced; nothing here parses or compares it.
     */
    public String getMinOsVer() {
        return minOsVer;
    }

    public Boolean getNeedPopUp() {
        return needPopUp;
    }

    public String getUpgradeContent() {
        return upgradeContent;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    /**
     * Replaces the default empty package; passing null makes getAndroidPackage return null.
     */
    public void setAndroidPackage(AndroidPackage androidPackage) {
        this.androidPackage = androidPackage;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMinOsVer(String minOsVer) {
        this.minOsVer = minOsVer;
    }

    public void setNeedPopUp(Boolean needPopUp) {
        this.needPopUp = needPopUp;
    }

    public void setUpgradeContent(String upgradeContent) {
        this.upgradeContent = upgradeContent;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    @Override
    public String toString() {
        // Prints the nested package through AndroidPackage.toString.
        return "UpdateInfo{" +
                "upgradeTitle='" + upgradeTitle + '\'' +
                ", upgradeContent='" + upgradeContent + '\'' +
                ", needPopUp=" + needPopUp +
                ", forceUpdate=" + forceUpdate +
                ", minOsVer='" + minOsVer + '\'' +
                ", androidPackage=" + androidPackage +
                '}';
    }
}
