/*
 * Sends a fixed SDK version string together with a caller-chosen type. The type is stored through
 * saveConstructArgs and cast back to Integer from argument 0 in onPreSerialize.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequest;

public class VersionTypeRequest extends BaseRequest {

    public VersionTypeRequest(int type, NEConfig config) {
        super(true, config);
        saveConstructArgs(type);
    }

    @Override
    public void onPreSerialize() {
        super.onPreSerialize();

        int type = (Integer) getArg(0);

        appendParameter("version", "0.1.3-SNAPSHOT");
        appendParameter("type", type);
    }
}
