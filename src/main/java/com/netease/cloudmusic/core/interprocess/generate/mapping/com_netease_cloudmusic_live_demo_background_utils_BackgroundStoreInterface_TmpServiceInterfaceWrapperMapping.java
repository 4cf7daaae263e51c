/*
 * On first class initialization, registers with InterProcessMgr a map keyed by
 * BackgroundStoreInterfaceRpcWrapper whose value is BackgroundStoreInterface. The direction is
 * wrapper to original, the reverse of the implementation mapping's interface-to-implementation
 * order.
 */
package com.netease.cloudmusic.core.interprocess.generate.mapping;

import com.netease.cloudmusic.core.interprocess.InterProcessMgr;
import com.netease.cloudmusic.live.demo.background.utils.BackgroundStoreInterface;
import com.netease.cloudmusic.live.demo.background.utils.BackgroundStoreInterfaceRpcWrapper;

import java.util.HashMap;

/**
 注册wrapper接口与原接口的映射
 */
class com_netease_cloudmusic_live_demo_background_utils_BackgroundStoreInterface_TmpServiceInterfaceWrapperMapping {

    private static HashMap<Class<?>, Class<?>> interfaceWrapperMap = new HashMap<>();

    static {
        interfaceWrapperMap.put(BackgroundStoreInterfaceRpcWrapper.class, BackgroundStoreInterface.class);
        InterProcessMgr.getInstance().injectInterfaceWrapperMapping(interfaceWrapperMap);
    }
}
