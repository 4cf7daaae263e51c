package com.netease.nimlib;

import com.netease.nimlib.annotation.ApiMarker;

/**
 * nos上传场景key的一些常量
 */
@ApiMarker
public class NimNosSceneKeyConstant {

    /**
     * 默认的NOS的空间
     */
    @ApiMarker
    public static final String NIM_DEFAULT_IM = "nim_default_im";

    /**
     * 默认的用户头像NOS的空间
     */
    @ApiMarker
    public static final String NIM_DEFAULT_PROFILE = "nim_default_profile_icon";

    /**
     * 安全NOS空间前缀
     */
    @ApiMarker
    public static final String NIM_SECURITY_PREFIX = "nim_security";

    /**
     * 系统NOS场景的Key
     */
    @ApiMarker
    public static final String NIM_SYSTEM_NOS_SCENE = "nim_system_nos_scene";


}
