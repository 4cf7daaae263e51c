/*
 * Its static initializer runs once, when the class is first initialized, and hands InterProcessMgr
 * a map that pairs BackgroundStoreInterface with the implementation class BackgroundStore.
 */
package com.netease.cloudmusic.core.interprocess.generate.mapping;

import com.netease.cloudmusic.core.interprocess.InterProcessMgr;
import com.netease.cloudmusic.live.demo.background.utils.BackgroundStore;
import com.netease.cloudmusic.live.demo.background.utils.BackgroundStoreInterface;

import java.util.HashMap;

/**
 注册接口与实现类的映射
 */
class com_netease_cloudmusic_live_demo_background_utils_BackgroundStoreInterface_TmpServiceInterfaceImplMapping {

    private static HashMap<Class<?>, Class<?>> interfaceImplMap = new HashMap<>();

    static {
        interfaceImplMap.put(BackgroundStoreInterface.class, BackgroundStore.class);
        InterProcessMgr.getInstance().injectMapping(interfaceImplMap);
    }
}
