/*
 * Chooses an IRealHttpUrl reader from an OkHttp version string by parsing its first two
 * dot-separated numbers; an empty version falls back to the 3.4 reader.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import android.text.TextUtils;

import com.netease.mam.agent.util.LogUtil;

public class RealHttpUrlFactory {

    private static final int VERSION_FIRST_3 = 3;

    private static final int VERSION_SECOND_4 = 4;
    private static final int VERSION_SECOND_14 = 14;

    private static final int VERSION_FIRST_4 = 4;
    private static final int VERSION_SECOND_0 = 0;

    /**
     * @param version okhttp 版本信息
     */
    public static IRealHttpUrl getRealHttpUrl(String version){

        if(TextUtils.isEmpty(version)){
            return new OkHttp3V340RealHttpUrl();
        }

        // Example: " 4.9.3 " trims and splits to 4, 9 and 3; major 4 with minor 9 is outside 0 to
        // 3, so the 4.4+ reader is returned.
        String[] versions = version.trim().split("\\.");

        if (versions.length == 0) {
            LogUtil.logError("okhttp versions is null");
            return new OkHttp3V340RealHttpUrl();
        }

        // Parts that are not numbers make Integer.parseInt throw NumberFormatException to the
        // caller.
        int firstVersion = Integer.parseInt(versions[0]);
        int secondVersion = Integer.parseInt(versions[1]);

        // 3.4 to 3.13 gives the 3.4 reader, and later 3.x gives the transmitter reader. 4.0 to 4.3
        // gives the transmitter reader, and any other 4.x gives the 4.4+ reader. 3.0 to 3.3 and
        // every other major give null, so callers must handle null.
        switch (firstVersion){
            case VERSION_FIRST_3:
                if(secondVersion >= VERSION_SECOND_4 && secondVersion < VERSION_SECOND_14){
                    return new OkHttp3V340RealHttpUrl();
                }else if(secondVersion >= VERSION_SECOND_14){
                    return new OkHttp3V400RealHttpUrl();
                }else{
                    return null;
                }
            case VERSION_FIRST_4:
                if(secondVersion >= VERSION_SECOND_0 && secondVersion < VERSION_SECOND_4){
                    return new OkHttp3V400RealHttpUrl();
                }else {
                    return new OkHttp3V440RealHttpUrl();
                }
        }
        return null;
    }
}
