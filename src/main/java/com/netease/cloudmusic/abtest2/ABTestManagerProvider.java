/*
 * Builds the experiment manager. It takes the ABTestManagerImpl singleton, initialises it with the
 * application and that application's process code, adds every key from ABTestRegistry, then
 * publishes it through ServiceLocator2 and returns it.
 */
package com.netease.cloudmusic.abtest2;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;

public class ABTestManagerProvider {

    public static IABTestManager create(){
        IABTestManager manager = ABTestManagerImpl.getInstance();
        manager.init(AppContext.getApplication() ,AppContext.getApplication().getProcessCode());
        manager.addABTestCodes(ABTestRegistry.getAllKeys(), ABTestRegistry.getAllFhKeys());
        ServiceLocator2.registerService(IABTestManager.class, manager);
        return manager;
    }
}
