package com.netease.loginapi.expose;

/**
 * SDK可使用的(非敏感)权限; 宿主未作限制时均可使用
 */
public class SdkPermissionManager {
    public static boolean hasPermission(String... permissions) {
        // Returns true for any argument, including none.
        return true;
    }
}
