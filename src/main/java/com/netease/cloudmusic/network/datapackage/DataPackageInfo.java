/*
 * Mutable record of the user's operator data package. DataPackageManager keeps one shared
 * instance, sets it from stored JSON and reads it while holding a lock on that instance. In
 * debuggable builds, a test type stored in preferences overrides both getStatus and getSpType.
 */
package com.netease.cloudmusic.network.datapackage;

import com.netease.cloudmusic.utils.AppUtils;

public class DataPackageInfo {

    private String cellphone;
    private long expireTime;
    private String packageName;
    private int spType;
    // 2、11、12 视为激活状态
    private int status;

    /**
     * Package-private, so only this package builds instances; DataPackageManager starts with
     * spType -1 and status 0, which is an inactive state.
     */
    DataPackageInfo(int spType, int status) {
        this.spType = spType;
        this.status = status;
    }

    /**
     * 调试包且 "test_data_package_type" != -1 时，返回激活状态 12
     */
    public int getStatus() {
        if (AppUtils.isDebuggable()) {
            if (DataPackageManager.getTestDataPackageType() != -1) {
                return 12;
            }
        }
        return status;
    }

    /**
     * Uses the same debug override as getStatus: a test type other than -1 is returned in place of
     * the stored spType.
     */
    public int getSpType() {
        if (AppUtils.isDebuggable()) {
            int spTypeTest = DataPackageManager.getTestDataPackageType();
            if (spTypeTest != -1) {
                return spTypeTest;
            }
        }
        return spType;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSpType(int spType) {
        this.spType = spType;
    }
}
