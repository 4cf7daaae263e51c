/*
 * Plain holder for server-issued switches filled in by SdkParamUtils.parseSdkParam.
 */
package app.gslb2;

public class SdkParam {
    public boolean inBlackList; // 是否在黑名单
    public int uploadLog = 0; // 是否上传日志
    public boolean speedTest = false; // 是否开启测速
    public boolean resSwitch = false;
    public int qosType;
    public String cmds;
}
